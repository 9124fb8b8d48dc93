/*
 * Robolectric tests that click a ChooseAnEvent drawer row for a given event and check the screen
 * it opens: the FAQ text loaded into FaqsFragment's web view, and the venue map's bitmap and zoom
 * limit. openRow does the shared setup and the click, and faqsShown, scale and pinch read or drive
 * the result.
 */
package com.bralevo.headstartmoozup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.galsanex.moozup.fragments.FaqsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Drawer rows 14 (FAQs) and 15 (venue map). */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

	/**
	 * The event id goes into the preferences and the static event_active_flag is set before the
	 * click, so the row opens for that event; position is the drawer row index.
	 */
	private static ChooseAnEvent openRow(String eventId, int position) throws Exception {
		TestSupport.signIn(RuntimeEnvironment.getApplication());
		ChooseAnEvent a = Robolectric.buildActivity(ChooseAnEvent.class).setup().get();
		MoozUpApplication.get_SP(a).edit().putString("EVENT_ID", eventId).commit();
		ChooseAnEvent.event_active_flag = true;
		ListView list = ChooseAnEvent.mDrawerList;
		// The row view is built by the adapter rather than taken from the list's children, which
		// need not exist without a layout pass.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		// Runs the main-thread work the click queued, such as the fragment transaction.
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	private static String faqsShown(String eventId) throws Exception {
		openRow(eventId, 14);
		// If this wait times out, getLastLoadData() stays null and the next line fails with a
		// NullPointerException.
		TestSupport.waitFor(() -> shadowOf(FaqsFragment.faq_text).getLastLoadData() != null);
		return shadowOf(FaqsFragment.faq_text).getLastLoadData().data;
	}

	@Test
	public void faqsShowTheEventsFaqs() throws Exception {
		TestSupport.service();
		String shown = faqsShown("101");
		assertTrue(shown, shown.contains("<h3>Where do I collect my badge?</h3>"));
	}

	@Test
	public void faqsOfAnEventWithoutFaqsSayNotPosted() throws Exception {
		TestSupport.service();
		assertEquals("Sorry!! FAQ's for this event are not posted", faqsShown("102"));
	}

	@Test
	public void venueMapShowsTheMapAndZoomsUpToFourTimes() throws Exception {
		TestSupport.service();
		ChooseAnEvent a = openRow("101", 15);
		TouchImageView map = (TouchImageView) a.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();
		assertTrue(TestSupport.waitFor(() -> map.getDrawable() instanceof BitmapDrawable)); // loaded off the main thread
		assertEquals(320, ((BitmapDrawable) map.getDrawable()).getBitmap().getWidth());
		// Measuring and laying out at 480 by 640 gives the view a size, so the matrix read next
		// holds its starting scale.
		map.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
		map.layout(0, 0, 480, 640);
		float fit = scale(map);
		// Fingers 20 px apart spread to 4000 px, a 200-fold growth in span, yet the scale must
		// stop at four times the starting one.
		pinch(map, 20, 400, 4000);
		assertEquals(4 * fit, scale(map), 0.001f);
	}

	private static float scale(TouchImageView v) {
		float[] m = new float[9];
		v.getImageMatrix().getValues(m);
		return m[Matrix.MSCALE_X];
	}

	/** A finger down, a second one down (the first span apart), then both moved apart through the other spans. */
	private static void pinch(View v, float... spans) {
		// For n spans n + 1 events go out around (240, 320): with 20, 400 and 4000 the first
		// finger goes down at x 230, the second at 250, then both move to 40 and 440, then to
		// -1760 and 2240, each event 10 ms after the last.
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= spans.length; i++) {
			float span = spans[Math.max(0, i - 1)];
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 1
					? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
			int count = i == 0 ? 1 : 2;
			MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
			MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
			for (int p = 0; p < count; p++) {
				props[p] = new MotionEvent.PointerProperties();
				props[p].id = p;
				coords[p] = new MotionEvent.PointerCoords();
				coords[p].x = 240 + (p == 0 ? -span : span) / 2;
				coords[p].y = 320;
			}
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		}
	}
}
