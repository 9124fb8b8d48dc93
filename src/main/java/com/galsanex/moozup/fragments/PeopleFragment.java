/*
 * Shows the stored event's attendee directory, with a search box, pull to refresh and starring.
 * onCreateView stores its views in static fields, drops the previous adapter, wires search and
 * refresh, then requests the directory through getDirectory. The static onTaskFinish handles two
 * replies. A directory reply rebuilds parentItems and childItems as one group and installs a new
 * PeopleAdapter. A star reply updates the tapped person through PeopleAdapter's static child list
 * and childIndex. All the state here is static and shared by the instance methods and these static
 * calls.
 */
package com.galsanex.moozup.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.support.v4.widget.SwipeRefreshLayout;

import com.bralevo.headstartmoozup.ChooseAnEvent;
import com.bralevo.headstartmoozup.MoozUpApplication;
import com.bralevo.indianstartups.R;
import com.galsanex.moozup.adapters.PeopleAdapter;
import com.galsanex.moozup.http.InternetStatus;
import com.galsanex.moozup.http.Task;
import com.galsanex.moozup.utils.CustomToastMessageClass;
import com.galsanex.moozup.utils.P_Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PeopleFragment extends Fragment {
	public static ExpandableListView expandableList;
	public static PeopleAdapter peopleAdapter;
	public static ArrayList<String> parentItems = new ArrayList<String>();
	public static ArrayList<Object> childItems = new ArrayList<Object>();
	public static LinearLayout defaultLayout;
	public static SwipeRefreshLayout swipeView;
	public static TextView no_internet;
	private static Context mContext = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The custom action bar shows the text title and hides the title image for this screen.
		getActivity().getActionBar().getCustomView().findViewById(R.id.actionbar_title).setVisibility(View.VISIBLE);
		getActivity().getActionBar().getCustomView().findViewById(R.id.actionbar_title_image).setVisibility(View.GONE);
		((TextView) ((Activity) mContext).findViewById(R.id.actionbar_title)).setText("Directory");
		ChooseAnEvent.f_status = 0;

		View rootView = inflater.inflate(R.layout.people_fragment, container, false);
		expandableList = (ExpandableListView) rootView.findViewById(R.id.people_list);
		defaultLayout = (LinearLayout) rootView.findViewById(R.id.people_default);
		no_internet = (TextView) rootView.findViewById(R.id.people_no_internet);
		swipeView = (SwipeRefreshLayout) rootView.findViewById(R.id.people_swipe);
		// Cleared so that search text typed before the new reply does not filter an adapter left
		// by an earlier screen.
		peopleAdapter = null;

		((EditText) rootView.findViewById(R.id.people_search)).addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Search does nothing until a directory reply has created the adapter.
				if (peopleAdapter != null)
					peopleAdapter.filterData(s.toString());
			}
		});

		swipeView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				swipeView.setRefreshing(true);
				// The spinner stops only when onTaskFinish handles a directory reply. When
				// offline, getDirectory only shows a toast.
				getDirectory(mContext);
			}
		});

		((MoozUpApplication) mContext.getApplicationContext()).setShow_progress(true);
		getDirectory(mContext);
		return rootView;
	}

	/** Asks for the stored event's directory; the reply goes to the AsyncTaskListener context. */
	public static void getDirectory(Context context) {
		JSONObject req_Obj = new JSONObject();
		try {
			req_Obj.put("username", MoozUpApplication.get_SP(context).getString("username", ""));
			req_Obj.put("password", MoozUpApplication.get_SP(context).getString("password", ""));
			req_Obj.put("conferenceid", MoozUpApplication.get_SP(context).getString("EVENT_ID", "0"));
			// When offline, a toast is shown and no request is made.
			if (InternetStatus.isWifiOrMobileConnected(context)) {
				new Task(context, req_Obj, "GetMoozupDirectory", "MoozupServiceV1.svc/").execute();
			} else {
				new CustomToastMessageClass(context, "No internet connection");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void onTaskFinish(String result) {
		try {
			JSONObject object = (JSONObject) new JSONTokener(result).nextValue();
			// The reply's key decides which case applies. A reply with neither key is ignored.
			if (object.has("GetMoozupDirectoryResult")) {
				JSONArray array = object.getJSONArray("GetMoozupDirectoryResult");
				ArrayList<P_Util> people = new ArrayList<P_Util>();
				for (int i = 0; i < array.length(); i++) {
					P_Util person = new P_Util();
					person.set_uid(array.getJSONObject(i).getLong("PersonId"));
					person.set_Name(array.getJSONObject(i).getString("FirstName"));
					person.setL_Name(array.getJSONObject(i).getString("LastName"));
					person.set_Desing(array.getJSONObject(i).getString("Company"));
					// The photo URL is getIMAGE_URI() with PhotoPath appended directly, with no
					// separator added.
					person.set_iPath(((MoozUpApplication) mContext.getApplicationContext()).getIMAGE_URI()
							+ array.getJSONObject(i).getString("PhotoPath"));
					person.setStared(array.getJSONObject(i).getBoolean("IsStared"));
					people.add(person);
				}
				// one group, whose hidden row is kept expanded
				parentItems = new ArrayList<String>();
				childItems = new ArrayList<Object>();
				parentItems.add("Directory");
				childItems.add(people);
				peopleAdapter = new PeopleAdapter(parentItems, childItems, mContext);
				expandableList.setAdapter(peopleAdapter);
				// Group 0 is the only group, the "Directory" one.
				expandableList.expandGroup(0);
				swipeView.setRefreshing(false);
			} else if (object.has("AddPersonToStaredResult")) {
				// PeopleAdapter.child is the shown (maybe filtered) group the star was tapped in
				PeopleAdapter.child.get(PeopleAdapter.childIndex).setStared(object.getBoolean("AddPersonToStaredResult"));
				// This needs a directory adapter to exist already. Because the catch takes any
				// Exception, a null adapter or a bad index is printed rather than thrown.
				peopleAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
