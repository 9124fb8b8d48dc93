package com.galsanex.twitter;

// SKELETON: filled by its issue
public class HashTagTwitterTweet {
	public String getText() { return ""; }
	public String getCreatedAt() { return ""; }
	public User getTwitterUser() { return null; }
	public static class User {
		public String getName() { return ""; }
		public String getImgUrl() { return ""; }
	}
}
