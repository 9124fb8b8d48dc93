/*
 * Covers the engage screens of event 101: leaderboard (drawer row 10), live questions (12), polls
 * (13), interests (8) and the feedback fragment. start builds ChooseAnEvent, signed in or as a
 * visitor, and returns the fragment container; open then also clicks a drawer row. Checks wait
 * with waitFor for texts under that container, and count reads the EventService's data to confirm
 * what a tap or a post stored there.
 */
package com.bralevo.headstartmoozup;

import static com.bralevo.headstartmoozup.TestSupport.texts;
import static com.bralevo.headstartmoozup.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.galsanex.moozup.fragments.FeedBackFragment;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import eventservice.EventService;

@RunWith(RobolectricTestRunner.class)
public class EngageTest {

	private ChooseAnEvent activity;

	/** Builds ChooseAnEvent (signed in or a visitor) and chooses event 101, as the event list does. */
	private View start(boolean signedIn) {
		// Without signIn no signed-in user is stored, so the screens run as a visitor.
		if (signedIn) {
			TestSupport.signIn(RuntimeEnvironment.getApplication());
		}
		activity = Robolectric.buildActivity(ChooseAnEvent.class).setup().get();
		MoozUpApplication.get_SP(activity).edit().putString("EVENT_ID", "101").commit();
		ChooseAnEvent.event_active_flag = true;
		// The container is returned instead of the whole window, so that texts reads only the
		// fragment shown in it.
		return activity.findViewById(R.id.frame_container);
	}

	/** start, then a click on the drawer row. */
	private View open(boolean signedIn, int row) {
		View screen = start(signedIn);
		ListView drawer = ChooseAnEvent.mDrawerList;
		drawer.performItemClick(drawer.getAdapter().getView(row, null, drawer), row, drawer.getItemIdAtPosition(row));
		return screen;
	}

	private static boolean shows(View screen, String... rows) throws InterruptedException {
		return waitFor(() -> texts(screen).containsAll(Arrays.asList(rows)));
	}

