/*
 * Part of the event-service STAND-IN (see EventService): the agenda (sessions of an event with
 * their speakers) and each person's own agenda (myAgenda).
 */
package eventservice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AgendaMethods {

	static void register(EventService s) {
		// the sessions of the event (conferenceid), each with its speakers and whether it is in the
		// asking person's agenda
		s.on("GetAgenda", (q, body) -> {
			JSONObject person = s.person(q);
			JSONArray sessions = EventService.where(s.data().getJSONArray("sessions"), "ConferenceId",
					q.get("conferenceid"));
			JSONArray out = new JSONArray();
			for (int i = 0; i < sessions.length(); i++) {
				JSONObject session = new JSONObject(sessions.getJSONObject(i).toString());
				JSONArray ids = (JSONArray) session.remove("SpeakerIds");
				JSONArray speakers = new JSONArray();
				for (int k = 0; k < ids.length(); k++) {
					JSONObject p = EventService.where(s.data().getJSONArray("people"), "PersonId", ids.get(k))
							.getJSONObject(0);
					speakers.put(new JSONObject().put("PersonId", p.get("PersonId"))
							.put("FirstName", p.getString("FirstName")).put("LastName", p.getString("LastName"))
							.put("PhotoGuid", p.getString("PhotoPath")));
				}
				session.put("Speakers", speakers);
				session.put("IsInPersonalAgenda",
						person != null && index(s, person, session.getInt("PKNewsAndEventsId")) >= 0);
				out.put(session);
			}
			return EventService.ok("GetAgenda", out);
		});
		// adds the session (SessionId) to the asking person's agenda, or removes it when it is there;
		// the reply tells whether it is in the agenda now
		s.on("adddeletesessiontomyagenda", (q, body) -> {
			JSONObject person = s.person(q);
			if (person == null) {
				return new JSONObject().put("adddeletesessiontomyagendaResult", false).put("statusCode", 401);
			}
			int session = Integer.parseInt(q.get("SessionId"));
			JSONArray mine = s.data().getJSONArray("myAgenda");
			int at = index(s, person, session);
			if (at >= 0) {
				mine.remove(at);
			} else {
				mine.put(new JSONObject().put("PersonId", person.getInt("PersonId")).put("SessionId", session));
			}
			return EventService.ok("adddeletesessiontomyagenda", at < 0);
		});
	}

	/** The place of the person's entry for the session in myAgenda, or -1. */
	static int index(EventService s, JSONObject person, int session) throws JSONException {
		JSONArray mine = s.data().getJSONArray("myAgenda");
		for (int i = 0; i < mine.length(); i++) {
			JSONObject m = mine.getJSONObject(i);
			if (m.getInt("PersonId") == person.getInt("PersonId") && m.getInt("SessionId") == session) {
				return i;
			}
		}
		return -1;
	}
}
