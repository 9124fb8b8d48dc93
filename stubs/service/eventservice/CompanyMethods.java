/*
 * Part of the event-service STAND-IN (see EventService): the companies of an event (sponsors, each
 * with its sponsor category) and its exhibitors with their exhibitor persons.
 */
package eventservice;

import org.json.JSONArray;
import org.json.JSONObject;

class CompanyMethods {

	static void register(EventService s) {
		// every company of the event (conferenceid)
		s.on("GetMoozupCompanies", (q, body) -> EventService.ok("GetMoozupCompanies",
				EventService.where(s.data().getJSONArray("companies"), "ConferenceId", q.get("conferenceid"))));
		// the event's exhibiting companies in seed order, each with the people of ExhibitorPersonIds;
		// the app reads the result as a string holding the array
		s.on("GetExhibitors", (q, body) -> {
			JSONArray companies = EventService.where(s.data().getJSONArray("companies"), "ConferenceId", q.get("conferenceid"));
			JSONArray out = new JSONArray();
			for (int i = 0; i < companies.length(); i++) {
				JSONObject c = companies.getJSONObject(i);
				if (!c.getBoolean("IsExhibitor")) {
					continue;
				}
				JSONArray ids = c.getJSONArray("ExhibitorPersonIds");
				JSONArray persons = new JSONArray();
				for (int j = 0; j < ids.length(); j++) {
					JSONObject p = EventService.where(s.data().getJSONArray("people"), "PersonId", ids.get(j)).getJSONObject(0);
					persons.put(new JSONObject().put("PersonId", p.get("PersonId")).put("FirstName", p.get("FirstName"))
							.put("LastName", p.get("LastName")).put("Designation", p.get("Designation"))
							.put("PhotoPath", p.get("PhotoPath")));
				}
				out.put(new JSONObject(c.toString()).put("exhibitorpersons", persons));
			}
			return EventService.ok("GetExhibitors", out.toString());
		});
	}
}
