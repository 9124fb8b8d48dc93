/*
 * Holds one RSVP list entry as plain strings, including the ids and the accept and maybe answers.
 * setDate is the only setter that changes its input.
 */
package com.galsanex.moozup.objects;

public class RsvpListObject {

	/**
	 * Every field is null until its setter runs.
	 */
	private String mEventName, mImageUrl, mTime, mDate, mLocation,
			mUserResponse, mPersonId, mConferenceId, mAssociateConferenceId,
			mIsAccept, mMayBe;

	public void setEventName(String EventName) {
		mEventName = EventName;
	}

	public String getEventName() {
		return mEventName;
	}

	/**
	 * The banner URL is kept in mImageUrl.
	 */
	public void setBannerUrl(String imageUrl) {
		mImageUrl = imageUrl;
	}

	public String getBannerUrl() {
		return mImageUrl;
	}

	public void setTime(String mTime) {
		this.mTime = mTime;
	}

	public String getTime() {
		return this.mTime;
	}

	public void setDate(String mDate) {
		// Keeps the text before the first "T", so "A T B" (written as "ATB") becomes "A". A value
		// with no "T" is kept whole, and null input throws NullPointerException.
		this.mDate = mDate.split("T")[0];
	}

	public String getDate() {
		return this.mDate;
	}

	public void setLocation(String mLocation) {
		this.mLocation = mLocation;
	}

	public String getLocation() {
		return this.mLocation;
	}

	public void setUserResponse(String mUserResponse) {
		this.mUserResponse = mUserResponse;
	}

	public String getUserResponse() {
		return this.mUserResponse;
	}

	public void setPersonId(String mPersonId) {
		this.mPersonId = mPersonId;
	}

	public String getPersonId() {
		return this.mPersonId;
	}

	public void setConferenceId(String mConferenceId) {
		this.mConferenceId = mConferenceId;
	}

	public String getConferenceId() {
		return this.mConferenceId;
	}

	public void setAssociateConferenceId(String mAssociateConferenceId) {
		this.mAssociateConferenceId = mAssociateConferenceId;
	}

	public String getAssociateConferenceId() {
		return this.mAssociateConferenceId;
	}

	/**
	 * The accept and maybe answers stay as raw strings; nothing here parses them.
	 */
	public void setIsAccept(String mIsAccept) {
		this.mIsAccept = mIsAccept;
	}

	public String getIsAccept() {
		return this.mIsAccept;
	}
	
	public void setMayBe(String mMayBe) {
		this.mMayBe = mMayBe;
	}

	public String getMayBe() {
		return this.mMayBe;
	}
}
