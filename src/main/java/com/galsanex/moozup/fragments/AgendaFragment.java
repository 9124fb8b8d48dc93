/*
 * Requests the chosen event's agenda for the stored person and turns the GetAgendaResult reply
 * into two application-wide structures: agendaDatesList, the day labels in first-seen order, and
 * mainAgenda_HM, the sessions of each day. A new AgendaExpandbleAdapter is then set on the list.
 * The list view and adapter are static so that the static onTaskFinish can reach them without an
 * instance. A reply to adding or removing a session flips that session's flag in place, using the
 * row position AgendaExpandbleAdapter last stored, and redraws.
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
import android.widget.TextView;

import com.bralevo.headstartmoozup.ChooseAnEvent;
import com.bralevo.headstartmoozup.MoozUpApplication;
import com.bralevo.indianstartups.R;
import com.galsanex.moozup.adapters.AgendaExpandbleAdapter;
import com.galsanex.moozup.http.InternetStatus;
import com.galsanex.moozup.http.Task;
import com.galsanex.moozup.objects.AgendaObject;
import com.galsanex.moozup.objects.SpeakerObject;
import com.galsanex.moozup.utils.CustomToastMessageClass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The agenda of the chosen event: its sessions grouped by day, each day one group of the list.
 */
public class AgendaFragment extends Fragment {
	public static ExpandableListView expandableList;
	public static AgendaExpandbleAdapter adapter;
	private static Context mContext = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Held statically because onTaskFinish is static and builds the adapter with this context.
		mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ChooseAnEvent.f_status = 0;
		((TextView) ((Activity) mContext).findViewById(R.id.actionbar_title))
				.setText("Agenda");
		View rootView = inflater.inflate(R.layout.agenda_fragment, container, false);
		expandableList = (ExpandableListView) rootView
				.findViewById(R.id.agenda_expandable_list);

		try {
			JSONObject req_Obj = new JSONObject();
			req_Obj.put("username", MoozUpApplication.get_SP(mContext).getString("username", "").toString());
			req_Obj.put("password", MoozUpApplication.get_SP(mContext).getString("password", "").toString());
			// EVENT_ID falls back to "0" and PKPersonId to 0 when nothing is stored; the person id
			// is sent as a string.
			req_Obj.put("conferenceid", MoozUpApplication.get_SP(mContext).getString("EVENT_ID", "0"));
			req_Obj.put("personid", Integer.toString(MoozUpApplication.get_SP(mContext).getInt("PKPersonId", 0)));
			if (InternetStatus.isWifiOrMobileConnected(mContext)) {
				((MoozUpApplication) mContext.getApplicationContext()).setShow_progress(true);
				// only a task started with isMy set has its GetAgendaResult handed on here
				new Task(mContext, req_Obj, "GetAgenda", "MoozupServiceV1.svc/", true).execute();
			} else
				new CustomToastMessageClass(mContext, "Check Your Internet Connection");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rootView;
	}

	/* ------------------------------------
	 * NAME: onTaskFinish
	 * DESCRIPTION: the agenda (GetAgendaResult) or the reply to adding/removing a session to my agenda
	 * ------------------------------------
	 */
	public static void onTaskFinish(String result) {
		try {
			JSONObject json = (JSONObject) new JSONTokener(result).nextValue();
			if (json.has("GetAgendaResult")) {
				JSONArray sessions = json.getJSONArray("GetAgendaResult");
				// Both structures are cleared first, so a new reply replaces the agenda instead of
				// appending to it.
				MoozUpApplication.agendaDatesList.clear();
				MoozUpApplication.mainAgenda_HM.clear();
				for (int i = 0; i < sessions.length(); i++) {
					JSONObject session = sessions.getJSONObject(i);
					// one group per day, in the order the days come
					String day = new SimpleDateFormat("EEEE, d MMMM yyyy").format(
							new SimpleDateFormat("yyyy-MM-dd").parse(session.getString("NewsDate")));
					// SimpleDateFormat reads only the leading yyyy-MM-dd part of NewsDate and
					// relabels it in the default locale as weekday, day, month name and year. The
					// first session of a day adds its label and an empty list, so days follow the
					// order of the reply, not a sorted order.
					if (!MoozUpApplication.mainAgenda_HM.containsKey(day)) {
						MoozUpApplication.agendaDatesList.add(day);
						MoozUpApplication.mainAgenda_HM.put(day, new ArrayList<AgendaObject>());
					}
					AgendaObject object = new AgendaObject();
					// Each getX call throws when its field is missing; the catch below then leaves
					// the lists holding only the sessions read so far, and no new adapter is set.
					object.setPKNewsAndEventsId(session.getInt("PKNewsAndEventsId"));
					object.setNewsDate(session.getString("NewsDate"));
					object.setStartTime(session.getString("StartTime"));
					object.setEndTime(session.getString("EndTime"));
					object.setTitle(session.getString("Title"));
					object.setLocation(session.getString("Location"));
					object.setSummary(session.getString("Summary"));
					object.setSessionRating(session.getInt("SessionRating"));
					object.setIsInPersonalAgenda(session.getBoolean("IsInPersonalAgenda"));
					// a session without speakers keeps none (the adapter then shows no "by" line)
					JSONArray speakers = session.getJSONArray("Speakers");
					if (speakers.length() > 0) {
						ArrayList<SpeakerObject> list = new ArrayList<SpeakerObject>();
						for (int k = 0; k < speakers.length(); k++) {
							SpeakerObject speaker = new SpeakerObject();
							speaker.setFirstName(speakers.getJSONObject(k).getString("FirstName"));
							speaker.setLastName(speakers.getJSONObject(k).getString("LastName"));
							speaker.setPhotoGuid(speakers.getJSONObject(k).getString("PhotoGuid"));
							list.add(speaker);
						}
						object.setSpeakers(list);
					}
					// The day's list is never null here, since it is created above the first time
					// the day appears.
					MoozUpApplication.mainAgenda_HM.get(day).add(object);
				}
				adapter = new AgendaExpandbleAdapter(mContext);
				expandableList.setAdapter(adapter);
			} else if (json.has("adddeletesessiontomyagendaResult")) {
				// The reply's content is not read, only its key; the session is found through
				// temp_groupPostion and temp_childPosition, which must still name the row the
				// request came from.
				AgendaObject object = MoozUpApplication.mainAgenda_HM.get(
						MoozUpApplication.agendaDatesList.get(AgendaExpandbleAdapter.temp_groupPostion))
						.get(AgendaExpandbleAdapter.temp_childPosition);
				// The flag is toggled rather than set from the reply, and adapter must already
				// exist from an earlier agenda load.
				object.setIsInPersonalAgenda(!object.getIsInPersonalAgenda());
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
