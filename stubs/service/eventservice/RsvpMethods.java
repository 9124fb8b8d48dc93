/*
 * Part of the event-service STAND-IN (see EventService): notifications, and the RSVP invitations.
 */
package eventservice;

import java.util.Map;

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
					JSONObject event = EventMethods.event(s, n.getString("ConferenceId"));
					out.put(new JSONObject(n.toString()).put("ConferenceName", event.getString("ConferenceName")));
				}
			}
			return EventService.ok("GetNotificationsList", out);
		});
		// marks one of the asking person's notifications (notificationid) read
		s.on("MarkNotificationsAsRead", (q, body) -> {
			JSONObject person = s.person(q);
			JSONArray found = EventService.where(s.data().getJSONArray("notifications"), "NotificationId", q.get("notificationid"));
			if (person == null || found.length() == 0 || found.getJSONObject(0).getInt("PersonId") != person.getInt("PersonId")) {
				return new JSONObject().put("MarkNotificationsAsReadResult", false).put("statusCode", 404);
			}
			found.getJSONObject(0).put("IsRead", true);
			return EventService.ok("MarkNotificationsAsRead", true);
		});
		// the asking person's invitations to the app's events (appname), with their current answers
		s.on("GetEventAssociationRequest", (q, body) -> {
			JSONObject person = s.person(q);
			JSONArray out = new JSONArray();
			JSONArray all = s.data().getJSONArray("rsvpInvitations");
			for (int i = 0; person != null && i < all.length(); i++) {
				JSONObject inv = all.getJSONObject(i);
				JSONObject event = EventMethods.event(s, inv.getString("ConferenceId"));
				if (inv.getInt("PersonId") == person.getInt("PersonId") && event.getString("AppName").equals(q.get("appname"))) {
					out.put(new JSONObject(inv.toString()).put("ConferenceName", event.get("ConferenceName"))
							.put("ConferenceBanner", event.get("ConferenceBanner")).put("Location", event.get("Location"))
							.put("StartDate", event.getString("StartDate") + " " + event.getString("StartYear")));
				}
			}
			return EventService.ok("GetEventAssociationRequest", out);
		});
		// stores the answer (isaccept, maybe) of the invitation of personid to conferenceid from associateconferenceid
		s.on("RequestEventAssociation", (q, body) -> {
			JSONObject inv = invitation(s, q.get("personid"), q);
			if (inv == null) {
				return new JSONObject().put("RequestEventAssociationResult", new JSONObject().put("StatusCode", 404).toString())
						.put("StatusCode", 404);
			}
			inv.put("IsAccept", Boolean.parseBoolean(q.get("isaccept"))).put("MayBe", Boolean.parseBoolean(q.get("maybe")));
			JSONObject status = new JSONObject().put("IsAccept", inv.get("IsAccept")).put("MayBe", inv.get("MayBe")).put("StatusCode", 200);
			return new JSONObject().put("RequestEventAssociationResult", status.toString()).put("StatusCode", 200);
		});
		// the asking person's answer to the invitation to conferenceid from associateconferenceid
		s.on("GetEventAssociationStatus", (q, body) -> {
			JSONObject person = s.person(q);
			JSONObject inv = person == null ? null : invitation(s, person.getString("PersonId"), q);
			if (inv == null) {
				return new JSONObject().put("GetEventAssociationStatusResult", "").put("statusCode", 404);
			}
			JSONObject status = new JSONObject().put("IsAccept", inv.get("IsAccept")).put("MayBe", inv.get("MayBe"));
			return EventService.ok("GetEventAssociationStatus", status.toString());
		});
	}

	private static JSONObject invitation(EventService s, String personId, Map<String, String> q) throws Exception {
		JSONArray found = EventService.where(EventService.where(EventService.where(s.data().getJSONArray("rsvpInvitations"),
				"PersonId", personId), "ConferenceId", q.get("conferenceid")), "AssociateConferenceId", q.get("associateconferenceid"));
		return found.length() == 0 ? null : found.getJSONObject(0);
	}
}
