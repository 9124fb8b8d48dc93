/*
 * Holds a speaker's first name, last name and photo guid as plain fields with getters and setters.
 * Each field is null until it is set.
 */
package com.galsanex.moozup.objects;

/**
 * Plain data holder for one speaker of an agenda session.
 */
public class SpeakerObject {

	private String FirstName;
	private String LastName;
	private String PhotoGuid;

	public String getFirstName() {
		return FirstName;
	}

	public void setFirstName(String firstName) {
		FirstName = firstName;
	}

	public String getLastName() {
		return LastName;
	}

	public void setLastName(String lastName) {
		LastName = lastName;
	}

	public String getPhotoGuid() {
		return PhotoGuid;
	}

	public void setPhotoGuid(String photoGuid) {
		PhotoGuid = photoGuid;
	}
}
