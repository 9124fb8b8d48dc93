package com.bralevo.headstartmoozup;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.galsanex.moozup.adapters.ChooseAnEventAdapter;
import com.galsanex.moozup.fragments.EventFragment;

import eventservice.EventService;

/** What the tests and the launcher share: the stand-in service, a signed-in user, waiting. */
public final class TestSupport {

	private TestSupport() {
	}

	/**
	 * Starts the event-service stand-in (once per JVM) with fresh seed data, and sets the app's
	 * static state as a new process has it (Robolectric keeps statics from test to test).
	 */
	public static EventService service() throws Exception {
		settle();
		EventService s = EventService.start();
		s.reset();
		EventFragment.api_ResultName = "GetAlleventsbyorganiser";
		EventFragment.j_arr = null;
		EventFragment.FLAG_RSVP_CHECK = false;
		ChooseAnEvent.f_status = 0;
		ChooseAnEvent.showEventHome = false;
		ChooseAnEvent.event_active_flag = true;
		ChooseAnEventAdapter.adapterData.clear();
		ChooseAnEventAdapter.tempAdapterData.clear();
		return s;
	}

	/** Stores the preferences a login would have stored for the seed's person 1. */
	public static void signIn(Context context) {
		MoozUpApplication.get_SP(context).edit().putString("username", "asha@events.test")
				.putString("password", "secret").putInt("PKPersonId", 1).putString("FirstName", "Asha")
				.putString("LastName", "Rao").commit();
	}

	/**
	 * Runs the main looper until no request is on its way (so the replies of the last test's
	 * requests arrive now, not in the next test) and a frame that the clock left due has run.
	 */
	public static void settle() throws InterruptedException {
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		for (int i = 0; i < 2; i++) {
			waitFor(() -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty());
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	/** Runs the main looper until the condition holds (the replies of Tasks arrive) or 10 s pass. */
	public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
		long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
		while (!done.getAsBoolean() && System.nanoTime() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return done.getAsBoolean();
	}

	/** The texts of the shown TextViews under v, in layout order. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.length() > 0) {
				out.add(t.toString());
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
