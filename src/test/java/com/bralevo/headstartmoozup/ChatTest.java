/*
 * Drives the chat screens under Robolectric. DirectoryTest.openRow signs in, picks event 101 and
 * opens drawer row 11, and grid then waits until the conversations grid has drawn a child for each
 * adapter item before any text is read. Each tap is checked through the intent it starts, whose
 * NAME extra names the person. The chat screen itself is built straight from such an intent and
 * then fed a broadcast.
 */
package com.bralevo.headstartmoozup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.SearchView;

import com.galsanex.moozup.fragments.ChatFriendsFragment;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

/** Chat: the conversations grid (drawer row 11), starting a chat, the chat screen. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	private static GridView grid(android.app.Activity a, int id) throws Exception {
		// The grid fills after the service replies, so waitFor polls until the view exists, has an
		// adapter and shows every row; comparing child count with adapter count keeps a
		// half-laid-out grid from being read.
		assertTrue(TestSupport.waitFor(() -> a.findViewById(id) != null && ((GridView) a.findViewById(id)).getAdapter() != null
				&& ((GridView) a.findViewById(id)).getChildCount() == ((GridView) a.findViewById(id)).getAdapter().getCount()));
		return (GridView) a.findViewById(id);
	}

	@Test
	public void theGridShowsMyConversationsPeopleSearchFiltersThemAndATapOpensTheChat() throws Exception {
		ChooseAnEvent a = DirectoryTest.openRow(11);
		GridView grid = grid(a, R.id.friends_grid);
		assertEquals(Arrays.asList("Ben Okafor", "Chen Li"), TestSupport.texts(grid));
		// the menu made before the people came is made again with the search shown
		assertTrue(shadowOf(a).getOptionsMenu().findItem(R.id.conversations_search).isVisible());
		((SearchView) a.findViewById(R.id.conversations_search)).setQuery("LI", false);
		// The query matches regardless of case, so "LI" keeps only the one conversation whose name
		// holds it; the grid updates later, hence the wait.
		assertTrue(TestSupport.waitFor(() -> grid.getChildCount() == 1));
		assertEquals(Arrays.asList("Chen Li"), TestSupport.texts(grid));
		grid.getChildAt(0).performClick();
		Intent chat = shadowOf(a).getNextStartedActivity();
		assertEquals(ChatingActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("Chen Li", chat.getStringExtra("NAME"));
		((SearchView) a.findViewById(R.id.conversations_search)).setQuery("", false);
		// Clearing the query must bring both conversations back, which shows that the filter runs
		// over the full list and not over the last filtered one.
		assertTrue(TestSupport.waitFor(() -> grid.getChildCount() == 2));
	}

	@Test
	public void addUserListsTheEventsDirectoryAndATapOpensTheChat() throws Exception {
		ChooseAnEvent a = DirectoryTest.openRow(11);
		grid(a, R.id.friends_grid);
		((ChatFriendsFragment) ChooseAnEvent.fragment).onOptionsItemSelected(new RoboMenuItem(R.id.meeting_add_user));
		// The add-user item goes straight to the fragment held in ChooseAnEvent.fragment, and the
		// intent it starts is then built into ChattingRequestActivity, which lists the event's
		// whole directory.
		Intent started = shadowOf(a).getNextStartedActivity();
		ChattingRequestActivity request = Robolectric.buildActivity(ChattingRequestActivity.class, started).setup().get();
		GridView grid = grid(request, R.id.chatting_request_grid);
		assertEquals(Arrays.asList("Asha Rao", "Ben Okafor", "Chen Li", "Dana Silva"), TestSupport.texts(grid));
		// The fourth cell is tapped, and the NAME extra it sends must match that cell's text.
		grid.getChildAt(3).performClick();
		assertEquals("Dana Silva", shadowOf(request).getNextStartedActivity().getStringExtra("NAME"));
	}

	@Test
	public void theChatScreenShowsItsPersonThenABroadcastsSenderWhileInFront() throws Exception {
		TestSupport.service();
		Intent intent = new Intent().putExtra("NAME", "Chen Li").putExtra("IMG", "person3.png");
		ActivityController<ChatingActivity> c = Robolectric.buildActivity(ChatingActivity.class, intent).setup();
		assertTrue(TestSupport.texts(c.get().getWindow().getDecorView()).contains("Chen Li"));
		// chat_status is static; it is true while the chat screen is resumed, and pausing must
		// clear it.
		assertTrue(ChatingActivity.chat_status);
		c.get().sendBroadcast(new Intent("my_chat_call").putExtra("NAME", "Ben Okafor").putExtra("IMG", "person2.png"));
		// The broadcast is delivered through the main looper, so the looper is idled before the
		// screen is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(TestSupport.texts(c.get().getWindow().getDecorView()).contains("Ben Okafor"));
		c.pause();
		assertFalse(ChatingActivity.chat_status);
		ChatingActivity.finishActivity();
		assertTrue(c.get().isFinishing());
	}
}
