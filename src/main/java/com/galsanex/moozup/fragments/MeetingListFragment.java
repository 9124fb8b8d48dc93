/*
 * Lists the signed-in person's meetings for the event and sends the invitee's accept or decline.
 * onCreateView empties the shared static meetingArray, installs a MeetingAdapter that reads that
 * same list, turns on the progress flag and requests the meetings. onTaskFinish refills
 * meetingArray from a list reply and notifies the adapter. Any reply with no list under either key
 * triggers a new request, so after an accept or decline the list is read again. The adapter's
 * click handler sends the answer, using the meeting id stored in each button's tag.
 */
package com.galsanex.moozup.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevo.headstartmoozup.ChooseAnEvent;
import com.bralevo.headstartmoozup.MoozUpApplication;
import com.bralevo.indianstartups.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/** The signed-in person's meetings in the event; the invitee answers a pending one. */
public class MeetingListFragment extends Fragment {
	private static Context mContext = null;
	private static ArrayList<JSONObject> meetingArray = new ArrayList<JSONObject>();
	private static BaseAdapter adapter;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.meeting_list_fragment, container, false);
		ChooseAnEvent.f_status = 0;
		((TextView) getActivity().findViewById(R.id.actionbar_title)).setText("Meetings");
		// meetingArray is static and outlives the fragment, so it is emptied here. Otherwise a
		// reopened screen would show old rows until the reply arrives.
		meetingArray.clear();
		adapter = new MeetingAdapter(inflater);
		ListView meetingList = (ListView) rootView.findViewById(R.id.meeting_list);
		meetingList.setAdapter(adapter);
		// The empty view shows whenever meetingArray has no rows, which includes the time before
		// the first reply.
		meetingList.setEmptyView(rootView.findViewById(R.id.meeting_empty));
		((MoozUpApplication) mContext.getApplicationContext()).setShow_progress(true);
		getMeetings();
		return rootView;
	}

	private static void getMeetings() {
		EventRequest.send(mContext, "Getmeetings");
	}

	/** The list (GetmeetingsResult, or getmeetingsResult through Meetings), or an answer kept. */
	public static void onTaskFinish(String result) {
		try {
			JSONObject json = (JSONObject) new JSONTokener(result).nextValue();
			// optJSONArray returns null when the lowercase key is missing or does not hold an
			// array. getJSONArray throws if GetmeetingsResult is present but is not an array.
			JSONArray list = json.has("GetmeetingsResult") ? json.getJSONArray("GetmeetingsResult") : json.optJSONArray("getmeetingsResult");
			if (list == null) {
				// AcceptMeeting or DeclineMeeting: the list is read again to show the new status
				getMeetings();
				return;
			}
			// The list is refilled in place rather than replaced, because the adapter's rows()
			// returns this very instance.
			meetingArray.clear();
			for (int i = 0; i < list.length(); i++) {
				meetingArray.add(list.getJSONObject(i));
			}
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Supplies FeedFragment.RowAdapter's hooks: the rows, one holder per row view, and the per-row
	 * binding. It is also the click listener set on the accept and decline buttons.
	 */
	private static class MeetingAdapter extends FeedFragment.RowAdapter {

		MeetingAdapter(LayoutInflater inflater) {
			super(inflater, R.layout.meeting_item);
		}

		@Override
		ArrayList<JSONObject> rows() {
			return meetingArray;
		}

		@Override
		Object holder(View row) {
			return new ViewHolder(row);
		}

		@Override
		void bind(Object tag, JSONObject meeting, int position) {
			ViewHolder holder = (ViewHolder) tag;
			// The row is "invited" when the meeting's InviteeId equals the stored PKPersonId.
			// optInt yields 0 when the key is absent.
			boolean invited = meeting.optInt("InviteeId") == MoozUpApplication.get_SP(mContext).getInt("PKPersonId", 0);
			// The name shown is the other party's. The invitee sees RequesterName and the
			// requester sees InviteeName.
			holder.with.setText("With " + meeting.optString(invited ? "RequesterName" : "InviteeName"));
			holder.when.setText(meeting.optString("MeetingDate") + ", " + meeting.optString("MeetingTime"));
			holder.where.setText(meeting.optString("Venue"));
			holder.status.setText(meeting.optString("Status"));
			// only the person asked answers, and only while the meeting is pending
			holder.answer.setVisibility(invited && "Pending".equals(meeting.optString("Status")) ? View.VISIBLE : View.GONE);
			// Row views are reused, so each bind resets the tag and listener. The MeetingId string
			// rides on the button for onClick to read.
			holder.accept.setTag(meeting.optString("MeetingId"));
			holder.decline.setTag(meeting.optString("MeetingId"));
			holder.accept.setOnClickListener(this);
			holder.decline.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// Only the meeting_accept id sends AcceptMeeting. Any other clicked view sends
			// DeclineMeeting.
			EventRequest.send(mContext, v.getId() == R.id.meeting_accept ? "AcceptMeeting" : "DeclineMeeting",
					"meetingid", (String) v.getTag());
		}
	}

	/**
	 * Holds a row's view lookups so findViewById runs once per row view, not on every bind.
	 */
	private static class ViewHolder {
		final TextView with, when, where, status;
		final View answer, accept, decline;

		ViewHolder(View v) {
			with = (TextView) v.findViewById(R.id.meeting_with);
			when = (TextView) v.findViewById(R.id.meeting_when);
			where = (TextView) v.findViewById(R.id.meeting_where);
			status = (TextView) v.findViewById(R.id.meeting_status);
			answer = v.findViewById(R.id.meeting_answer);
			accept = v.findViewById(R.id.meeting_accept);
			decline = v.findViewById(R.id.meeting_decline);
		}
	}
}
