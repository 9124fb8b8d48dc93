/*
 * Part of the event-service STAND-IN (see EventService): an event's FAQs.
 */
package eventservice;

import org.json.JSONArray;

class InfoMethods {

	static void register(EventService s) {
		// the FAQs of the event (conferenceid) as one HTML text; "" when it has none
		s.on("getconferencefaqs", (q, body) -> {
			JSONArray found = EventService.where(s.data().getJSONArray("faqs"), "ConferenceId", q.get("conferenceid"));
			return EventService.ok("GetConferenceFaqs", found.length() == 0 ? "" : found.getJSONObject(0).getString("Html"));
		});
	}
}