	/** Clicks the shown row of list whose text is text, as a tap would. */
	private static void tap(AbsListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				// The child index counts from the first visible row, so it is shifted to the
				// adapter position that performItemClick and getItemIdAtPosition expect.
				int position = list.getFirstVisiblePosition() + i;
				list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
				return;
			}
		}
		// This fails with the shown rows listed, so a wrong label is easy to spot.
		throw new AssertionError("no row " + text + " in " + texts(list));
	}

	/** How many of the stand-in's records under key have field equal to value. */
	private static int count(EventService s, String key, String field, Object value) {
		JSONArray array = s.data().optJSONArray(key);
		int n = 0;
		for (int i = 0; i < array.length(); i++) {
			// Both sides are compared as strings, so an int value of 1 matches a stored 1 or "1"
			// alike.
			n += String.valueOf(value).equals(array.optJSONObject(i).optString(field)) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void leaderboardRanksTheEventsPeopleByPoints() throws Exception {
		TestSupport.service();
		View screen = open(true, 10);
		assertTrue(texts(screen).toString(), shows(screen, "1. Chen Li  120 points"));
		List<String> rows = texts(screen);
		// Only the tail from the first rank onward is compared, since other texts may sit above
		// the list; ranks go by points, highest first, and the whole text list serves as the
		// failure message when they differ.
		assertEquals(Arrays.asList("1. Chen Li  120 points", "2. Ben Okafor  75 points", "3. Asha Rao  40 points",
				"4. Dana Silva  10 points"), rows.subList(rows.indexOf("1. Chen Li  120 points"), rows.size()));
	}

	@Test
	public void askedQuestionIsPostedAndShownToTheAskerAwaitingApproval() throws Exception {
		EventService s = TestSupport.service();
		View screen = open(true, 12);
		assertTrue(shows(screen, "Will the talks be recorded?\nBen Okafor", "Is there a pitch session for hardware?\nChen Li"));
		// an empty question is refused
		((EditText) screen.findViewById(R.id.live_qa_question)).setText("   ");
		screen.findViewById(R.id.live_qa_ask).performClick();
		assertEquals("Fill The Question Field", ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.live_qa_question)).setText("  Is lunch included?  ");
		// The question is trimmed before it is posted and shown. The asker's own pending question
		// shows with "(awaiting approval)" after the name, a toast confirms it and the field is
		// cleared.
		screen.findViewById(R.id.live_qa_ask).performClick();
		assertTrue(texts(screen).toString(), shows(screen, "Is lunch included?\nAsha Rao (awaiting approval)"));
		assertEquals("Your question is sent for approval", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((EditText) screen.findViewById(R.id.live_qa_question)).getText().toString());
		// Exactly one record holds the trimmed text, and the list of questions grows to five.
		assertEquals(1, count(s, "liveQuestions", "Question", "Is lunch included?"));
		assertEquals(5, s.data().getJSONArray("liveQuestions").length());
		// another person's question awaiting approval stays hidden
		assertFalse(texts(screen).toString().contains("Can I bring a guest?"));
	}

	@Test
	public void aVisitorSeesOnlyTheApprovedQuestions() throws Exception {
		TestSupport.service();
		View screen = open(false, 12);
		assertTrue(shows(screen, "Will the talks be recorded?\nBen Okafor", "Is there a pitch session for hardware?\nChen Li"));
		assertFalse(texts(screen).toString().contains("Can I bring a guest?"));
	}

	@Test
	public void choosingAPollOptionCountsTheVote() throws Exception {
		EventService s = TestSupport.service();
		View screen = open(true, 13);
		assertTrue(texts(screen).toString(), shows(screen, "Best talk of the morning?", "Funding (2 votes)", "Hiring (1 votes)",
				"Coming back next year?", "Yes (1 votes)", "No (0 votes)"));
		// The option is tapped by its shown label; afterwards its count rises and the counts of
		// the other poll stay as they were.
		tap((AbsListView) screen.findViewById(R.id.live_polls_list), "No (0 votes)");
		assertTrue(texts(screen).toString(), shows(screen, "No (1 votes)", "Yes (1 votes)", "Funding (2 votes)"));
		// Exactly one stored vote carries PersonId 1.
		assertEquals(1, count(s, "livePollVotes", "PersonId", 1));
	}

	@Test
	public void tickingAndUntickingInterestsKeepsThem() throws Exception {
		EventService s = TestSupport.service();
		View screen = open(true, 8);
		assertTrue(shows(screen, "Fintech", "Health", "Robotics"));
		ListView list = (ListView) screen.findViewById(R.id.engage_list);
		// The ticks arrive after the list itself, so they are waited for; at the start only the
		// second interest is ticked.
		assertTrue(waitFor(() -> list.isItemChecked(1)));
		assertFalse(list.isItemChecked(0) || list.isItemChecked(2));

		tap(list, "Robotics");
		// Ticking adds a personInterests record, so interest 3 then has two records; unticking
		// removes the record for interest 2, leaving none.
		assertTrue(waitFor(() -> count(s, "personInterests", "InterestId", 3) == 2));
		tap(list, "Health");
		assertTrue(waitFor(() -> count(s, "personInterests", "InterestId", 2) == 0));
		// the reloaded list shows what the stand-in kept
		assertTrue(waitFor(() -> list.isItemChecked(2) && !list.isItemChecked(1) && !list.isItemChecked(0)));
	}

	@Test
	public void feedbackRepliesFillItsListWhenItIsShown() throws Exception {
		TestSupport.service();
		View screen = start(true);
		// The fragment is put in by hand and the replies are passed straight into onTaskComplete,
		// so no request is made; each JSON string carries a result array and statusCode 200.
		Fragment feedback = new FeedBackFragment();
		activity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, feedback).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		activity.onTaskComplete("{\"GetSessionForFeedbackResult\":[{\"Title\":\"Opening keynote\"},{\"Title\":\"Funding panel\"}],"
				+ "\"statusCode\":200}", false);
		assertTrue(shows(screen, "Opening keynote", "Funding panel"));
		// The speaker reply replaces the session list in the same fragment, so the session titles
		// must be gone.
		activity.onTaskComplete("{\"GetSpeakerForFeedbackResult\":[{\"FirstName\":\"Chen\",\"LastName\":\"Li\"}],"
				+ "\"statusCode\":200}", false);
		assertTrue(shows(screen, "Chen Li"));
		assertFalse(texts(screen).contains("Opening keynote"));
	}
}
