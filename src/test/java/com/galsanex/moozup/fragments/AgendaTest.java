/*
 * Drives the agenda screen of ChooseAnEvent. openAgenda signs in, fixes the event id, clicks
 * drawer row 2 and expands the first day; row, session and icon then read a session's shown row,
 * its model in MoozUpApplication.mainAgenda_HM and its button's drawable. The tests check how
 * sessions group by day, the add and remove toggle in both the model and the service's myAgenda
 * array, the session detail activity with its speakers, and the status dot for a session running
 * today. The tall h1000dp screen lets more of the expanded list be laid out as children, which row
 * depends on.
 */
package com.galsanex.moozup.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bralevo.headstartmoozup.AgendaSecondIntent;
import com.bralevo.headstartmoozup.ChooseAnEvent;
import com.bralevo.headstartmoozup.MoozUpApplication;
import com.bralevo.headstartmoozup.R;
import com.bralevo.headstartmoozup.TestSupport;
import com.galsanex.moozup.objects.AgendaObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import eventservice.EventService;

/** The agenda (drawer row 2), my agenda and the session detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class AgendaTest {

	/**
	 * Label of the first day, used as a key into mainAgenda_HM and as the first entry of
	 * agendaDatesList.
	 */
	private static final String DAY1 = "Tuesday, 12 March 2030";

	@Test
	public void agendaShowsDaysAddsToMyAgendaAndOpensASession() throws Exception {
		EventService s = TestSupport.service();
		s.data().getJSONArray("people").getJSONObject(2).put("PhotoPath", ""); // Chen Li, a speaker of 1002
		ChooseAnEvent a = openAgenda();
		assertEquals(Arrays.asList(DAY1, "Wednesday, 13 March 2030", "Thursday, 14 March 2030"),
				MoozUpApplication.agendaDatesList);
		View seed = row(0, 1);
		assertTrue(TestSupport.texts(seed).containsAll(Arrays.asList("10:30 am to", "12:00 pm", "Raising a seed round", "Room 2")));

		seed.findViewById(R.id.agenda_addagenda).performClick();
		// The click sends a request, so the test waits for its reply to set the model's flag
		// before checking the service side.
		assertTrue(TestSupport.waitFor(() -> session(0, 1).getIsInPersonalAgenda()));
		// Person 1 is the one signIn stores; 1002 is the seed id of day 0's second session.
		assertTrue(inMyAgenda(s, 1, 1002));

		row(0, 1).performClick();
		// Clicking a session row starts AgendaSecondIntent; the captured intent is used to build
		// that activity with the same extras.
		Intent intent = shadowOf(a).getNextStartedActivity();
		ActivityController<AgendaSecondIntent> c = Robolectric.buildActivity(AgendaSecondIntent.class, intent).setup();
		// The condition is true at once, so the loop is skipped and waitFor only idles the main
		// looper a single time.
		TestSupport.waitFor(() -> true);
		List<String> shown = TestSupport.texts(c.get().getWindow().getDecorView());
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("10:30 am - 12:00 pm", "Raising a seed round", "Room 2",
				"Two investors on what they look for.\n\n", "Ben Okafor", "Chen Li")));
		// Ben's row, once his photo is in, recycled for Chen (no photo) shows the placeholder
		ListView speakers = (ListView) c.get().findViewById(R.id.agenda_detail_speakers);
		ImageView photo = (ImageView) speakers.getChildAt(0).findViewById(R.id.speaker_Image);
		// Waits until Ben's image is no longer the dfl_user placeholder, that is, until his photo
		// has loaded.
		assertTrue(TestSupport.waitFor(() -> shadowOf(photo.getDrawable()).getCreatedFromResId() != R.drawable.dfl_user));
		// Passing row 0's view as convertView for position 1 reuses the same ImageView for Chen,
		// whose PhotoPath was emptied above.
		speakers.getAdapter().getView(1, speakers.getChildAt(0), speakers);
		assertEquals(R.drawable.dfl_user, shadowOf(photo.getDrawable()).getCreatedFromResId());
		// Pressing the action bar's home item must finish the detail activity.
		shadowOf(c.get()).clickMenuItem(android.R.id.home);
		assertTrue(c.get().isFinishing());
	}

	@Test
	public void eachDayIsOneGroupAfterReopeningAndNamesEverySpeaker() throws Exception {
		TestSupport.service();
		// Opening twice checks that a second load neither adds days nor duplicates sessions.
		openAgenda();
		openAgenda();
		assertEquals(3, MoozUpApplication.agendaDatesList.size());
		assertEquals(3, MoozUpApplication.mainAgenda_HM.get(DAY1).size());
		assertEquals(1, MoozUpApplication.mainAgenda_HM.get("Thursday, 14 March 2030").size());
		// Several speakers are listed after "by", joined with ", ".
		assertTrue(TestSupport.texts(row(0, 1)).contains("by Ben Okafor, Chen Li"));
		assertEquals(View.GONE, row(0, 2).findViewById(R.id.textView5).getVisibility());
	}

	@Test
	public void tappingTheButtonAgainTakesTheSessionOutAndBack() throws Exception {
		EventService s = TestSupport.service();
		openAgenda();
		// In the seed, session 1001 starts out in person 1's agenda.
		assertTrue(session(0, 0).getIsInPersonalAgenda());
		// A session that is in the agenda shows image_agenda_add and one that is out shows
		// image_agenda_remove, as the asserts here expect.
		assertEquals(R.drawable.image_agenda_add, icon(row(0, 0)));

		row(0, 0).findViewById(R.id.agenda_addagenda).performClick();
		assertTrue(TestSupport.waitFor(() -> !session(0, 0).getIsInPersonalAgenda()));
		assertFalse(inMyAgenda(s, 1, 1001));
		assertEquals(R.drawable.image_agenda_remove, icon(row(0, 0)));

		row(0, 0).findViewById(R.id.agenda_addagenda).performClick();
		assertTrue(TestSupport.waitFor(() -> session(0, 0).getIsInPersonalAgenda()));
		assertTrue(inMyAgenda(s, 1, 1001));
		// Toggling 1001 leaves the next session's flag alone.
		assertFalse(session(0, 1).getIsInPersonalAgenda());
	}

	@Test
	public void aSessionOfTodayNotOverYetShowsGreenWithoutNotifyingTheList() throws Exception {
		TestSupport.service().data().getJSONArray("sessions").getJSONObject(0)
				.put("NewsDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date())).put("EndTime", "11:59 PM");
		openAgenda();
		// A one-element array gives the anonymous observer a counter it can change, since captured
		// locals must be effectively final.
		int[] changes = {0};
		AgendaFragment.adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changes[0]++;
			}
		});
		// Asking the adapter directly for a fresh row (null convertView) must set the green dot
		// without calling notifyDataSetChanged, which would bump the counter.
		View today = AgendaFragment.adapter.getChildView(0, 0, false, null, AgendaFragment.expandableList);
		assertEquals(0, changes[0]);
		assertEquals(R.drawable.agenda_circle_green,
				shadowOf(((ImageView) today.findViewById(R.id.agenda_session_status)).getDrawable()).getCreatedFromResId());
	}

	/** Signs in, chooses event 101 as the event list would and clicks drawer row 2. */
	private static ChooseAnEvent openAgenda() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TestSupport.signIn(app);
		ChooseAnEvent a = Robolectric.buildActivity(ChooseAnEvent.class).setup().get();
		// EVENT_ID is stored after setup, just as choosing event 101 in the event list stores it.
		MoozUpApplication.get_SP(app).edit().putString("EVENT_ID", "101").commit();
		ChooseAnEvent.event_active_flag = true;
		((MoozUpApplication) app).setMyEventOrGroup(true);
		// Clearing the static adapter lets the wait below tell this load apart from one left over
		// from an earlier open.
		AgendaFragment.adapter = null;
		ChooseAnEvent.mDrawerList.performItemClick(
				ChooseAnEvent.mDrawerList.getAdapter().getView(2, null, ChooseAnEvent.mDrawerList), 2, 2);
		assertTrue(TestSupport.waitFor(() -> AgendaFragment.adapter != null));
		ExpandableListView list = AgendaFragment.expandableList;
		// Clicking group 0 expands the first day; the next wait lasts until its session rows are
		// laid out under the header.
		list.performItemClick(list.getChildAt(0), 0, 0);
		TestSupport.waitFor(() -> list.getChildCount() > 1);
		return a;
	}

	/** The shown row of a session (the day must be open). */
	private static View row(int day, int session) {
		ExpandableListView list = AgendaFragment.expandableList;
		// The flat list position minus the first visible position is the index among the laid-out
		// children; getChildAt gives null when the row is off screen.
		return list.getChildAt(list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(day, session))
				- list.getFirstVisiblePosition());
	}

	private static AgendaObject session(int day, int session) {
		return MoozUpApplication.mainAgenda_HM.get(MoozUpApplication.agendaDatesList.get(day)).get(session);
	}

	private static int icon(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.agenda_addagenda)).getDrawable()).getCreatedFromResId();
	}

	private static boolean inMyAgenda(EventService s, int person, int session) throws Exception {
		// The array is read from the service data itself, so it reflects every change the service
		// has saved.
		JSONArray mine = s.data().getJSONArray("myAgenda");
		for (int i = 0; i < mine.length(); i++) {
			if (mine.getJSONObject(i).getInt("PersonId") == person && mine.getJSONObject(i).getInt("SessionId") == session) {
				return true;
			}
		}
		return false;
	}
}
