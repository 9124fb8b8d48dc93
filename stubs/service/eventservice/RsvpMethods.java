/*
 * Part of the event-service STAND-IN (see EventService): notifications, and the RSVP invitations.
 */
package eventservice;

import org.json.JSONArray;
import org.json.JSONObject;

class RsvpMethods {

	static void register(EventService s) {
		// the asking person's unread notifications, of one event (conferenceid) or of the app (appname)
		s.on("GetNotificationsList", (q, body) -> {
			JSONObject person = s.person(q);
			JSONArray out = new JSONArray();
			JSONArray all = s.data().getJSONArray("notifications");
			for (int i = 0; person != null && i < all.length(); i++) {
				JSONObject n = all.getJSONObject(i);
				boolean scope = q.containsKey("conferenceid")
						? n.getString("ConferenceId").equals(q.get("conferenceid"))
						: n.getString("AppName").equals(q.get("appname"));
				if (scope && !n.getBoolean("IsRead") && n.getInt("PersonId") == person.getInt("PersonId")) {
					out.put(n);
				}
			}
			return EventService.ok("GetNotificationsList", out);
		});
	}
}
