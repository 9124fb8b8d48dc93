/*
 * Checks two things ChooseAnEvent does when it starts, each time after TestSupport.service() has
 * reset the service data and the app's statics. updateAlertShownFor sets the store version in the
 * service data, starts the activity, lets the replies land with settle, and then looks through the
 * shown dialogs for the update alert's title. The crash test lets an uncaught exception on a
 * worker thread write stack.trace, starts the activity again, and expects a chooser carrying the
 * trace in a mail, with the file gone afterwards.
 */
package com.bralevo.headstartmoozup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import eventservice.EventService;

/** What ChooseAnEvent checks as it starts: the store's version, a crash's trace. */
@RunWith(RobolectricTestRunner.class)
public class StartChecksTest {

	/** null: the store page shows no version. */
	private static boolean updateAlertShownFor(String storeVersion) throws Exception {
		EventService s = TestSupport.service();
		// With org.json, putting a null value removes the key, so the null case leaves the page
		// with no version at all.
		s.data().getJSONObject("store").put("softwareVersion", storeVersion);
		synchronized (s) { // the store page comes after the start: the start does not wait for it
			Robolectric.buildActivity(ChooseAnEvent.class).setup();
		}
		// Settling after the lock is released lets the store reply and any dialog it opens arrive
		// before the scan below.
		TestSupport.settle();
		// No stack.trace file means the start itself did not crash.
		assertFalse(RuntimeEnvironment.getApplication().getFileStreamPath("stack.trace").exists());
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// String.valueOf turns a null title into "null", so a dialog without a title never
			// matches.
			if ("Update Alert...".equals(String.valueOf(shadowOf(d).getTitle()))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void anotherStoreVersionAsksToUpdate() throws Exception {
		assertTrue(updateAlertShownFor("1.05"));
	}

	@Test
	public void theAppsOwnVersionAsksNothing() throws Exception {
		// The version the app itself declares in R.string.APP_VERSION_NAME must give no alert.
		assertFalse(updateAlertShownFor(RuntimeEnvironment.getApplication().getString(R.string.APP_VERSION_NAME)));
		assertFalse(updateAlertShownFor(null));
	}

	@Test
	public void aCrashIsOfferedAsAReportOnTheNextStartOnce() throws Exception {
		TestSupport.service();
		// Clearing the default handler means the handler in force when the thread dies is whatever
		// the activity's start installs; the finally puts the earlier handler back so later tests
		// do not inherit the app's.
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(null);
		try {
			Robolectric.buildActivity(ChooseAnEvent.class).setup();
			Thread crash = new Thread(() -> {
				throw new IllegalStateException("venue list broke");
			});
			crash.start();
			// The uncaught-exception handler runs on the dying thread before it ends, so after
			// join the trace file has been written.
			crash.join();
			File trace = RuntimeEnvironment.getApplication().getFileStreamPath("stack.trace");
			assertTrue(trace.exists());

			ChooseAnEvent next = Robolectric.buildActivity(ChooseAnEvent.class).setup().get();
			Intent chooser = shadowOf(next).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			// A chooser carries the intent it wraps in EXTRA_INTENT.
			Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("IllegalStateException: venue list broke"));
			// The file is deleted once it has been offered, so the next start offers no report.
			assertFalse(trace.exists());
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}
}
