/*
 * Robolectric tests of how incoming push messages and GCM registration are handled. deliver sends
 * a GCM RECEIVE intent as an ordered broadcast, lets the receiver run, then builds
 * GcmIntentService from the service intent the receiver started and runs it on the test thread;
 * push turns what that posted and broadcast into one string to compare. The default
 * SharedPreferences hold the person id a push must match and the counters checked afterwards.
 */
package com.bralevo.headstartmoozup;

import static com.bralevo.headstartmoozup.RsvpNotificationsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.galsanex.moozup.gcm.GcmIntentService;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Push messages through GcmBroadcastReceiver, and the registration. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/**
	 * BADGE is the summary of the badge broadcast that ends each handled push's string; its 7 is
	 * the unread count deliver puts in every message.
	 */
	private static final String APP = "organiser@events.test", BADGE = "BADGE_COUNT_UPDATE 7; ";
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	/** Delivers a push as the push stand-in would; returns what the app posted and broadcast. */
	private String push(String flag, String person, String appName) throws Exception {
		// Cancelling first keeps earlier pushes' notifications out of this summary; deliver clears
		// the broadcast list in the same way.
		NotificationManager nm = app.getSystemService(NotificationManager.class);
		nm.cancelAll();
		deliver(flag, person, appName);

		String out = "";
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			Intent open = shadowOf(n.contentIntent).getSavedIntent();
			assertEquals(AllNotificationsActivity.class.getName(), open.getComponent().getClassName());
			out += "open " + open.getIntExtra("FLAG", 0) + " " + new JSONObject(open.getStringExtra("INFO")).get("message") + "; ";
		}
		for (Intent b : shadowOf(app).getBroadcastIntents()) {
			// The number is FLAG if present, else ID, else badge_count, else 0; the feed
			// broadcast's 101 matches the id extra deliver sends.
			out += b.getAction().replace("android.intent.action.", "") + " "
					+ b.getIntExtra("FLAG", b.getIntExtra("ID", b.getIntExtra("badge_count", 0))) + "; ";
		}
		return out;
	}

	private void deliver(String flag, String person, String appName) {
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("flagnumber", flag)
				.putExtra("personid", person).putExtra("appname", appName).putExtra("title", "T")
				.putExtra("message", "M" + flag).putExtra("unreadnotificationcount", "7").putExtra("newsfeedcount", "3")
				.putExtra("id", "101").putExtra("fromid", "3");
		app.sendOrderedBroadcast(message, null);
		// Idling lets the receiver run; clearing then drops the RECEIVE broadcast so push reads
		// only the service's broadcasts, and handleIntent runs the service's work synchronously on
		// this thread.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(app).clearBroadcastIntents();
		Robolectric.buildIntentService(GcmIntentService.class, shadowOf(app).getNextStartedService()).create().handleIntent();
	}

	private void signedInForPushes() throws Exception {
		TestSupport.service();
		// Person id 1 matches the person the pushes below address.
		prefs.edit().putInt("personid", 1).commit();
		ChooseAnEvent.choose_status = false;
	}

	@Test
	public void eachFlagPostsOrBroadcastsAndSetsTheBadge() throws Exception {
		signedInForPushes();
		// Flags 2, 5 and 6 all post with FLAG 2, flag 4 posts with FLAG 4 but broadcasts 3, and
		// flag 3 posts nothing and only broadcasts the feed update.
		assertEquals("open 1 M1; my_notifi_call 1; " + BADGE, push("1", "1", APP));
		assertEquals("open 2 M2; my_notifi_call 2; " + BADGE, push("2", "1", APP));
		assertEquals("my_feed_call 101; " + BADGE, push("3", "1", APP));
		assertEquals("open 4 M4; my_notifi_call 3; " + BADGE, push("4", "1", APP));
		assertEquals("open 2 M5; my_notifi_call 2; " + BADGE, push("5", "1", APP));
		assertEquals("open 2 M6; my_notifi_call 2; " + BADGE, push("6", "1", APP));

		assertEquals(1, prefs.getInt("announcement_notifi", 0));
		assertEquals(2, prefs.getInt("network_notifi", 0));
		assertEquals(1, prefs.getInt("feed_NotificationCount", 0));
		// Each push carried an unread count of 7 and the stored total is still 7, so that count is
		// stored as sent, not summed.
		assertEquals(7, prefs.getInt("all_NotificationsCount", 0));
		assertTrue(((MoozUpApplication) app).getChatFriendsId().contains(3));
	}

	@Test
	public void countersAddToWhatIsStoredAndOthersMessagesDoNothing() throws Exception {
		signedInForPushes();
		prefs.edit().putInt("announcement_notifi", 3).putInt("feed_NotificationCount", 2).commit();
		// A push for person 2, or with another app name, neither posts nor broadcasts, and the
		// stored 3 is left as it was.
		assertEquals("", push("1", "2", APP));
		assertEquals("", push("1", "1", "other@events.test"));
		assertEquals(3, prefs.getInt("announcement_notifi", 0));

		push("1", "1", APP);
		push("3", "1", APP);
		// From the stored 3 and 2, one flag-1 push and one flag-3 push bring the counters to 4 and
		// 5.
		assertEquals(4, prefs.getInt("announcement_notifi", 0));
		assertEquals(5, prefs.getInt("feed_NotificationCount", 0));

		// the system restarts the sticky service with no intent
		ReflectionHelpers.callInstanceMethod(Robolectric.buildIntentService(GcmIntentService.class).create().get(),
				"onHandleIntent", ClassParameter.from(Intent.class, null));
	}

	@Test
	public void feedPushesInTheBackgroundEachOpenTheNotifications() throws Exception {
		signedInForPushes();
		RunningAppProcessInfo cached = new RunningAppProcessInfo();
		cached.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
		// With a cached process as the only one listed, the app is in the background, where a
		// flag-3 push posts a notification it does not post in the first test.
		shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Arrays.asList(cached));
		deliver("3", "1", APP);
		deliver("3", "1", APP);
		List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
		assertEquals(2, shown.size());
		for (Notification n : shown) {
			n.contentIntent.send();
			assertEquals(AllNotificationsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void theEventListRegistersAndKeepsTheIdWithThePerson() throws Exception {
		TestSupport.service();
		TestSupport.signIn(app);
		Robolectric.buildActivity(ChooseAnEvent.class).setup();
		// Registration finishes off the main thread after setup, hence the wait; the second
		// register call below must give the same id that was stored.
		assertTrue(await(() -> prefs.contains("registration_id")));
		assertEquals(1, prefs.getInt("personid", 0));
		assertEquals(GoogleCloudMessaging.getInstance(app).register(app.getString(R.string.gcm_sender_id)),
				prefs.getString("registration_id", null));
	}
}
