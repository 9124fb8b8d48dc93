package com.galsanex.twitter;

/** A tweet's user: the name and the photo address (read as getProfileImageUrl or getImgUrl). */
public class TwitterUser {

	private String name;
	private String imageUrl;

	public TwitterUser(String name, String imageUrl) {
		this.name = name;
		this.imageUrl = imageUrl;
	}

	public String getName() {
		return name;
	}

	public String getProfileImageUrl() {
		return imageUrl;
	}

	public String getImgUrl() {
		return imageUrl;
	}
}
