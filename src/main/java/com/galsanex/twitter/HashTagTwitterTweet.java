package com.galsanex.twitter;

/** A tweet of a hashtag search; it holds what a timeline's tweet holds. */
public class HashTagTwitterTweet extends TwitterTweet {

	public HashTagTwitterTweet(String text, String createdAt, TwitterUser twitterUser) {
		super(text, createdAt, twitterUser);
	}
}
