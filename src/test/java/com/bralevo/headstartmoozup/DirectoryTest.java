/*
 * Tests the directory (drawer row 4) and the profiles. openRow, which ChatTest shares, signs in,
 * writes event 101 to the preferences, sets the static active flag and clicks a drawer row.
 * openDirectory first clears the static peopleAdapter so that its wait sees this run's adapter.
 * rows and stars read the shown texts and the starred flags of the first group.
 */
package com.bralevo.headstartmoozup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;

import com.galsanex.moozup.adapters.PeopleAdapter;
import com.galsanex.moozup.fragments.PeopleFragment;
import com.galsanex.moozup.utils.P_Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

/** The directory and the profile, through the drawer of ChooseAnEvent. */
@RunWith(RobolectricTestRunner.class)
public class DirectoryTest {

	/** Signs in, chooses event 101 and clicks drawer row `row`. */
	static ChooseAnEvent openRow(int row) throws Exception {
		TestSupport.service();
		TestSupport.signIn(RuntimeEnvironment.getApplication());
		ChooseAnEvent a = Robolectric.buildActivity(ChooseAnEvent.class).setup().get();
		MoozUpApplication.get_SP(a).edit().putString("EVENT_ID", "101").commit();
		ChooseAnEvent.event_active_flag = true;
		// The row view comes from the drawer adapter's getView because the drawer is not drawn;
		// the item id is the list's own id for that position.
		ChooseAnEvent.mDrawerList.performItemClick(ChooseAnEvent.mDrawerList.getAdapter().getView(row, null, ChooseAnEvent.mDrawerList),
				row, ChooseAnEvent.mDrawerList.getItemIdAtPosition(row));
		return a;
	}

	private static ChooseAnEvent openDirectory() throws Exception {
		// peopleAdapter is static and outlives each test, so it is nulled here; the wait below
		// then holds only once this directory's reply has come in.
		PeopleFragment.peopleAdapter = null;
		ChooseAnEvent a = openRow(4);
		// The list is read only after it shows more than four children, that is, after the reply
		// has filled it.
		assertTrue(TestSupport.waitFor(() -> PeopleFragment.peopleAdapter != null && PeopleFragment.expandableList.getChildCount() > 4));
		return a;
	}

	private static List<String> rows() {
		return TestSupport.texts(PeopleFragment.expandableList);
	}

	private static void search(ChooseAnEvent a, String query) {
		((EditText) a.findViewById(R.id.people_search)).setText(query);
		// The search reacts to the text change on the main looper, so the looper is idled before
		// the rows are read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void directoryShowsTheEventsPeopleWithTheirStars() throws Exception {
		ChooseAnEvent a = openDirectory();
		assertEquals(Arrays.asList("Asha Rao", "Rao Labs", "Ben Okafor", "Okafor Ventures", "Chen Li", "Li Robotics",
				"Dana Silva", "Silva Design"), rows());
		assertTrue(TestSupport.texts(a.getWindow().getDecorView()).contains("Directory"));
		// no star of one's own; the seed's star for Chen shows
		assertEquals(View.INVISIBLE, PeopleFragment.expandableList.getChildAt(1).findViewById(R.id.people_addto_stared).getVisibility());
		// stars follows the first group's order, and in the service's data only the third person
		// is starred.
		assertEquals(Arrays.asList(false, false, true, false), stars());
	}

	@Test
	public void searchKeepsThoseWithANameWordHoldingItFromTheWholeListAndClearingShowsAll() throws Exception {
		ChooseAnEvent a = openDirectory();
		// Each person's row comes with their company's row. A person is kept when their name holds
		// the query, case ignored, and the company comes along with them. So "l" keeps two people,
		// and a company name holding an "L" does not keep its row. "l" is also matched against the
		// whole list, not against the "LI" result.
		search(a, "LI");
		assertEquals(Arrays.asList("Chen Li", "Li Robotics"), rows());
		search(a, "l");
		assertEquals(Arrays.asList("Chen Li", "Li Robotics", "Dana Silva", "Silva Design"), rows());
		search(a, "zz");
		assertEquals(View.VISIBLE, PeopleFragment.defaultLayout.getVisibility());
		assertEquals(View.GONE, PeopleFragment.swipeView.getVisibility());
		assertEquals("No data found", PeopleFragment.no_internet.getText().toString());
		search(a, "");
		assertEquals(View.VISIBLE, PeopleFragment.swipeView.getVisibility());
		// Clearing brings back all eight rows, four people and their companies.
		assertEquals(8, rows().size());
	}

