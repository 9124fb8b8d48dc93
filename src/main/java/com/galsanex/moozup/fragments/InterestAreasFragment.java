/*
 * Lists every interest of the event with the person's own ones ticked, and on each tap sends the
 * full set of ticked interest ids. The reply to that update triggers a fresh GetAllInterests, so
 * the ticks on screen are rebuilt from the server's answer each time.
 */
package com.galsanex.moozup.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevo.indianstartups.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class InterestAreasFragment extends Fragment {

	private static Context mContext = null;
	private static ListView interestList;
	/**
	 * Kept so the click handler can map list positions back to InterestId; the rows are built from
	 * it in the same order.
	 */
	private static JSONArray interests;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.engage_list, container, false);
		interestList = (ListView) rootView.findViewById(R.id.engage_list);
		interestList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		((TextView) getActivity().findViewById(R.id.actionbar_title)).setText("Interest Areas");
		// a tick or an untick sends every ticked interest
		interestList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String ids = "";
				try {
					for (int i = 0; i < interests.length(); i++) {
						if (interestList.isItemChecked(i)) {
							// The ids are joined with commas and no trailing separator: ticked
							// rows holding ids 4 and 9 give "4,9", and no ticked row gives an
							// empty string.
							ids = ids + (ids.length() > 0 ? "," : "") + interests.getJSONObject(i).getString("InterestId");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// If a row lacks InterestId, the ids gathered before it are still sent.
				EventRequest.send(mContext, "updateInterests", "interestids", ids);
			}
		});
		EventRequest.send(mContext, "GetAllInterests");
		return rootView;
	}

	/** GetAllInterestsResult: the interests, the person's own ticked; updateInterestsResult: reload them. */
	public static void onTaskFinish(String result) {
		try {
			JSONObject object = (JSONObject) new JSONTokener(result).nextValue();
			if (object.has("updateInterestsResult")) {
				EventRequest.send(mContext, "GetAllInterests");
				return;
			}
			// A reply with neither key throws here and leaves the list as it was.
			interests = object.getJSONArray("GetAllInterestsResult");
			ArrayList<String> names = new ArrayList<String>();
			for (int i = 0; i < interests.length(); i++) {
				names.add(interests.getJSONObject(i).getString("InterestName"));
			}
			interestList.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_multiple_choice, names));
			// Ticks are applied after setAdapter and by the same index as the names, so each row
			// gets its own IsSelected value.
			for (int i = 0; i < interests.length(); i++) {
				interestList.setItemChecked(i, interests.getJSONObject(i).getBoolean("IsSelected"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
