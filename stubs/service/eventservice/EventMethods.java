/*
 * Part of the event-service STAND-IN (see EventService): the event lists, one event's details and
 * the event feedback.
 */
package eventservice;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class EventMethods {

	static void register(EventService s) {
		// a visitor's list: every event of the app
		s.on("GetAllEvents", (q, body) -> EventService.ok("GetAllEvents", of(s, q, Which.ALL)));
		// the signed-in person's own events
		s.on("GetAlleventsbyorganiser", (q, body) -> EventService.ok("GetAlleventsbyorganiser", of(s, q, Which.MINE)));
		s.on("GetAllOrganiserEvents", (q, body) -> EventService.ok("GetAllOrganiserEvents", of(s, q, Which.UPCOMING)));
		s.on("GetAllPastEvents", (q, body) -> EventService.ok("GetAllPastEvents", of(s, q, Which.PAST)));
		s.on("GetConferenceById", (q, body) -> {
			JSONObject event = event(s, q.get("conferenceid"));
			if (event == null) {
				return new JSONObject().put("GetConferenceByIdResult", new JSONArray()).put("statusCode", 404);
			}
			JSONObject reply = new JSONObject(event.toString());
			JSONObject person = s.person(q);
			JSONArray feedback = new JSONArray();
			if (person != null) {
				feedback = EventService.where(EventService.where(s.data().getJSONArray("eventFeedback"),
						"ConferenceId", event.get("ConferenceId")), "PersonId", person.get("PersonId"));
			}
			reply.put("EventFeedback", feedback);
			reply.put("IsMyEventOrCommunity", isMine(person, event));
			return EventService.ok("GetConferenceById", new JSONArray().put(reply));
		});
		// a POST: body {personid, conferenceid, rating, comment}; one feedback per person and event
		s.on("PostEventFeedBack", (q, body) -> {
			JSONObject req = new JSONObject(body);
			JSONArray all = s.data().getJSONArray("eventFeedback");
			JSONObject mine = null;
			for (int i = 0; i < all.length(); i++) {
				JSONObject f = all.getJSONObject(i);
				if (f.getString("PersonId").equals(req.getString("personid"))
						&& f.getString("ConferenceId").equals(req.getString("conferenceid"))) {
					mine = f;
				}
			}
			if (mine == null) {
				mine = new JSONObject().put("PersonId", req.getString("personid"))
						.put("ConferenceId", req.getString("conferenceid")).put("FeedbackComment", "");
				all.put(mine);
			}
			mine.put("FeedbackRating", Integer.parseInt(req.getString("rating")));
			if (req.optString("comment").length() > 0) {
				mine.put("FeedbackComment", req.getString("comment"));
			}
			JSONObject status = new JSONObject().put("StatusCode", 200).put("message", "Thank you for your feedback");
			return new JSONObject().put("PostEventFeedBackResult", status.toString());
		});
	}

	enum Which { ALL, MINE, UPCOMING, PAST }

	/** The app's events (appname; all of them when no appname is sent) that the list asks for. */
	static JSONArray of(EventService s, Map<String, String> q, Which which) throws JSONException, ParseException {
		JSONArray events = s.data().getJSONArray("events");
		JSONObject person = s.person(q);
		String app = q.get("appname");
		Date today = new Date();
		JSONArray out = new JSONArray();
		for (int i = 0; i < events.length(); i++) {
			JSONObject e = events.getJSONObject(i);
			if (app != null && !app.equals(e.getString("AppName"))) {
				continue;
			}
			boolean past = end(e).before(today);
			boolean keep = which == Which.ALL || (which == Which.MINE && isMine(person, e))
					|| (which == Which.UPCOMING && !past) || (which == Which.PAST && past);
			if (keep) {
				out.put(new JSONObject(e.toString()).put("IsMyEventOrCommunity", isMine(person, e)));
			}
		}
		return out;
	}

	static JSONObject event(EventService s, String id) throws JSONException {
		JSONArray found = EventService.where(s.data().getJSONArray("events"), "ConferenceId", id);
		return found.length() == 0 ? null : found.getJSONObject(0);
	}

	static boolean isMine(JSONObject person, JSONObject event) throws JSONException {
		if (person == null) {
			return false;
		}
		JSONArray ids = person.getJSONArray("EventIds");
		for (int i = 0; i < ids.length(); i++) {
			if (ids.getInt(i) == event.getInt("ConferenceId")) {
				return true;
			}
		}
		return false;
	}

	/** The end of the event's last day. */
	private static Date end(JSONObject e) throws JSONException, ParseException {
		Date day = new SimpleDateFormat("d MMM yyyy", Locale.ENGLISH)
				.parse(e.getString("EndDate") + " " + e.getString("EndYear"));
		return new Date(day.getTime() + 24L * 3600 * 1000);
	}
}
