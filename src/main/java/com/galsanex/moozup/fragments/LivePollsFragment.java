/*
 * Shows each poll of the stored event as an expanded group whose child rows are its options with
 * their vote counts, and submits a vote when an option is tapped. The reply to a vote triggers a
 * fresh GetAllPolls, so the counts on screen come from the server after every vote.
 */
package com.galsanex.moozup.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.bralevo.indianstartups.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LivePollsFragment extends Fragment {

	private static Context mContext = null;
	private static ExpandableListView pollList;
	/**
	 * Kept so the click handler can map group and child positions back to PollId and OptionId; the
	 * rows are built from it in the same order.
	 */
	private static JSONArray polls;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.live_polls, container, false);
		pollList = (ExpandableListView) rootView.findViewById(R.id.live_polls_list);
		((TextView) getActivity().findViewById(R.id.actionbar_title)).setText("Polls");
		// choosing an option votes for it
		pollList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				try {
					JSONObject poll = polls.getJSONObject(groupPosition);
					EventRequest.send(mContext, "SubmitLivepoll", "pollid", poll.getString("PollId"), "optionid",
							poll.getJSONArray("Options").getJSONObject(childPosition).getString("OptionId"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Returning true marks the click as handled.
				return true;
			}
		});
		EventRequest.send(mContext, "GetAllPolls");
		return rootView;
	}

	/** GetAllPollsResult: each poll with its options and their counts; SubmitLivepollResult: reload them. */
	public static void onTaskFinish(String result) {
		try {
			JSONObject object = (JSONObject) new JSONTokener(result).nextValue();
			if (object.has("SubmitLivepollResult")) {
				EventRequest.send(mContext, "GetAllPolls");
				return;
			}
			// A reply with neither key throws here and leaves the list as it was.
			polls = object.getJSONArray("GetAllPollsResult");
			List<Map<String, String>> groups = new ArrayList<Map<String, String>>();
			List<List<Map<String, String>>> children = new ArrayList<List<Map<String, String>>>();
			for (int i = 0; i < polls.length(); i++) {
				// Each row is a one-entry map under "text", which from and to below bind to text1
				// for both groups and children.
				groups.add(Collections.singletonMap("text", polls.getJSONObject(i).getString("Question")));
				JSONArray options = polls.getJSONObject(i).getJSONArray("Options");
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (int k = 0; k < options.length(); k++) {
					// An option row reads like "Yes (3 votes)".
					rows.add(Collections.singletonMap("text", options.getJSONObject(k).getString("OptionText")
							+ " (" + options.getJSONObject(k).getInt("VoteCount") + " votes)"));
				}
				children.add(rows);
			}
			String[] from = { "text" };
			int[] to = { android.R.id.text1 };
			pollList.setAdapter(new SimpleExpandableListAdapter(mContext, groups,
					android.R.layout.simple_expandable_list_item_1, from, to, children,
					android.R.layout.simple_list_item_1, from, to));
			// Every group is expanded after the adapter is set, so all options show without a tap;
			// this repeats on each reload.
			for (int i = 0; i < polls.length(); i++) {
				pollList.expandGroup(i);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
