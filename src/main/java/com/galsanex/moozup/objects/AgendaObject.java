/*
 * Holds one agenda entry, such as a session or news item, as plain fields with getters and setters
 * and no other logic. It stores dates and times as strings, the two ratings as ints, and the
 * speakers as a list of SpeakerObject. The event logo and the conference name each have two
 * accessor pairs that differ only in case and share one field.
 */
package com.galsanex.moozup.objects;

import java.util.ArrayList;

public class AgendaObject {

	private int PKNewsAndEventsId;
	private String title;
	private String NewsDate;
	private String StartTime;
	private String EndTime;
	private String PostedDate;
	private boolean IsActive;
	private String Location;
	private String Summary;
	/**
	 * A separate field from Summary; neither setter changes the other.
	 */
	private String Summarydef;
	private String websiteUrl;
	private String Duration;
	private String SessionColor;
	private boolean IsInPersonalAgenda;
	private String eventlogo;
	private String conferencename;
	/**
	 * Both ratings read 0 until a setter is called.
	 */
	private int sessionRating = 0;
	private int IndividualRating = 0;
	/**
	 * Null until setSpeakers is called.
	 */
	private ArrayList<SpeakerObject> speakers;

	public String getSummarydef() {
		return Summarydef;
	}

	public void setSummarydef(String summarydef) {
		Summarydef = summarydef;
	}

	public String getSummary() {
		return Summary;
	}

	public void setSummary(String summary) {
		Summary = summary;
	}

	public String getEventlogo() {
		return eventlogo;
	}

	public void setEventlogo(String eventlogo) {
		this.eventlogo = eventlogo;
	}

	public String getConferencename() {
		return conferencename;
	}

	public void setConferencename(String conferencename) {
		this.conferencename = conferencename;
	}

	/**
	 * Returns the stored list itself, so a caller's edits change this object.
	 */
	public ArrayList<SpeakerObject> getSpeakers() {
		return speakers;
	}

	/**
	 * Keeps the caller's list reference rather than a copy.
	 */
	public void setSpeakers(ArrayList<SpeakerObject> speakers) {
		this.speakers = speakers;
	}

	public int getPKNewsAndEventsId() {
		return PKNewsAndEventsId;
	}

	public void setPKNewsAndEventsId(int pKNewsAndEventsId) {
		PKNewsAndEventsId = pKNewsAndEventsId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNewsDate() {
		return NewsDate;
	}

	public void setNewsDate(String newsDate) {
		NewsDate = newsDate;
	}

	public String getStartTime() {
		return StartTime;
	}

	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	public String getPostedDate() {
		return PostedDate;
	}

	public void setPostedDate(String postedDate) {
		PostedDate = postedDate;
	}

	/**
	 * The boolean fields use get-prefixed getters, so callers must use getIsActive and
	 * getIsInPersonalAgenda.
	 */
	public boolean getIsActive() {
		return IsActive;
	}

	public void setIsActive(boolean isActive) {
		IsActive = isActive;
	}

	public String getLocation() {
		return Location;
	}

	public void setLocation(String location) {
		Location = location;
	}

	public String getWebsiteUrl() {
		return websiteUrl;
	}

	public void setWebsiteUrl(String websiteUrl) {
		this.websiteUrl = websiteUrl;
	}

	public String getDuration() {
		return Duration;
	}

	public void setDuration(String duration) {
		Duration = duration;
	}

	public String getSessionColor() {
		return SessionColor;
	}

	public void setSessionColor(String sessionColor) {
		SessionColor = sessionColor;
	}

	public boolean getIsInPersonalAgenda() {
		return IsInPersonalAgenda;
	}

	public void setIsInPersonalAgenda(boolean isInPersonalAgenda) {
		IsInPersonalAgenda = isInPersonalAgenda;
	}

	public int getIndividualRating() {
		return IndividualRating;
	}

	public void setIndividualRating(int individualRating) {
		IndividualRating = individualRating;
	}

	/**
	 * Reads the same field as getEventlogo, so either accessor pair sees the other's writes.
	 */
	public String geteventlogo() {
		return eventlogo;
	}

	public void seteventlogo(String eventlogo) {
		this.eventlogo = eventlogo;
	}

	/**
	 * Shares the field with getConferencename and setConferencename.
	 */
	public String getconferencename() {
		return conferencename;
	}

	public void setconferencename(String conferencename) {
		this.conferencename = conferencename;
	}

	public int getSessionRating() {
		return sessionRating;
	}

	public void setSessionRating(int sessionRating) {
		this.sessionRating = sessionRating;
	}

}
