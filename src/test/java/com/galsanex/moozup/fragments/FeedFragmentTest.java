/*
 * Opens the feed screen (drawer row 3) of event 101 and checks its first page, paging as the list
 * scrolls, like and unlike, and the reloads after a feed push or a deleted comment, comparing the
 * fragment's static lists with the service data. open and find are package helpers that
 * MeetingListFragmentTest uses as well.
 */
package com.galsanex.moozup.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.bralevo.headstartmoozup.ChooseAnEvent;
import com.bralevo.headstartmoozup.MoozUpApplication;
import com.bralevo.headstartmoozup.R;
import com.bralevo.headstartmoozup.TestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import eventservice.EventService;

@RunWith(RobolectricTestRunner.class)
public class FeedFragmentTest {

	private EventService s;
	private ChooseAnEvent a;

	/** Signs in, chooses event 101 as the event list would, and clicks the drawer's row. */
	static ChooseAnEvent open(int row) throws Exception {
		TestSupport.signIn(RuntimeEnvironment.getApplication());
		ChooseAnEvent a = Robolectric.buildActivity(ChooseAnEvent.class).setup().get();
		MoozUpApplication.get_SP(a).edit().putString("EVENT_ID", "101").commit();
		ChooseAnEvent.event_active_flag = true;
		// performItemClick takes the row view, its position and its id; row is passed as both
		// position and id.
		ChooseAnEvent.mDrawerList.performItemClick(ChooseAnEvent.mDrawerList.getAdapter().getView(row, null, null), row, row);
		return a;
	}

	/** The seed element of array whose key is id. */
	static JSONObject find(JSONArray array, String key, int id) throws Exception {
		for (int i = 0; i < array.length(); i++) {
			if (array.getJSONObject(i).getInt(key) == id) {
				return array.getJSONObject(i);
			}
		}
		// A missing element fails the test and names the key and id that were looked for.
		throw new AssertionError(key + " " + id);
	}

	private ListView openFeed() throws Exception {
		s = TestSupport.service();
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("feed_NotificationCount", 3).commit();
		FeedFragment.feedArray = new ArrayList<JSONObject>(); // an earlier test may leave posts or null
		a = open(3);
		// A first page holds 10 posts.
		assertTrue(TestSupport.waitFor(() -> FeedFragment.feedArray.size() == 10));
		return (ListView) a.findViewById(R.id.feed_list);
	}

	private static List<String> row(ListView list, int position) {
		return TestSupport.texts(list.getChildAt(position - list.getFirstVisiblePosition()));
	}

	@Test
	public void feedShowsTheFirstPageOfTheEventsPostsAndClearsTheBadge() throws Exception {
		ListView list = openFeed();
		assertEquals(Arrays.asList("Ben Okafor", "13 Mar 2030, 18:00", "Great opening keynote, thanks everyone!",
				"Unlike", "2 Likes", "3 Comments"), row(list, 0));
		assertEquals(Arrays.asList("Chen Li", "13 Mar 2030, 17:00", "Our robotics demo is live at booth 4.",
				"Like", "1 Likes", "1 Comments"), row(list, 1));
		// 12 is the total number of posts in the event, the limit on paging.
		assertEquals(12, ((MoozUpApplication) a.getApplication()).getFeed_Max_Items());
		assertEquals(0, PreferenceManager.getDefaultSharedPreferences(a).getInt("feed_NotificationCount", -1));
	}

	@Test
	public void scrollingToTheEndAsksTheNextPageUntilTheTotalIsLoaded() throws Exception {
		ListView list = openFeed();
		// Selecting the page's last row reaches the list's end, which asks for the next page and
		// brings in the remaining 2 posts.
		list.setSelection(9);
		assertTrue(TestSupport.waitFor(() -> FeedFragment.feedArray.size() == 12));
		assertEquals(20, FeedFragment.INDEX_COUNT);
		assertEquals(2, FeedFragment.feedArray.get(10).getInt("NewsFeedId"));
		// The last two loaded are ids 2 and 1, so posts come newest first.
		assertEquals(1, FeedFragment.feedArray.get(11).getInt("NewsFeedId"));
		// all 12 are in: the end of the list asks nothing more
		list.setSelection(11);
		// Nothing more should arrive, so this wait runs out its 10 s and its result is ignored;
		// the count and the index must not move.
		TestSupport.waitFor(() -> FeedFragment.feedArray.size() > 12);
		assertEquals(12, FeedFragment.feedArray.size());
		assertEquals(20, FeedFragment.INDEX_COUNT);
	}

	@Test
	public void likeThenUnlikeTogglesThePostAndTheServiceKeepsItPerPerson() throws Exception {
		ListView list = openFeed();
		// likedBy is the service's own array for post 11, so its toString shows the service's
		// later changes without a new read.
		JSONArray likedBy = find(s.data().getJSONArray("feedPosts"), "NewsFeedId", 11).getJSONArray("LikedBy");
		list.getChildAt(1).findViewById(R.id.feed_like).performClick();
		assertTrue(TestSupport.waitFor(() -> FeedFragment.likeStatusArray.get(1)));
		assertTrue(row(list, 1).containsAll(Arrays.asList("Unlike", "2 Likes")));
		// Liking appends person 1 after person 2; unliking removes only person 1.
		assertEquals("[2,1]", likedBy.toString());

		list.getChildAt(1).findViewById(R.id.feed_like).performClick();
		assertTrue(TestSupport.waitFor(() -> !FeedFragment.likeStatusArray.get(1)));
		assertTrue(row(list, 1).containsAll(Arrays.asList("Like", "1 Likes")));
		assertEquals("[2]", likedBy.toString());
	}

	@Test
	public void aFeedPushOrACommentDeletedReadsTheFeedAgain() throws Exception {
		openFeed();
		JSONArray posts = s.data().getJSONArray("feedPosts");
		// A copy of the third post with id 15 goes first, making it the newest of 13.
		JSONObject newest = new JSONObject(posts.getJSONObject(2).toString()).put("NewsFeedId", 15).put("Message", "Just in");
		JSONArray withNew = new JSONArray().put(newest);
		for (int i = 0; i < posts.length(); i++) {
			withNew.put(posts.get(i));
		}
		s.data().put("feedPosts", withNew);
		// The "my_feed_call" broadcast for event 101 makes the feed reload its first page.
		a.sendBroadcast(new Intent("my_feed_call").putExtra("ID", 101));
		assertTrue(TestSupport.waitFor(() -> FeedFragment.feedArray.size() == 10 && FeedFragment.feedArray.get(0).optInt("NewsFeedId") == 15));
		assertEquals(13, ((MoozUpApplication) a.getApplication()).getFeed_Max_Items());

		// newest is the object held in the service data, so this edit changes what the next read
		// returns.
		newest.put("CommentCount", 0);
		// A successful delete-comment reply given to the activity must also reload the feed.
		a.onTaskComplete(new JSONObject().put("deletenewsfeedcommentResult", "").put("statusCode", 200).toString(), false);
		assertTrue(TestSupport.waitFor(() -> FeedFragment.feedArray.size() == 10 && FeedFragment.commentStatusArray.get(0) == 0));
		View first = ((ListView) a.findViewById(R.id.feed_list)).getChildAt(0);
		assertTrue(TestSupport.texts(first).containsAll(Arrays.asList("Just in", "0 Comments")));
	}
}