	@Test
	public void aStarTappedInAFilteredListFlipsThatPersonAndSurvivesAPullToRefresh() throws Exception {
		ChooseAnEvent a = openDirectory();
		search(a, "dana");
		// With "dana" as the filter, child 1 is that person's row; the click must flip the fourth
		// person in the full data, not the first.
		PeopleFragment.expandableList.getChildAt(1).findViewById(R.id.people_addto_stared).performClick();
		// The star changes only after the service replies, so it is waited for.
		assertTrue(TestSupport.waitFor(() -> stars().get(3)));
		assertEquals(Arrays.asList(false, false, true, true), stars());
		assertEquals(R.drawable.star_true, shadowOf(((android.widget.ImageView) PeopleFragment.expandableList.getChildAt(1)
				.findViewById(R.id.people_addto_stared)).getDrawable()).getCreatedFromResId());

		// The refresh listener is read from SwipeRefreshLayout's private field and called
		// directly, as a pull would; a new adapter instance shows that the reload is done, and the
		// star must still be set after it.
		PeopleAdapter before = PeopleFragment.peopleAdapter;
		((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(PeopleFragment.swipeView, "mListener")).onRefresh();
		assertTrue(TestSupport.waitFor(() -> PeopleFragment.peopleAdapter != before));
		assertEquals(Arrays.asList(false, false, true, true), stars());
	}

	@Test
	public void theHeaderOpensOnesOwnProfileBeforeAnEventIsChosenAndARowThatPersonsProfile() throws Exception {
		TestSupport.service();
		TestSupport.signIn(RuntimeEnvironment.getApplication());
		ChooseAnEvent start = Robolectric.buildActivity(ChooseAnEvent.class).setup().get();
		// The profile layout in drawer row 0, the header, opens the user's own profile even before
		// an event is chosen.
		ChooseAnEvent.adapter.getView(0, null, ChooseAnEvent.mDrawerList).findViewById(R.id.profile_layout).performClick();
		List<String> own = TestSupport.texts(profile(shadowOf(start).getNextStartedActivity()).getWindow().getDecorView());
		assertTrue(own.toString(), own.containsAll(Arrays.asList("Asha Rao", "Founder", "Rao Labs")));

		ChooseAnEvent a = openDirectory();
		// Child 3 opens the profile of user 3, whose id goes in the USER_ID extra.
		PeopleFragment.expandableList.getChildAt(3).performClick();
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals("3", started.getStringExtra("USER_ID"));
		MyProfile2 profile = profile(started);
		List<String> texts = TestSupport.texts(profile.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Chen Li", "CTO", "Li Robotics")));
		profile.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(profile.isFinishing());
	}

	/** Opens the profile that the intent names and waits for its directory reply. */
	private static MyProfile2 profile(Intent started) throws Exception {
		MyProfile2 profile = Robolectric.buildActivity(MyProfile2.class, started).setup().get();
		// The profile fills from the directory reply, so its name view is polled until it holds
		// text.
		assertTrue(TestSupport.waitFor(() -> TestSupport.texts(profile.findViewById(R.id.profile_name)).size() > 0));
		return profile;
	}

	private static List<Boolean> stars() {
		List<Boolean> out = new ArrayList<Boolean>();
		// childItems holds one list per group; only group 0 is read, in the order the service
		// sent.
		for (P_Util p : (ArrayList<P_Util>) PeopleFragment.childItems.get(0)) {
			out.add(p.isStared());
		}
		return out;
	}
}
