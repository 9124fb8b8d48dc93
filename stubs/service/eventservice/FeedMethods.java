/*
 * Part of the event-service STAND-IN (see EventService): the news feed (paged, likes kept per
 * person) and the meetings between persons with their answers.
 */
package eventservice;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FeedMethods {

	static void register(EventService s) {
		// posts startindex..endindex (from 1, newest first) of one event, and how many it has
		s.on("NewsFeed", (q, body) -> {
			JSONObject person = s.person(q);
			JSONArray all = EventService.where(s.data().getJSONArray("feedPosts"), "ConferenceId", q.get("conferenceid"));
			int start = Integer.parseInt(q.get("startindex"));
			int end = Math.min(Integer.parseInt(q.get("endindex")), all.length());
			JSONArray page = new JSONArray();
			for (int i = start - 1; i < end; i++) {
				page.put(post(s, all.getJSONObject(i), person));
			}
			return EventService.ok("NewsFeed", new JSONObject().put("TotalCount", all.length()).put("Feeds", page));
		});
		s.on("statuslike", (q, body) -> like(s, q, "statuslike", true));
		s.on("statusunlike", (q, body) -> like(s, q, "statusunlike", false));
		// the asking person's meetings in one event, asked by or of them
		s.on("Getmeetings", (q, body) -> {
			int me = s.person(q).getInt("PersonId");
			JSONArray all = EventService.where(s.data().getJSONArray("meetings"), "ConferenceId", q.get("conferenceid"));
			JSONArray out = new JSONArray();
			for (int i = 0; i < all.length(); i++) {
				JSONObject m = all.getJSONObject(i);
				if (m.getInt("RequesterId") == me || m.getInt("InviteeId") == me) {
					out.put(new JSONObject(m.toString()).put("RequesterName", name(s, m.getInt("RequesterId")))
							.put("InviteeName", name(s, m.getInt("InviteeId"))));
				}
			}
			return EventService.ok("Getmeetings", out);
		});
		s.on("AcceptMeeting", (q, body) -> answer(s, q, "AcceptMeeting", "Accepted"));
		s.on("DeclineMeeting", (q, body) -> answer(s, q, "DeclineMeeting", "Declined"));
	}

	/** A post as the feed shows it to person: who wrote it, how many like it, whether person does. */
	private static JSONObject post(EventService s, JSONObject p, JSONObject person) throws JSONException {
		JSONObject writer = byId(s, p.getInt("PersonId"));
		JSONArray likedBy = p.getJSONArray("LikedBy");
		return new JSONObject(p.toString()).put("PersonName", name(s, p.getInt("PersonId")))
				.put("PhotoPath", writer.getString("PhotoPath")).put("LikeCount", likedBy.length())
				.put("IsLiked", person != null && indexOf(likedBy, person.getInt("PersonId")) >= 0);
	}

	private static JSONObject like(EventService s, Map<String, String> q, String method, boolean like) throws JSONException {
		int me = s.person(q).getInt("PersonId");
		JSONObject p = EventService.where(s.data().getJSONArray("feedPosts"), "NewsFeedId", q.get("newsfeedid")).getJSONObject(0);
		JSONArray likedBy = p.getJSONArray("LikedBy");
		int at = indexOf(likedBy, me);
		if (like && at < 0) {
			likedBy.put(me);
		} else if (!like && at >= 0) {
			likedBy.remove(at);
		}
		return EventService.ok(method, post(s, p, s.person(q)));
	}

	/** The invitee's answer to a pending meeting; 404 when it is no such meeting of theirs. */
	private static JSONObject answer(EventService s, Map<String, String> q, String method, String status) throws JSONException {
		int me = s.person(q).getInt("PersonId");
		JSONArray found = EventService.where(s.data().getJSONArray("meetings"), "MeetingId", q.get("meetingid"));
		if (found.length() == 0 || found.getJSONObject(0).getInt("InviteeId") != me
				|| !"Pending".equals(found.getJSONObject(0).getString("Status"))) {
			return new JSONObject().put(method + "Result", "").put("statusCode", 404);
		}
		found.getJSONObject(0).put("Status", status);
		return EventService.ok(method, status);
	}

	private static JSONObject byId(EventService s, int id) throws JSONException {
		return EventService.where(s.data().getJSONArray("people"), "PersonId", id).getJSONObject(0);
	}

	private static String name(EventService s, int id) throws JSONException {
		return byId(s, id).getString("FirstName") + " " + byId(s, id).getString("LastName");
	}

	private static int indexOf(JSONArray ids, int id) throws JSONException {
		for (int i = 0; i < ids.length(); i++) {
			if (ids.getInt(i) == id) {
				return i;
			}
		}
		return -1;
	}
}
