/*
 * Checks the sponsors (drawer row 5) and exhibitors (row 6) screens of event 101 and the company
 * details they open. open signs in, builds ChooseAnEvent, stores the event and then clicks the
 * row; tap clicks rows by their text and returns the next started intent; details builds a details
 * activity from that intent and waits until its title reads "Company: " plus the name.
 */
package com.bralevo.headstartmoozup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.galsanex.moozup.fragments.PartnersFragment;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CompaniesTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Event 101 chosen, then the drawer row clicked. */
	private ChooseAnEvent open(int row) throws Exception {
		TestSupport.service();
		TestSupport.signIn(app);
		ChooseAnEvent activity = Robolectric.buildActivity(ChooseAnEvent.class).setup().get();
		// Choosing event 101 is imitated by writing its id to the app's preferences and setting
		// the static flag, with no tap on the event list.
		MoozUpApplication.get_SP(app).edit().putString("EVENT_ID", "101").commit();
		ChooseAnEvent.event_active_flag = true;
		ChooseAnEvent.mDrawerList.performItemClick(
				ChooseAnEvent.mDrawerList.getAdapter().getView(row, null, null), row, row);
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** The row of list holding text, clicked; the intent it started. */
	private static Intent tap(Activity activity, ViewGroup list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (TestSupport.texts(list.getChildAt(i)).contains(text)) {
				// Each matching row is clicked, not only the first, so callers pass a text that
				// only one row holds.
				list.getChildAt(i).performClick();
			}
		}
		// This is null when no row matched or when the click started nothing.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static <T extends Activity> T details(Class<T> type, Intent intent, String name) throws Exception {
		final T activity = Robolectric.buildActivity(type, intent).setup().get();
		final TextView title = (TextView) activity.findViewById(R.id.company_profile_name);
		// The title fills only once the company reply arrives, so it is polled.
		assertTrue(TestSupport.waitFor(() -> ("Company: " + name).equals(title.getText().toString())));
		return activity;
	}

	@Test
	public void sponsorsGroupedByCategoryOpenTheTappedCompany() throws Exception {
		ChooseAnEvent activity = open(5);
		// Seven children are three category headers and four companies; texts then gives each
		// header followed by each company's name and website.
		assertTrue(TestSupport.waitFor(() -> PartnersFragment.expandableList.getChildCount() == 7));
		assertEquals(Arrays.asList("Gold", "Rao Labs", "http://raolabs.test", "Li Robotics", "http://lirobotics.test",
				"Silver", "Okafor Ventures", "http://okafor.test", "Media Partner", "Summit Radio", "http://radio.test"),
				TestSupport.texts(PartnersFragment.expandableList));

		Intent intent = tap(activity, PartnersFragment.expandableList, "Rao Labs");
		assertEquals("11", intent.getStringExtra("COMPANY_ID"));
		CompanyDetails details = details(CompanyDetails.class, intent, "Rao Labs");
		// The website label has two spaces before the address.
		assertEquals(Arrays.asList("Company: Rao Labs", "Website:  http://raolabs.test", "Facebook", "LinkedIn", "About",
				"Lab robots for small teams."), TestSupport.texts(details.findViewById(android.R.id.content)));
		assertEquals("Rao Labs", ((TextView) details.findViewById(R.id.actionbar_title)).getText().toString());
	}

	@Test
	public void exhibitorRowOpensItsDetailsWithItsPersons() throws Exception {
		ChooseAnEvent activity = open(6);
		final ViewGroup list = (ViewGroup) activity.findViewById(R.id.listExhibitors);
		assertTrue(TestSupport.waitFor(() -> list.getChildCount() == 3));
		assertEquals(Arrays.asList("Rao Labs", "Li Robotics", "Summit Radio"), TestSupport.texts(list));

		Intent intent = tap(activity, list, "Li Robotics");
		// POSITION_ID is the row's index in the list (the second row, so 1), while COMPANY_ID is
		// the company's own id as a string.
		assertEquals(1, intent.getIntExtra("POSITION_ID", -1));
		assertEquals("13", intent.getStringExtra("COMPANY_ID"));
		CompanyDetailsExhibitors details = details(CompanyDetailsExhibitors.class, intent, "Li Robotics");
		// The persons strip shows each person's name followed by their designation.
		assertEquals(Arrays.asList("Chen Li", "CTO"),
				TestSupport.texts(details.findViewById(R.id.exhibitors_horizontal_list_layout)));
	}

	@Test
	public void aLinkOpensInWebActivityOnlyWhenItIsAUrl() throws Exception {
		TestSupport.service();
		MoozUpApplication.get_SP(app).edit().putString("EVENT_ID", "101").commit();
		CompanyDetails details = details(CompanyDetails.class,
				new Intent(app, CompanyDetails.class).putExtra("COMPANY_ID", "11"), "Rao Labs");
		// This company's Twitter link is hidden.
		assertEquals(View.GONE, details.findViewById(R.id.company_profile_twitter).getVisibility());

		details.findViewById(R.id.company_profile_linkedin).performClick();
		// The LinkedIn value is not a URL, so a toast shows and nothing starts, which leaves the
		// next started intent null.
		assertEquals("NOT A VALID URL", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(details).getNextStartedActivity());

		details.findViewById(R.id.company_profile_facebook).performClick();
		Intent intent = shadowOf(details).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
		WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
		// The Facebook address is passed to WebActivity, whose WebView must have loaded exactly
		// that address.
		assertEquals("https://facebook.test/raolabs",
				shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
		// Home in the action bar finishes WebActivity.
		web.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(web.isFinishing());
	}
}
