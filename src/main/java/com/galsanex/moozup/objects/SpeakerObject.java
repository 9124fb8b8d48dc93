package com.galsanex.moozup.objects;

// SKELETON: filled by its issue
public class SpeakerObject {
	public String getFirstName() { return ""; }
	public String getLastName() { return ""; }
	public String getPhotoGuid() { return ""; }
}
