/*
 * Part of the event-service STAND-IN (see EventService): leaderboard, live Q&A, live polls and
 * interest areas of one event (conferenceid).
 */
package eventservice;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class EngageMethods {

	static void register(EventService s) {
		// the event's people with their points, as stored (the app ranks them)
		s.on("GetLeaderBoardInfo", (q, body) -> {
			JSONArray points = EventService.where(s.data().getJSONArray("leaderBoard"), "ConferenceId", q.get("conferenceid"));
			JSONArray out = new JSONArray();
			for (int i = 0; i < points.length(); i++) {
				out.put(named(s, points.getJSONObject(i).getInt("PersonId")).put("Points", points.getJSONObject(i).getInt("Points")));
			}
			return EventService.ok("GetLeaderBoardInfo", out);
		});
		// the approved questions and the asking person's own ones awaiting approval
		s.on("GetQandAForConference", (q, body) -> EventService.ok("GetQandAForConference", questions(s, q.get("conferenceid"), s.person(q))));
		s.on("GetAllApprovedQuestions", (q, body) -> EventService.ok("GetAllApprovedQuestions", questions(s, q.get("conferenceid"), null)));
		// a POST: body {personid, conferenceid, question}; a new question awaits approval
		s.on("PostQuestion", (q, body) -> {
			JSONObject req = new JSONObject(body);
			JSONObject status = new JSONObject();
			if (EventService.where(s.data().getJSONArray("people"), "PersonId", req.getString("personid")).length() == 0) {
				status.put("StatusCode", 404).put("message", "Unknown person");
			} else {
				JSONArray all = s.data().getJSONArray("liveQuestions");
				all.put(new JSONObject().put("QuestionId", all.length() + 1)
						.put("ConferenceId", Integer.parseInt(req.getString("conferenceid")))
						.put("PersonId", Integer.parseInt(req.getString("personid")))
						.put("Question", req.getString("question")).put("IsApproved", false));
				status.put("StatusCode", 200).put("message", "Your question is sent for approval");
			}
			return new JSONObject().put("PostQuestionResult", status.toString());
		});
		// the event's polls, each option with its count of votes
		s.on("GetAllPolls", (q, body) -> {
			JSONArray polls = EventService.where(s.data().getJSONArray("livePolls"), "ConferenceId", q.get("conferenceid"));
			JSONArray votes = s.data().getJSONArray("livePollVotes");
			JSONArray out = new JSONArray();
			for (int i = 0; i < polls.length(); i++) {
				JSONObject poll = new JSONObject(polls.getJSONObject(i).toString());
				JSONArray options = poll.getJSONArray("Options");
				for (int k = 0; k < options.length(); k++) {
					JSONObject o = options.getJSONObject(k);
					o.put("VoteCount", EventService.where(votes, "OptionId", o.get("OptionId")).length());
				}
				out.put(poll);
			}
			return EventService.ok("GetAllPolls", out);
		});
		// one vote per person and poll: a new choice replaces the earlier one
		s.on("SubmitLivepoll", (q, body) -> {
			JSONObject person = s.person(q);
			if (person == null) {
				return new JSONObject().put("SubmitLivepollResult", "Sign in to vote").put("statusCode", 401);
			}
			JSONArray votes = s.data().getJSONArray("livePollVotes");
			for (int i = votes.length() - 1; i >= 0; i--) {
				if (votes.getJSONObject(i).getString("PollId").equals(q.get("pollid"))
						&& votes.getJSONObject(i).getInt("PersonId") == person.getInt("PersonId")) {
					votes.remove(i);
				}
			}
			votes.put(new JSONObject().put("PollId", Integer.parseInt(q.get("pollid")))
					.put("OptionId", Integer.parseInt(q.get("optionid"))).put("PersonId", person.getInt("PersonId")));
			return EventService.ok("SubmitLivepoll", "Thank you for voting");
		});
		// the event's interest areas, each ticked when the asking person has it
		s.on("GetAllInterests", (q, body) -> {
			JSONArray interests = EventService.where(s.data().getJSONArray("interestAreas"), "ConferenceId", q.get("conferenceid"));
			JSONArray mine = mine(s, s.person(q));
			JSONArray out = new JSONArray();
			for (int i = 0; i < interests.length(); i++) {
				JSONObject a = new JSONObject(interests.getJSONObject(i).toString());
				out.put(a.put("IsSelected", EventService.where(mine, "InterestId", a.get("InterestId")).length() > 0));
			}
			return EventService.ok("GetAllInterests", out);
		});
		// interestids: the comma-separated ids the person now has among the event's interest areas
		s.on("updateInterests", (q, body) -> {
			JSONObject person = s.person(q);
			if (person == null) {
				return new JSONObject().put("updateInterestsResult", "Sign in first").put("statusCode", 401);
			}
			JSONArray interests = EventService.where(s.data().getJSONArray("interestAreas"), "ConferenceId", q.get("conferenceid"));
			List<String> ticked = Arrays.asList(q.get("interestids").split(","));
			JSONArray all = s.data().getJSONArray("personInterests");
			for (int i = all.length() - 1; i >= 0; i--) {
				if (all.getJSONObject(i).getInt("PersonId") == person.getInt("PersonId")
						&& EventService.where(interests, "InterestId", all.getJSONObject(i).get("InterestId")).length() > 0) {
					all.remove(i);
				}
			}
			for (int i = 0; i < interests.length(); i++) {
				if (ticked.contains(interests.getJSONObject(i).getString("InterestId"))) {
					all.put(new JSONObject().put("PersonId", person.getInt("PersonId"))
							.put("InterestId", interests.getJSONObject(i).getInt("InterestId")));
				}
			}
			return EventService.ok("updateInterests", "Interests updated");
		});
	}

	/** The event's questions that are approved or (when asker is given) the asker's own. */
	private static JSONArray questions(EventService s, String conferenceId, JSONObject asker) throws JSONException {
		JSONArray all = EventService.where(s.data().getJSONArray("liveQuestions"), "ConferenceId", conferenceId);
		JSONArray out = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject question = all.getJSONObject(i);
			if (question.getBoolean("IsApproved")
					|| (asker != null && question.getInt("PersonId") == asker.getInt("PersonId"))) {
				out.put(named(s, question.getInt("PersonId")).put("QuestionId", question.getInt("QuestionId"))
						.put("Question", question.getString("Question")).put("IsApproved", question.getBoolean("IsApproved")));
			}
		}
		return out;
	}

	/** A new object holding the person's id and name. */
	private static JSONObject named(EventService s, int personId) throws JSONException {
		JSONObject p = EventService.where(s.data().getJSONArray("people"), "PersonId", personId).getJSONObject(0);
		return new JSONObject().put("PersonId", personId).put("FirstName", p.getString("FirstName"))
				.put("LastName", p.getString("LastName"));
	}

	/** The person's interests (none for a visitor). */
	private static JSONArray mine(EventService s, JSONObject person) throws JSONException {
		return person == null ? new JSONArray()
				: EventService.where(s.data().getJSONArray("personInterests"), "PersonId", person.get("PersonId"));
	}
}
