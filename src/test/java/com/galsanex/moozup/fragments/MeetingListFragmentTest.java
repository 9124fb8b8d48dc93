/*
 * Opens the meetings list (drawer row 7) through FeedFragmentTest.open and checks person 1's three
 * meetings, the accept and decline buttons, how they change the service's meetings array, and a
 * getmeetingsResult reply fed straight to the activity.
 */
package com.galsanex.moozup.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.bralevo.headstartmoozup.ChooseAnEvent;
import com.bralevo.headstartmoozup.R;
import com.bralevo.headstartmoozup.TestSupport;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import eventservice.EventService;

@RunWith(RobolectricTestRunner.class)
public class MeetingListFragmentTest {

	private EventService s;
	private ChooseAnEvent a;

	private ListView openMeetings() throws Exception {
		s = TestSupport.service();
		a = FeedFragmentTest.open(7);
		// findViewById stays null until the fragment is in place, so it is checked before the
		// cast.
		assertTrue(TestSupport.waitFor(() -> a.findViewById(R.id.meeting_list) != null
				&& ((ListView) a.findViewById(R.id.meeting_list)).getChildCount() == 3));
		return (ListView) a.findViewById(R.id.meeting_list);
	}

	private String status(int meetingId) throws Exception {
		return FeedFragmentTest.find(s.data().getJSONArray("meetings"), "MeetingId", meetingId).getString("Status");
	}

	@Test
	public void meetingsListsMineAndAcceptingKeepsTheNewStatus() throws Exception {
		ListView list = openMeetings();
		assertEquals(Arrays.asList("With Ben Okafor", "13 Mar 2030, 10:30 AM", "Lounge B", "Pending", "Accept", "Decline"),
				TestSupport.texts(list.getChildAt(0)));
		// my own request: no answer buttons
		assertEquals(Arrays.asList("With Chen Li", "13 Mar 2030, 02:00 PM", "Hall A Cafe", "Accepted"),
				TestSupport.texts(list.getChildAt(1)));

		// Row 0 is meeting 1, a request sent to person 1, so it has answer buttons.
		list.getChildAt(0).findViewById(R.id.meeting_accept).performClick();
		assertTrue(TestSupport.waitFor(() -> TestSupport.texts(list.getChildAt(0)).contains("Accepted")));
		assertEquals(Arrays.asList("With Ben Okafor", "13 Mar 2030, 10:30 AM", "Lounge B", "Accepted"),
				TestSupport.texts(list.getChildAt(0)));
		assertEquals("Accepted", status(1));
	}

	@Test
	public void declineKeepsItsStatusAndTheOtherListReplyReachesTheList() throws Exception {
		ListView list = openMeetings();
		list.getChildAt(2).findViewById(R.id.meeting_decline).performClick();
		assertTrue(TestSupport.waitFor(() -> TestSupport.texts(list.getChildAt(2)).contains("Declined")));
		assertEquals("Declined", status(3));
		// Meeting 4 stays Pending, so the decline changed only meeting 3.
		assertEquals("Pending", status(4));

		// getmeetingsResult goes through Meetings to this list
		JSONArray one = new JSONArray().put(new JSONObject().put("MeetingId", 9).put("RequesterName", "Elif Kaya")
				.put("InviteeId", 1).put("Status", "Pending"));
		a.onTaskComplete(new JSONObject().put("getmeetingsResult", one).put("statusCode", 200).toString(), false);
		// The reply replaces the list, leaving the one meeting it carries.
		assertTrue(TestSupport.waitFor(() -> list.getChildCount() == 1));
		assertEquals("With Elif Kaya", TestSupport.texts(list.getChildAt(0)).get(0));
	}
}
