/*
 * Part of the event-service STAND-IN (see EventService): the event's directory, the stars a
 * person gives to others, and the people of a person's conversations.
 */
package eventservice;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PeopleMethods {

	static void register(EventService s) {
		// the event's people (everyone when conferenceid is 0, no event), each with IsStared as the asking person starred it
		s.on("GetMoozupDirectory", (q, body) -> EventService.ok("GetMoozupDirectory", people(s, q, null)));
		// stars or unstars favoritepersonid for the asking person; the reply is the new state
		s.on("AddPersonToStared", (q, body) -> {
			JSONObject person = s.person(q);
			if (person == null) {
				return new JSONObject().put("AddPersonToStaredResult", false).put("statuscode", 401);
			}
			JSONArray stars = s.data().getJSONArray("stars");
			int found = star(stars, person.getInt("PersonId"), Integer.parseInt(q.get("favoritepersonid")));
			if (found >= 0) {
				stars.remove(found);
			} else {
				stars.put(new JSONObject().put("PersonId", person.getInt("PersonId"))
						.put("StaredPersonId", Integer.parseInt(q.get("favoritepersonid"))));
			}
			return new JSONObject().put("AddPersonToStaredResult", found < 0).put("statuscode", 200);
		});
		// the event's people the asking person has a conversation with
		s.on("GetAllPersonsForConversation", (q, body) -> {
			JSONObject person = s.person(q);
			JSONArray with = new JSONArray();
			JSONArray all = EventService.where(s.data().getJSONArray("conversations"), "ConferenceId", q.get("conferenceid"));
			for (int i = 0; person != null && i < all.length(); i++) {
				JSONArray ids = all.getJSONObject(i).getJSONArray("PersonIds");
				if (ids.getInt(0) == person.getInt("PersonId")) {
					with.put(ids.getInt(1));
				} else if (ids.getInt(1) == person.getInt("PersonId")) {
					with.put(ids.getInt(0));
				}
			}
			return EventService.ok("GetAllPersonsForConversation", people(s, q, with));
		});
	}

	/** The people of the event conferenceid (all when it is 0; only those of ids, when given), as the app reads them. */
	static JSONArray people(EventService s, Map<String, String> q, JSONArray ids) throws JSONException {
		JSONObject asker = s.person(q);
		JSONArray people = s.data().getJSONArray("people");
		JSONArray out = new JSONArray();
		for (int i = 0; i < people.length(); i++) {
			JSONObject p = people.getJSONObject(i);
			if ((!"0".equals(q.get("conferenceid")) && !has(p.getJSONArray("EventIds"), Integer.parseInt(q.get("conferenceid"))))
					|| (ids != null && !has(ids, p.getInt("PersonId")))) {
				continue;
			}
			out.put(new JSONObject().put("PersonId", p.getInt("PersonId")).put("FirstName", p.getString("FirstName"))
					.put("LastName", p.getString("LastName")).put("Company", p.getString("Company"))
					.put("Designation", p.getString("Designation")).put("PhotoPath", p.getString("PhotoPath"))
					.put("IsStared", asker != null
							&& star(s.data().getJSONArray("stars"), asker.getInt("PersonId"), p.getInt("PersonId")) >= 0));
		}
		return out;
	}

	private static boolean has(JSONArray ints, int value) throws JSONException {
		for (int i = 0; i < ints.length(); i++) {
			if (ints.getInt(i) == value) {
				return true;
			}
		}
		return false;
	}

	/** The index in stars of who's star for whom, or -1. */
	private static int star(JSONArray stars, int who, int whom) throws JSONException {
		for (int i = 0; i < stars.length(); i++) {
			if (stars.getJSONObject(i).getInt("PersonId") == who && stars.getJSONObject(i).getInt("StaredPersonId") == whom) {
				return i;
			}
		}
		return -1;
	}
}
