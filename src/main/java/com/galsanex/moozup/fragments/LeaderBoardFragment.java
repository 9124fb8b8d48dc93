/*
 * Asks for the stored event's leaderboard and shows it as numbered text rows, one person per row,
 * ranked by points.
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
import android.widget.TextView;

import com.bralevo.indianstartups.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LeaderBoardFragment extends Fragment {

	private static Context mContext = null;
	private static ListView leaderList;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.engage_list, container, false);
		leaderList = (ListView) rootView.findViewById(R.id.engage_list);
		((TextView) getActivity().findViewById(R.id.actionbar_title)).setText("Leaderboard");
		EventRequest.send(mContext, "GetLeaderBoardInfo");
		return rootView;
	}

	/** GetLeaderBoardInfoResult: the event's people ranked by their points, most first. */
	public static void onTaskFinish(String result) {
		try {
			// A reply without GetLeaderBoardInfoResult throws JSONException here and leaves the
			// list unchanged.
			JSONArray array = ((JSONObject) new JSONTokener(result).nextValue()).getJSONArray("GetLeaderBoardInfoResult");
			ArrayList<JSONObject> people = new ArrayList<JSONObject>();
			for (int i = 0; i < array.length(); i++) {
				people.add(array.getJSONObject(i));
			}
			Collections.sort(people, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					// Larger Points sort first, and a missing Points counts as 0 here.
					// Collections.sort is stable, so people with equal points keep the order of
					// the reply.
					return b.optInt("Points") - a.optInt("Points");
				}
			});
			ArrayList<String> rows = new ArrayList<String>();
			for (int i = 0; i < people.size(); i++) {
				JSONObject person = people.get(i);
				// The rank comes from the sorted position, so tied people still get different
				// numbers; a row reads like "1. First Last  120 points". A missing name or Points
				// throws, and then no list is shown.
				rows.add((i + 1) + ". " + person.getString("FirstName") + " " + person.getString("LastName")
						+ "  " + person.getInt("Points") + " points");
			}
			EventRequest.show(mContext, leaderList, rows);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
