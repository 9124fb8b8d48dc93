/*
 * Wraps one event's JSON object and reads each field on demand. optString returns an empty string
 * and optBoolean returns false for a missing key, so no getter throws.
 */
package com.galsanex.moozup.objects;

import org.json.JSONObject;

/**
 * One event of an event list reply. toString gives the event's JSON as the service sent it.
 */
public class EventObject {

	/**
	 * The constructor keeps the given object itself. Later changes to that object show through
	 * every getter and toString.
	 */
	private final JSONObject json;

	public EventObject(JSONObject json) {
		this.json = json;
	}

	/**
	 * Reads the ConferenceId key.
	 */
	public String getPKConferenceId() {
		return json.optString("ConferenceId");
	}

	public String getConferenceName() {
		return json.optString("ConferenceName");
	}

	public String getConferenceBanner() {
		return json.optString("ConferenceBanner");
	}

	public String getConferenceLogoSmall() {
		return json.optString("ConferenceLogoSmall");
	}

	public String getStartDate() {
		return json.optString("StartDate");
	}

	public String getEndDate() {
		return json.optString("EndDate");
	}

	public String getStartYear() {
		return json.optString("StartYear");
	}

	public String getEndYear() {
		return json.optString("EndYear");
	}

	public String getLocation() {
		return json.optString("Location");
	}

	public String getDescription() {
		return json.optString("Description");
	}

	public boolean isCanNewsFeed() {
		return json.optBoolean("CanNewsFeed");
	}

	public boolean isMyEventOrCommunity() {
		return json.optBoolean("IsMyEventOrCommunity");
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
