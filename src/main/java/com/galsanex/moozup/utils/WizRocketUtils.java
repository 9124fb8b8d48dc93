/*
 * Builds, on each getData call, a fresh map of the user's name, email and id and the chosen
 * event's name and id, read from the app's shared preferences, so a map never goes stale.
 */
package com.galsanex.moozup.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralevo.headstartmoozup.MoozUpApplication;

import java.util.HashMap;

/**
 * The user's profile and the chosen event, as the analytics SDK takes them.
 */
public class WizRocketUtils {

	private Context mContext;

	public WizRocketUtils(Context context) {
		mContext = context;
	}

	public HashMap<String, Object> getData() {
		SharedPreferences sp = MoozUpApplication.get_SP(mContext);
		HashMap<String, Object> data = new HashMap<String, Object>();
		// With neither name stored, Name is a single space, since the two empty defaults are
		// joined by one.
		data.put("Name", sp.getString("FirstName", "") + " " + sp.getString("LastName", ""));
		data.put("Email", sp.getString("username", ""));
		data.put("Identity", sp.getInt("PKPersonId", 0));
		data.put("Event", sp.getString("ConferenceName", ""));
		data.put("EventId", sp.getString("EVENT_ID", ""));
		return data;
	}
}
