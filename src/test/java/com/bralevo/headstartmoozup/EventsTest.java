/*
 * Tests the event list and what choosing an event does, on a tall screen so that every row lays
 * out. reset makes a fresh EventService before each test. start builds ChooseAnEvent and waits for
 * the event list and for the start's replies. shown idles the main looper and returns the fragment
 * in the container, and shows checks each wanted text as a substring of the window's texts joined
 * by bars. Drawer rows come from the adapter's getView because the drawer is never drawn.
 */
package com.bralevo.headstartmoozup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galsanex.moozup.adapters.ChooseAnEventAdapter;
import com.galsanex.moozup.fragments.*;
import com.wizrocket.android.sdk.WizRocketAPI;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import eventservice.EventService;

/** Event list, choosing an event, event home, drawer rows, back, analytics. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class EventsTest {

	/**
	 * Tests edit and read this service's JSON data; an edit shows in the app only after a new
	 * request, as the refresh test shows.
	 */
	EventService s;
	MoozUpApplication app;
	ChooseAnEvent a;

	@Before
	public void reset() throws Exception {
		s = TestSupport.service();
		app = (MoozUpApplication) RuntimeEnvironment.getApplication();
	}

	void start(boolean signIn) throws Exception {
		if (signIn) TestSupport.signIn(app);
		a = Robolectric.buildActivity(ChooseAnEvent.class).setup().get();
		// adapterData is static, so the wait holds once the event-list reply has filled it.
		assertTrue(TestSupport.waitFor(() -> !ChooseAnEventAdapter.adapterData.isEmpty()));
		TestSupport.settle(); // both event-list replies of the start are in
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	Fragment shown() {
		idle();
		return a.getSupportFragmentManager().findFragmentById(R.id.frame_container);
	}

	boolean shows(String... wanted) {
		idle();
		// The texts are joined by "|" and searched as substrings, so a wanted text may be part of
		// a longer one.
		String all = String.join("|", TestSupport.texts(a.getWindow().getDecorView()));
		for (String w : wanted)
			if (!all.contains(w)) return false;
		return true;
	}

	void waitShown(Class<?> screen, String text) throws Exception {
		// Both the fragment class and a text are required, because the fragment can be shown
		// before its reply fills it.
		assertTrue(TestSupport.waitFor(() -> screen.isInstance(shown()) && shows(text)));
	}

	View v(int id) {
		return a.findViewById(id);
	}

	/** Taps an event of the list on screen. */
	void choose(int listId, int position) {
		ListView l = (ListView) v(listId);
		// The position also serves as the item id.
		l.performItemClick(l.getAdapter().getView(position, null, l), position, position);
	}

	void drawer(int position) {
		// The row view is built by getView without layout, so the click reaches the drawer's item
		// listener without the drawer being open.
		ChooseAnEvent.mDrawerList.performItemClick(row(position), position, position);
	}

	View row(int position) {
		return ChooseAnEvent.adapter.getView(position, null, ChooseAnEvent.mDrawerList);
	}

	JSONObject event(int index) throws Exception {
		return s.data().getJSONArray("events").getJSONObject(index);
	}

	/** Switches the event's feature off and moves it last (the service may send any order). */
	void switchOff(int index, String feature) throws Exception {
		// The matching feature is taken out and appended with IsShow false, so the app finds it
		// both switched off and in a new place.
		JSONArray f = event(index).getJSONArray("EventFeatureSettings");
		for (int i = 0; i < f.length(); i++)
			if (f.getJSONObject(i).getString("FeatureName").equals(feature)) f.put(((JSONObject) f.remove(i)).put("IsShow", false));
	}

	@Test
	public void tabsReuseTheDatabaseRefreshAndOneEventOpensItself() throws Exception {
		start(true);
		// The start shows the My events tab with the user's three events.
		assertTrue(shows("My events", "Startup Summit", "Founders Meetup", "Winter Expo"));
		v(R.id.events_upcoming).performClick();
		assertTrue(TestSupport.waitFor(() -> shows("Makers Community")));
		// The rename lands in the service's data only: back on Attending the old name still shows,
		// and the new one appears only after the pull-to-refresh, called on SwipeRefreshLayout's
		// private listener.
		event(0).put("ConferenceName", "Summit Renamed");
		v(R.id.events_attending).performClick();
		assertTrue(shows("Startup Summit"));
		ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(v(R.id.event_swipe_list), "mListener").onRefresh();
		assertTrue(TestSupport.waitFor(() -> shows("Summit Renamed")));
		v(R.id.events_past).performClick();
		// Past holds a single event, which opens its home by itself.
		waitShown(EventHomeFragment.class, "Exhibition Grounds");
	}

	@Test
	public void visitorListSearchAndFilter() throws Exception {
		start(false);
		// A visitor sees no category tabs, and the list shows all five events.
		assertEquals(View.GONE, v(R.id.events_category_layout).getVisibility());
		ListView grid = (ListView) v(R.id.grid);
		assertEquals(5, grid.getAdapter().getCount());
		shadowOf(a).clickMenuItem(R.id.action_search);
		idle();
		assertEquals(View.VISIBLE, v(R.id.showview).getVisibility());
		shadowOf(a).setCurrentFocus(v(R.id.searchedit)); // Robolectric keeps it apart from the views'
		((EditText) v(R.id.searchedit)).setText("MEET");
		// The search ignores case, so "MEET" leaves one event; closing the search restores all
		// five and hides the search bar.
		assertTrue(shows("Founders Meetup"));
		assertEquals(1, grid.getAdapter().getCount());
		v(R.id.closebutton).performClick();
		assertEquals(5, grid.getAdapter().getCount());
		assertEquals(View.GONE, v(R.id.showview).getVisibility());
		shadowOf(a).clickMenuItem(R.id.action_events_filter);
		// The filter menu opens a popup window; the search text is typed again so that position 0
		// of the grid is the one match.
		assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
		((EditText) v(R.id.searchedit)).setText("MEET");
		choose(R.id.grid, 0); // Founders Meetup, whose settings hide Exhibitors
		assertEquals(View.GONE, row(6).getVisibility());
		EventFragment.api_ResultName = "GetAlleventsbyorganiser"; // a new process: the visitor starts again
		start(false);
		// After the second start the GetAllEventsResult reply is stored in the local database's
		// MoozupDataTable.
		assertTrue(app.getDb().getJSONData("GetAllEventsResult", "MoozupDataTable").contains("GetAllEventsResult"));
	}

	/** Also the rule: a feature switched off hides its own row (and tab) only. */
	@Test
	public void choosingStoresTheEventAndAppliesItsFeatures() throws Exception {
		// Both features are switched off in the data of event 102 before the app loads it.
		switchOff(1, "Polls");
		switchOff(1, "Partners");
		start(true);
		shadowOf(a).clickMenuItem(R.id.action_search);
		shadowOf(a).setCurrentFocus(v(R.id.searchedit));
		((EditText) v(R.id.searchedit)).setText("Found");
		choose(R.id.my_event_list, 0); // the first row of the filtered list
		assertEquals("102", MoozUpApplication.get_SP(app).getString("EVENT_ID", ""));
		// The start date is stored in day-month form.
		assertEquals("5 Jun", MoozUpApplication.get_SP(app).getString("StartDate", ""));
		// Rows 5 and 13 are the Partners and Polls rows switched off above, and 6 and 10 are
		// hidden by the event's own settings; the other checked rows stay.
		for (int hidden : new int[] { 5, 6, 10, 13 })
			assertEquals(View.GONE, row(hidden).getVisibility());
		for (int kept : new int[] { 4, 7, 12, 14, 16 })
			assertEquals(View.VISIBLE, row(kept).getVisibility());
		waitShown(EventHomeFragment.class, "Riverside Hub");
		// In the event home's tab bar the Partners tab is gone as well, while People stays.
		assertEquals(View.GONE, v(R.id.top_partners_line).getVisibility());
		assertEquals(View.VISIBLE, v(R.id.top_people_line).getVisibility());
	}

	@Test
	public void eventHomeRatingCommentMapShareAndTabs() throws Exception {
		// The feed count is seeded in the default preferences before start, and the home's feed
		// badge shows it.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("feed_NotificationCount", 2).commit();
		start(true);
		choose(R.id.my_event_list, 0);
		waitShown(EventHomeFragment.class, "Convention Centre, Hall A");
		assertTrue(shows("12 Mar - 14 Mar", "09:00 am - 06:00 pm", "Three days of talks and workshops"));
		assertEquals("2", ((TextView) v(R.id.top_feed_count)).getText().toString());
		assertEquals(View.VISIBLE, v(R.id.top_feed_count).getVisibility());
		JSONArray fb = s.data().getJSONArray("eventFeedback");
		v(R.id.event_comment_feedback).performClick(); // a comment before any rating
		View submit = ShadowDialog.getLatestDialog().findViewById(R.id.fb_event_button);
		// With an empty comment the submit is refused by a toast and nothing is posted.
		submit.performClick();
		assertEquals("Fill The Comment Field", ShadowToast.getTextOfLatestToast());
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.fb_event_level_edittext)).setText("Great talks");
		submit.performClick();
		// The comment is posted as a single eventFeedback record in the service's data.
		assertTrue(TestSupport.waitFor(() -> fb.length() == 1 && "Great talks".equals(fb.optJSONObject(0).optString("FeedbackComment"))));
		TestSupport.settle(); // the event home reloaded
		RatingBar stars = (RatingBar) v(R.id.event_ratingbar);
		// x lies 70% across the bar's inner width, which falls inside the fourth of five stars;
		// for example, with an inner width of 500 and no padding x is 350, between 300 and 400.
		float x = stars.getPaddingLeft() + (stars.getWidth() - stars.getPaddingLeft() - stars.getPaddingRight()) * 0.7f; // the 4th star
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, stars.getHeight() / 2f, 0));
		// The touch rating updates that same record to 4 instead of adding a second one.
		assertTrue(TestSupport.waitFor(() -> fb.optJSONObject(0).optInt("FeedbackRating") == 4));
		assertTrue(TestSupport.waitFor(() -> v(R.id.event_ratingbar).isEnabled())); // the event home reloaded
		// Reopening the home from drawer row 1 must show the stored rating.
		drawer(1);
		waitShown(EventHomeFragment.class, "Convention Centre, Hall A");
		stars = (RatingBar) v(R.id.event_ratingbar);
		assertEquals(4f, stars.getRating(), 0f);
		stars.setRating(2); // set by the app, as a load does, not by the user: nothing is posted
		TestSupport.settle();
		assertEquals(4, fb.getJSONObject(0).getInt("FeedbackRating"));
		v(R.id.event_location).performClick();
		// The location opens a geo URI whose query is the venue's address.
		assertEquals("geo:0,0?q=Convention Centre, Hall A", shadowOf(a).getNextStartedActivity().getData().toString());
		v(R.id.event_share).performClick();
		// The share goes through a chooser, and the real share intent is its EXTRA_INTENT.
		Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Event Name:Startup Summit"));
		int[] tabs = { R.id.top_agenda_line, R.id.top_feed_line, R.id.top_people_line, R.id.top_partners_line, R.id.top_home_line };
		View[] bar = new View[tabs.length];
		for (int i = 0; i < tabs.length; i++) bar[i] = v(tabs[i]);
		Class<?>[] screens = { AgendaFragment.class, FeedFragment.class, PeopleFragment.class, PartnersFragment.class, EventHomeFragment.class };
		// Each top tab, clicked in turn, must put its matching fragment in the container.
		for (int i = 0; i < tabs.length; i++) {
			bar[i].performClick();
			assertEquals(screens[i], shown().getClass());
		}
	}

	@Test
	public void communityEventHidesDatesLocationAndFeedback() throws Exception {
		start(true);
		v(R.id.events_upcoming).performClick();
		assertTrue(TestSupport.waitFor(() -> shows("Makers Community")));
		// Position 2 of the Upcoming grid is the community event.
		choose(R.id.grid, 2);
		waitShown(EventHomeFragment.class, "A community of makers.");
		assertTrue(shows("Makers Community")); // no banner: its name instead
		for (int id : new int[] { R.id.date_and_time, R.id.location_layout, R.id.eventhome_feedback_layout })
			assertEquals(View.GONE, v(id).getVisibility());
	}

	@Test
	public void notificationCountFromTheService() throws Exception {
		start(true);
		// The count in the header row comes from the service's reply, so it is polled.
		assertTrue(TestSupport.waitFor(() -> "3".equals(((TextView) row(0).findViewById(R.id.network_notifi_count)).getText().toString())));
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.network_notifi_count).getVisibility());
	}

	@Test
	public void switchEvent() throws Exception {
		start(true);
		choose(R.id.my_event_list, 0);
		waitShown(EventHomeFragment.class, "Convention Centre, Hall A");
		// Row 18, the switch-event row, shows once an event is chosen.
		assertEquals(View.VISIBLE, row(18).getVisibility());
		drawer(18);
		waitShown(EventFragment.class, "My events");
		// Switching clears the active flag, the stored event home and its entry in the database.
		assertFalse(ChooseAnEvent.event_active_flag);
		assertFalse(MoozUpApplication.get_SP(app).contains("EVENT_HOME_RESULT"));
		assertFalse(app.getDb().Exists("GetEventByIdResult", "MoozupDataTable"));
	}

	@Test
	public void logOut() throws Exception {
		start(true);
		drawer(19);
		// Logging out shows a dialog and empties both preference files; the header then falls back
		// to Visitor.
		assertEquals("You have been logged out.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(MoozUpApplication.get_SP(app).getAll().isEmpty());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getAll().isEmpty());
		assertEquals("Visitor", ((TextView) row(0).findViewById(R.id.sliding_name)).getText().toString());
	}

	@Test
	public void backButton() throws Exception {
		start(true);
		a.onBackPressed();
		assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
		// After 2.1 seconds the first back press has lapsed, so the next press asks again instead
		// of exiting, and a second press right after that exits.
		ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
		a.onBackPressed();
		assertFalse(a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
		start(true);
		// f_status picks where back goes: 0 returns to the event home and 2 to the venue map.
		ChooseAnEvent.f_status = 0;
		a.onBackPressed();
		assertTrue(shown() instanceof EventHomeFragment);
		ChooseAnEvent.f_status = 2;
		a.onBackPressed();
		assertTrue(shown() instanceof VenueMapFragment);
	}

	@Test
	public void analyticsPushes() throws Exception {
		WizRocketAPI w = WizRocketAPI.getInstance(app);
		// The analytics instance is shared across tests, so only pushes after this index belong to
		// this test.
		int pushed = w.event.names.size();
		start(true);
		// The profile is pushed at start with the stored name.
		assertEquals("Asha Rao", w.profile.current.get("Name"));
		choose(R.id.my_event_list, 0);
		// Choosing an event pushes "Event Viewed" with Email, Event and EventId, the keys of
		// WizRocketUtils.getData's map.
		assertEquals("Event Viewed", w.event.names.get(pushed));
		assertEquals("asha@events.test", w.event.pushed.get(pushed).get("Email"));
		assertEquals("Startup Summit", w.event.pushed.get(pushed).get("Event"));
		assertEquals("101", w.event.pushed.get(pushed).get("EventId"));
		waitShown(EventHomeFragment.class, "Convention Centre, Hall A");
		drawer(18); // switch event, then the Upcoming grid's tap
		waitShown(EventFragment.class, "My events");
		v(R.id.events_upcoming).performClick();
		assertTrue(TestSupport.waitFor(() -> shows("Makers Community")));
		choose(R.id.grid, 2);
		// The last push belongs to the Upcoming grid's tap on event 103.
		int last = w.event.names.size() - 1;
		assertEquals("Event Viewed", w.event.names.get(last));
		assertEquals("Makers Community", w.event.pushed.get(last).get("Event"));
		assertEquals("103", w.event.pushed.get(last).get("EventId"));
		waitShown(EventHomeFragment.class, "A community of makers.");
		drawer(18); // the new list opens on Upcoming; Past has one event, which opens itself
		waitShown(EventFragment.class, "Makers Community");
		v(R.id.events_past).performClick();
		waitShown(EventHomeFragment.class, "Exhibition Grounds");
		// Past's single event, which opens by itself, is pushed as well.
		assertEquals("Winter Expo", w.event.pushed.get(w.event.names.size() - 1).get("Event"));
	}
}
