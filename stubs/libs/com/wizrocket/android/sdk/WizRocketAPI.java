/*
 * STAND-IN for the analytics SDK (com.wizrocket.android.sdk), which no registry serves. It sends
 * nothing anywhere: it records each profile and event push in memory, where a caller can read
 * them back (profile.pushed, event.pushed).
 */
package com.wizrocket.android.sdk;

import android.content.Context;

import com.wizrocket.android.sdk.exceptions.WizRocketMetaDataNotFoundException;
import com.wizrocket.android.sdk.exceptions.WizRocketPermissionsNotSatisfied;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WizRocketAPI {

	private static WizRocketAPI instance;

	public final Profile profile = new Profile();
	public final Event event = new Event();

	/** The user profile: each push merges its values into the profile. */
	public static class Profile {
		public final List<Map<String, Object>> pushed = new ArrayList<Map<String, Object>>();
		public final Map<String, Object> current = new HashMap<String, Object>();

		public synchronized void push(Map<String, Object> values) {
			pushed.add(new HashMap<String, Object>(values));
			current.putAll(values);
		}
	}

	/** Named events with their values, in the order pushed. */
	public static class Event {
		public final List<String> names = new ArrayList<String>();
		public final List<Map<String, Object>> pushed = new ArrayList<Map<String, Object>>();

		public synchronized void push(String name, Map<String, Object> values) {
			names.add(name);
			pushed.add(new HashMap<String, Object>(values));
		}
	}

	public static synchronized WizRocketAPI getInstance(Context context)
			throws WizRocketMetaDataNotFoundException, WizRocketPermissionsNotSatisfied {
		if (instance == null) {
			instance = new WizRocketAPI();
		}
		return instance;
	}
}
