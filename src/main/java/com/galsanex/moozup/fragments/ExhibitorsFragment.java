/*
 * Fetches the current event's exhibitors each time the view is created and lists them through
 * ExhibitorsListAdapter. getExhibitorsData sends the request, and the public responseExhibitors
 * takes the raw reply string and installs the adapter. That step needs onCreateView to have set
 * mListView first.
 */
package com.galsanex.moozup.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevo.headstartmoozup.MoozUpApplication;
import com.bralevo.indianstartups.R;
import com.galsanex.moozup.adapters.ExhibitorsListAdapter;
import com.galsanex.moozup.http.InternetStatus;
import com.galsanex.moozup.http.Task;
import com.galsanex.moozup.utils.CustomAlertDialogClass;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ExhibitorsFragment extends Fragment {

	private Context mContext;
	private ListView mListView;
	private View mView;
	private SwipeRefreshLayout mSwipeView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.exibhitors_fragment, container, false);

		mListView = (ListView) mView.findViewById(R.id.listExhibitors);

		// Runs once per onCreateView call, before the action bar title is set.
		getExhibitorsData();

		((TextView) getActivity().findViewById(R.id.actionbar_title))
				.setText("Exhibitors");

		Log.d("ExhibitorsFragment!!", "onCreateView");
		return mView;
	}

	/**
	 * Sends the stored username, password and event id (default "0") as a GetExhibitors request.
	 * When offline, an alert dialog is shown instead and no request is made.
	 */
	private void getExhibitorsData() {

		JSONObject req_Obj = new JSONObject();

		try {
			req_Obj.put("username", MoozUpApplication.get_SP(mContext)
					.getString("username", "").toString());
			req_Obj.put("password", MoozUpApplication.get_SP(mContext)
					.getString("password", "").toString());
			req_Obj.put("conferenceid", MoozUpApplication.get_SP(mContext)
					.getString("EVENT_ID", "0"));

			if (InternetStatus.isWifiOrMobileConnected(mContext)) {

				new Task(mContext, req_Obj, "GetExhibitors",
						"MoozupServiceV1.svc/").execute();

			} else {
				new CustomAlertDialogClass(mContext, "Alert",
						"No Internet Connection", 0);
			}

		} catch (JSONException e) {

			e.printStackTrace();

		}
	}

	// on Task finish this function response data
	public void responseExhibitors(String result) {
		// Expects a top-level object whose GetExhibitorsResult holds the array as a string, hence
		// the second parse into a JSONArray.
		try {
			JSONTokener tokener = new JSONTokener(result);
			JSONObject object = (JSONObject) tokener.nextValue();

			if (object.has("GetExhibitorsResult")) {

				Log.d("ExhibitorsFragment!!", "GetExhibitorsResult");

				JSONArray resultArray = new JSONArray(object.getString("GetExhibitorsResult"));

				// An empty array leaves any earlier adapter in place rather than clearing the
				// list.
				if (resultArray.length() > 0) {

					mListView.setAdapter(new ExhibitorsListAdapter(mContext, resultArray));

					Log.d("ExhibitorsFragment!!", "responseExhibitors");

				}

			}

		} catch (JSONException e) {

			e.printStackTrace();

		}
	}

}
