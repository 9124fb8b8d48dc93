/*
 * Starts the launcher activity on freshly reset service data and checks it through the app's
 * static fields: the event adapter's count, the drawer's rows, and the texts shown in
 * EventFragment's grid.
 */
package com.bralevo.headstartmoozup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.galsanex.moozup.adapters.ChooseAnEventAdapter;
import com.galsanex.moozup.fragments.EventFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The launcher activity opens with the drawer and the stand-in's events. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void visitorSeesDrawerAndAllEvents() throws Exception {
		TestSupport.service();
		assertTrue(RuntimeEnvironment.getApplication() instanceof MoozUpApplication);
		ChooseAnEvent a = Robolectric.buildActivity(ChooseAnEvent.class).setup().get();
		// waitFor keeps running the main looper until the event replies have filled the adapter
		// with the seed's five events.
		assertTrue(TestSupport.waitFor(() -> ChooseAnEventAdapter.adapterData.size() == 5));

		ListView drawer = ChooseAnEvent.mDrawerList;
		assertEquals(21, drawer.getAdapter().getCount());
		// Row 0 is the drawer header; nobody is signed in, so its name field reads "Visitor".
		TextView name = (TextView) drawer.getAdapter().getView(0, null, drawer)
				.findViewById(R.id.sliding_name);
		assertEquals("Visitor", name.getText().toString());
		assertEquals("Home", drawer.getAdapter().getView(1, null, drawer).getTag());

		// texts skips views that are not shown, so only events the grid has laid out are counted.
		List<String> shown = TestSupport.texts(EventFragment.grid);
		assertTrue(shown.toString(), shown.contains("Startup Summit"));
		assertTrue(shown.contains("Founders Meetup"));
	}
}
