package com.galsanex.twitter;

/**
 * A tweet of a user's timeline as TwitterFeedAdapter shows it: its text, its created-at in
 * Twitter's form ("EEE MMM dd HH:mm:ss ZZZZ yyyy") and its user.
 */
public class TwitterTweet {

	private String text;
	private String createdAt;
	private TwitterUser twitterUser;

	public TwitterTweet(String text, String createdAt, TwitterUser twitterUser) {
		this.text = text;
		this.createdAt = createdAt;
		this.twitterUser = twitterUser;
	}

	public String getText() {
		return text;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public TwitterUser getTwitterUser() {
		return twitterUser;
	}
}
