/*
 * Builds TwitterFeedAdapter rows for a timeline tweet and for a hashtag tweet and reads their
 * shown texts in order, then checks the static date parser across a change of calendar day.
 */
package com.galsanex.moozup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.bralevo.headstartmoozup.TestSupport;
import com.galsanex.moozup.adapters.TwitterFeedAdapter;
import com.galsanex.twitter.HashTagTwitterTweet;
import com.galsanex.twitter.TwitterTweet;
import com.galsanex.twitter.TwitterUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TwitterFeedAdapterTest {

	private static final String PHOTO = "http://127.0.0.1:18080/images/person1.png";

	@Test
	public void rowsShowNameTextAndDate() throws Exception {
		// service() is called here only to reset the app's statics between tests.
		TestSupport.service();
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		ListView parent = new ListView(a);
		TwitterUser user = new TwitterUser("Asha Rao", PHOTO);
		ArrayList<TwitterTweet> timeline = new ArrayList<TwitterTweet>(Arrays.asList(
				new TwitterTweet("Doors open at nine", "Tue Mar 12 12:00:00 +0000 2030", user)));
		ArrayList<HashTagTwitterTweet> tagged = new ArrayList<HashTagTwitterTweet>(Arrays.asList(
				new HashTagTwitterTweet("See you in Hall A", "Wed Mar 13 12:00:00 +0000 2030", user)));

		// The int 1 goes with the timeline list and the long 2L with the hashtag list; both rows
		// must show the name, the date as "MMM dd, yyyy", the text, Like and Comment.
		assertEquals(Arrays.asList("Asha Rao", "Mar 12, 2030", "Doors open at nine", "Like", "Comment"),
				TestSupport.texts(shown(new TwitterFeedAdapter(a, timeline, 1).getView(0, null, parent))));
		assertEquals(Arrays.asList("Asha Rao", "Mar 13, 2030", "See you in Hall A", "Like", "Comment"),
				TestSupport.texts(shown(new TwitterFeedAdapter(a, tagged, 2L).getView(0, null, parent))));
	}

	/**
	 * View.isShown is false for a view with no parent, so the row is attached under the activity's
	 * content view before texts reads it.
	 */
	private static View shown(View row) {
		((android.view.ViewGroup) ((Activity) row.getContext()).findViewById(android.R.id.content)).addView(row);
		return row;
	}

	@Test
	public void theDateIsTwittersFormInTheLocalDayOrNothing() {
		TimeZone before = TimeZone.getDefault();
		// Kolkata is UTC+5:30, so 20:30 UTC on 31 Dec 2016 is 02:00 on 1 Jan 2017 there, and the
		// parsed date must roll over to the local day.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		try {
			assertEquals("Jan 01, 2017", TwitterFeedAdapter.parseDateToddMMyyyy("Sat Dec 31 20:30:00 +0000 2016"));
			// A timestamp in ISO form instead of Twitter's form gives null, not an exception.
			assertNull(TwitterFeedAdapter.parseDateToddMMyyyy("2016-12-31T20:30:00Z"));
		} finally {
			// Restoring the default zone keeps later tests in the same JVM on their own clock.
			TimeZone.setDefault(before);
		}
	}
}
