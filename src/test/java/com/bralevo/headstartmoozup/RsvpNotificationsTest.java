/*
 * Robolectric tests of the RSVP invitations screen behind drawer row 16 and of
 * AllNotificationsActivity, opened from drawer row 17 or from the bell in the drawer's first row.
 * The tests edit the EventService data before or between requests and read back what the service
 * stored after an answer. start signs in and waits until the static EventFragment.j_arr holds the
 * event list; openRsvp starts lazily through it, clicks row 16 and returns the list once it has an
 * adapter; listed builds the notifications screen from the intent the app last started. The
 * activity, its controller and the notifications screen are fields shared by these helpers and the
 * tests.
 */
package com.bralevo.headstartmoozup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galsanex.moozup.fragments.EventFragment;
import com.galsanex.moozup.fragments.PeopleFragment;
import com.galsanex.moozup.http.Task;
import com.galsanex.moozup.objects.RsvpListObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import eventservice.EventService;

/** The invitations of drawer row 16 and their answers; the notifications by feature. */
@RunWith(RobolectricTestRunner.class)
public class RsvpNotificationsTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private ActivityController<ChooseAnEvent> home;
	/**
	 * Null until start runs; openRsvp checks it so the app is signed in and opened only once per
	 * test.
	 */
	private ChooseAnEvent activity;
	private AllNotificationsActivity notes;

	/** Signs in and opens the app, its event list loaded. */
	private void start() throws Exception {
		TestSupport.signIn(app);
		home = Robolectric.buildActivity(ChooseAnEvent.class).setup();
		activity = home.get();
		assertTrue(await(() -> EventFragment.j_arr != null));
		TestSupport.settle(); // both event-list replies of the start are in
	}

	private ListView openRsvp() throws Exception {
		if (activity == null) {
			start();
		}
		// the app sends the request before it puts the RSVP screen up: the stand-in answers once
		// the click is over, as a network's delay would, not in between
		synchronized (EventService.start()) {
			ChooseAnEvent.mDrawerList.performItemClick(ChooseAnEvent.mDrawerList.getAdapter().getView(16, null, null), 16, 16);
		}
		// The result is not checked: list() is null until the RSVP layout is shown, and the
		// adapter comes with the reply.
		await(() -> list() != null && list().getAdapter() != null);
		return list();
	}

	private ListView list() {
		return (ListView) activity.findViewById(R.id.rsvp_event_list);
	}

	/** TestSupport.waitFor, up to a minute: the first test of a JVM loads much of the framework. */
	static boolean await(BooleanSupplier done) throws InterruptedException {
		// Returns at the first round that succeeds, and false only when all five time out.
		for (int i = 0; i < 5; i++) {
			if (TestSupport.waitFor(done)) {
				return true;
			}
		}
		return false;
	}

	/** The stand-in's stored invitation: 0 to event 102, 1 to event 90. */
	private static JSONObject invitation(EventService s, int index) {
		// Reads the service's live data, so it shows an answer the app has sent; a missing entry
		// gives null, not an exception.
		return s.data().optJSONArray("rsvpInvitations").optJSONObject(index);
	}

	@Test
	public void yesKeepsTheAnswerAndOpensThatEventsDirectory() throws Exception {
		EventService s = TestSupport.service();
		// event 90, the third of my events, has three settings: Leaderboard and Meetings off, and one the list leaves to event home
		s.data().getJSONArray("events").getJSONObject(3).put("EventFeatureSettings", new JSONArray("[{\"ConferenceId\":\"90\",\"FeatureName\":\"LeaderBoard\",\"IsShow\":false},{\"ConferenceId\":\"90\",\"FeatureName\":\"Meetings\",\"IsShow\":false},{\"ConferenceId\":\"90\",\"FeatureName\":\"VenueMAP\",\"IsShow\":true}]"));
		TestSupport.signIn(app);
		synchronized (s) { // a Yes's event list opens before the list of the start is in
			activity = Robolectric.buildActivity(ChooseAnEvent.class).setup().get();
			Fragment yes = new EventFragment();
			yes.setArguments(new Bundle());
			yes.getArguments().putString("getConferenceId", "90");
			activity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, yes).commit();
			// Running the transaction now puts the fragment in place while the service is still
			// held.
			activity.getSupportFragmentManager().executePendingTransactions();
		}
		assertTrue(await(() -> EventFragment.j_arr != null));
		TestSupport.settle();
		ListView list = openRsvp();
		assertTrue(TestSupport.texts(list).containsAll(Arrays.asList("Founders Meetup", "Winter Expo", "10 Feb 2025", "Exhibition Grounds")));

		// Row 1 is the invitation to event 90; its banner loads asynchronously.
		ImageView banner = (ImageView) list.getChildAt(1).findViewById(R.id.rsvp_event_banner);
		assertTrue(await(() -> banner.getDrawable() instanceof BitmapDrawable));

		// Yes must both store IsAccept true for invitation 1 and replace the frame with
		// PeopleFragment.
		list.getChildAt(1).findViewById(R.id.rsvp_yes).performClick();
		assertTrue(await(() -> invitation(s, 1).optBoolean("IsAccept")
				&& activity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof PeopleFragment));
		assertEquals("90", MoozUpApplication.get_SP(activity).getString("EVENT_ID", ""));
		TestSupport.settle(); // the event list's reply applied event 90's settings
		// Rows 7 (Meetings) and 10 (Leaderboard) are hidden by event 90's settings set above, and
		// row 6 stays visible.
		for (int row : new int[] { 6, 7, 10 })
			assertEquals(row == 6 ? View.VISIBLE : View.GONE, ChooseAnEvent.adapter.getView(row, null, ChooseAnEvent.mDrawerList).getVisibility());
	}

	@Test
	public void eachRowShowsItsAnswerNoIsKeptNoneLeftShowsTheTextAndTheScreenAskedAgainShowsTheNewReplies() throws Exception {
		EventService s = TestSupport.service();
		ListView list = openRsvp();
		// The seeded answers: Yes for the invitation to event 102, MayBe for the one to event 90.
		assertEquals("Yes", selected(list.getChildAt(0)));
		assertEquals("MayBe", selected(list.getChildAt(1)));

		list.getChildAt(0).findViewById(R.id.rsvp_no).performClick();
		// No stores IsAccept false and returns to the event list; reopening then marks No on that
		// row.
		assertTrue(await(() -> !invitation(s, 0).optBoolean("IsAccept")
				&& activity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof EventFragment));
		assertEquals("No", selected(openRsvp().getChildAt(0)));

		// Kept so the invitations can be put back after the empty case.
		JSONArray seed = s.data().getJSONArray("rsvpInvitations");
		s.data().put("rsvpInvitations", new JSONArray());
		ListView list2 = openRsvp();
		assertEquals(View.GONE, list2.getVisibility());
		assertEquals(activity.getString(R.string.no_rsvp_events),
				((TextView) activity.findViewById(R.id.rsvp_text_no_events)).getText().toString());

		// the same screen asked twice more, as drawer row 16 asks: its rows, once each
		s.data().put("rsvpInvitations", seed);
		new RSVPServiceRequestResponse(activity).getEventAssocistionRequest(activity);
		// The first reply makes the list visible again; the second must replace the adapter, not
		// add to it, which the count of 2 checks.
		assertTrue(await(() -> list2.getVisibility() == View.VISIBLE));
		ListAdapter first = list2.getAdapter();
		new RSVPServiceRequestResponse(activity).getEventAssocistionRequest(activity);
		assertTrue(await(() -> list2.getAdapter() != first));
		assertEquals(2, list2.getAdapter().getCount());
		// the reply to an answer sent from it sets that row's answer
		ArrayList<RsvpListObject> rows = new ArrayList<>();
		rows.add((RsvpListObject) list2.getAdapter().getItem(0));
		rows.add((RsvpListObject) list2.getAdapter().getItem(1));
		// Both rows are passed with index 1; once the reply is in, that row's object holds No.
		new RSVPServiceRequestResponse(activity).setRvspUserRequest(activity, "No", rows, 1);
		assertTrue(await(() -> "No".equals(rows.get(1).getUserResponse())));
	}

	/** The word of the row's button drawn as selected (white text). */
	private static String selected(View row) {
		// Concatenates the texts of every button drawn white: one selection gives one word, none
		// gives an empty string, two give both words joined.
		String out = "";
		for (int id : new int[] { R.id.rsvp_yes, R.id.rsvp_maybe, R.id.rsvp_no }) {
			Button b = (Button) row.findViewById(id);
			if (b.getCurrentTextColor() == Color.WHITE) {
				out += b.getText();
			}
		}
		return out;
	}

	/** The notifications screen the app started, listed, every group expanded. */
	private ExpandableListView listed() throws Exception {
		// Takes the intent the app last started, from a drawer click or from the bell.
		notes = Robolectric.buildActivity(AllNotificationsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		ExpandableListView list = (ExpandableListView) notes.findViewById(R.id.notifications_all_expandable);
		assertTrue(await(() -> list.getExpandableListAdapter() != null));
		for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
			list.expandGroup(i);
		}
		// The condition is never true, so this waits out waitFor's whole period while the rows
		// fill in; the false result is ignored.
		TestSupport.waitFor(() -> false);
		return list;
	}

	@Test
	public void eventNotificationsFromTheDrawerAndOneMarkedRead() throws Exception {
		EventService s = TestSupport.service();
		// event 101's RSVP and Leaderboard rows are off
		s.data().getJSONArray("events").getJSONObject(0).getJSONArray("EventFeatureSettings").getJSONObject(12).put("IsShow", false);
		s.data().getJSONArray("events").getJSONObject(0).getJSONArray("EventFeatureSettings").getJSONObject(9).put("IsShow", false);
		// Event 101 is made current before the app opens, so its settings edited above are the
		// ones the later checks read.
		MoozUpApplication.get_SP(app).edit().putString("EVENT_ID", "101").commit();
		start();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		assertEquals(3, prefs.getInt("all_NotificationsCount", 0));

		ChooseAnEvent.mDrawerList.performItemClick(ChooseAnEvent.mDrawerList.getAdapter().getView(17, null, null), 17, 17);
		ExpandableListView list = listed();
		assertEquals(Arrays.asList("Announcements (1)", "Welcome to Startup Summit", "Organiser, 2030-03-01",
				"News Feed (1)", "Ben posted in the news feed", "Ben Okafor, 2030-03-02"), TestSupport.texts(list));

		// Child 0 is the Announcements header, so child 1 is its one notification; tapping it
		// closes the screen and the service marks notification 0 read.
		list.getChildAt(1).performClick();
		assertTrue(await(notes::isFinishing));
		assertTrue(s.data().getJSONArray("notifications").getJSONObject(0).getBoolean("IsRead"));
		// Taking home through pause, stop, restart, start and resume has it read the unread count
		// again: 3 minus the one read gives 2.
		home.pause().stop().restart().start().resume();
		assertTrue(await(() -> prefs.getInt("all_NotificationsCount", 0) == 2));

		// the news-feed one, marked read, applies the event's features
		ChooseAnEvent.mDrawerList.performItemClick(ChooseAnEvent.mDrawerList.getAdapter().getView(17, null, null), 17, 17);
		listed().getChildAt(1).performClick();
		assertTrue(await(notes::isFinishing));
		// Indices 16 and 10 are off as set on event 101 above.
		assertFalse(((MoozUpApplication) app).getSettings_array().get(16));
		assertFalse(((MoozUpApplication) app).getSettings_array().get(10));
		assertTrue(((MoozUpApplication) app).getSettings_array().get(7)); // Meetings on
	}

	/** A reply that is no HTTP (a broken proxy, say) while the notifications load under the progress dialog. */
	@Test
	public void aProtocolErrorIsToldAndTheProgressDialogCloses() throws Exception {
		TestSupport.service();
		// Port 0 picks a free port; the backlog is one and only the loopback address is bound.
		ServerSocket broken = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			// One connection is served: the request is read, then a status line with a non-numeric
			// code that an HTTP client cannot parse is written; an IOException just ends the
			// thread.
			try (Socket c = broken.accept()) {
				c.getInputStream().read(new byte[4096]);
				c.getOutputStream().write("HTTP/1.1 abc\r\n\r\n".getBytes());
			} catch (IOException e) {
			}
		}).start();
		notes = Robolectric.buildActivity(AllNotificationsActivity.class).setup().get();
		// Lets the screen's own startup load finish before the task runs.
		TestSupport.settle();
		((MoozUpApplication) app).setShow_progress(true);
		Task task = new Task(notes, null, "GetNotificationsList", "MoozupServiceV1.svc/");
		// The URL field is replaced by reflection so the request goes to the local socket.
		ReflectionHelpers.setField(task, "URL", "http://127.0.0.1:" + broken.getLocalPort() + "/");
		task.execute();
		// Exactly two toasts are awaited, so the one checked next and the latest one are the only
		// ones shown.
		assertTrue(await(() -> ShadowToast.shownToastCount() == 2));
		assertTrue(ShadowToast.showedToast("check 2 client"));
		assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		broken.close();
	}

	/**
	 * A 1500 dp tall screen lets all sixteen rows of the expanded list fit at once.
	 */
	@Test
	@Config(qualifiers = "h1500dp")
	public void theBellListsAllTheAppsNotificationsGroupedByFeatureIdWithRsvpRows() throws Exception {
		// Marking notification 3 unread adds a second announcement.
		TestSupport.service().data().getJSONArray("notifications").getJSONObject(3).put("IsRead", false);
		start();
		// The bell sits in the first drawer row's view.
		ChooseAnEvent.mDrawerList.getChildAt(0).findViewById(R.id.annoucement_button).performClick();
		ExpandableListView list = listed();
		assertEquals(Arrays.asList("Announcements (2)", "Welcome to Startup Summit", "Organiser, 2030-03-01",
				"Old announcement", "Organiser, 2030-02-20", "News Feed (1)", "Ben posted in the news feed",
				"Ben Okafor, 2030-03-02", "RSVP (1)", "Chen Li", "Founders Meetup", "You are invited to Founders Meetup",
				"2030-03-03", "Yes", "MayBe", "No"), TestSupport.texts(list));
		// Four in the title: two announcements, one feed entry and one RSVP.
		assertEquals("Notifications (4)", ((TextView) notes.findViewById(R.id.actionbar_title)).getText().toString());
	}
}
