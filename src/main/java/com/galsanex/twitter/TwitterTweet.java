package com.galsanex.twitter;

// SKELETON: filled by its issue
public class TwitterTweet {
	public String getText() { return ""; }
	public String getCreatedAt() { return ""; }
	public User getTwitterUser() { return null; }
	public static class User {
		public String getName() { return ""; }
		public String getProfileImageUrl() { return ""; }
	}
}
