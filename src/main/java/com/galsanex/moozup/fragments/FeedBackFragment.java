/*
 * Shows a plain list of either session titles or speaker names from a feedback reply, one text row
 * each. The fragment sends no request of its own; it only fills the list when onTaskFinish
 * receives a reply while its view exists.
 */
package com.galsanex.moozup.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bralevo.indianstartups.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class FeedBackFragment extends Fragment {

	private static Context mContext = null;
	private static ListView feedbackList;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.engage_list, container, false);
		feedbackList = (ListView) rootView.findViewById(R.id.engage_list);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared so that a reply arriving after the view is gone is dropped by the check in
		// onTaskFinish.
		feedbackList = null;
	}

	/** GetSessionForFeedbackResult (session titles) or GetSpeakerForFeedbackResult (speaker names), when the list is shown. */
	public static void onTaskFinish(String result) {
		if (feedbackList == null) {
			return;
		}
		try {
			JSONObject object = (JSONObject) new JSONTokener(result).nextValue();
			// A reply without the sessions key is read as a speakers reply. If that key is missing
			// too, getJSONArray throws and the list is left unchanged.
			boolean sessions = object.has("GetSessionForFeedbackResult");
			JSONArray array = object.getJSONArray(sessions ? "GetSessionForFeedbackResult" : "GetSpeakerForFeedbackResult");
			ArrayList<String> rows = new ArrayList<String>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				rows.add(sessions ? item.getString("Title") : item.getString("FirstName") + " " + item.getString("LastName"));
			}
			EventRequest.show(mContext, feedbackList, rows);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
