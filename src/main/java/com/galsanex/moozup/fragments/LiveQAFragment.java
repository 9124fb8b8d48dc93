/*
 * Shows the stored event's live questions and lets the user post a new one. onAttach and
 * onCreateView fill the static context, list and input fields, then request the question list. The
 * static onTaskFinish reads those same fields when a reply string arrives, so both methods must
 * have run before any reply comes in. A posted-question reply clears the input and requests the
 * list again. A list reply is turned into display rows and handed to EventRequest.show.
 */
package com.galsanex.moozup.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevo.headstartmoozup.MoozUpApplication;
import com.bralevo.indianstartups.R;
import com.galsanex.moozup.http.Task;
import com.galsanex.moozup.utils.CustomToastMessageClass;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LiveQAFragment extends Fragment {

	private static Context mContext = null;
	private static ListView questionList;
	private static EditText question;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.live_qa, container, false);
		questionList = (ListView) rootView.findViewById(R.id.live_qa_list);
		question = (EditText) rootView.findViewById(R.id.live_qa_question);
		((TextView) getActivity().findViewById(R.id.actionbar_title)).setText("Q & A");
		rootView.findViewById(R.id.live_qa_ask).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blank or whitespace-only input sends nothing and shows a toast instead. Only the
				// trimmed text is sent.
				if (question.getText().toString().trim().length() > 0) {
					JSONObject reqObj = new JSONObject();
					try {
						// The person id is stored as an int (default 0) but sent as a string. The
						// event id is stored as a string (default "0").
						reqObj.put("personid", Integer.toString(MoozUpApplication.get_SP(mContext).getInt("PKPersonId", 0)));
						reqObj.put("conferenceid", MoozUpApplication.get_SP(mContext).getString("EVENT_ID", "0"));
						reqObj.put("question", question.getText().toString().trim());
						((MoozUpApplication) mContext.getApplicationContext()).setReqest_String(reqObj.toString());
						// The Task gets null as its request object here. The JSON body goes to the
						// application through setReqest_String just before the Task runs.
						new Task(mContext, null, "PostQuestion", "MoozupServiceV1.svc/").execute();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else
					new CustomToastMessageClass(mContext, "Fill The Question Field");
			}
		});
		getQuestions();
		return rootView;
	}

	/** A visitor gets the approved questions; a signed-in person also his own awaiting approval. */
	private static void getQuestions() {
		EventRequest.send(mContext, ((MoozUpApplication) mContext.getApplicationContext()).isLoginMode()
				? "GetAllApprovedQuestions" : "GetQandAForConference");
	}

	/** GetQandAForConferenceResult or GetAllApprovedQuestionsResult: the list; PostQuestionResult: reload it. */
	public static void onTaskFinish(String result) {
		try {
			// The reply must be a JSON object at top level for this cast to work.
			JSONObject object = (JSONObject) new JSONTokener(result).nextValue();
			if (object.has("PostQuestionResult")) {
				// The value of PostQuestionResult is itself a JSON string, so it is parsed a
				// second time to read its message.
				new CustomToastMessageClass(mContext, new JSONObject(object.getString("PostQuestionResult")).getString("message"));
				question.setText("");
				getQuestions();
				return;
			}
			// If neither list key is present, getJSONArray throws JSONException. The exception is
			// printed and the shown list stays as it was.
			JSONArray array = object.getJSONArray(object.has("GetQandAForConferenceResult")
					? "GetQandAForConferenceResult" : "GetAllApprovedQuestionsResult");
			ArrayList<String> rows = new ArrayList<String>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject q = array.getJSONObject(i);
				// Each row is the question, a line break, then the asker's name. For example,
				// Question "Q", FirstName "A", LastName "B" and IsApproved false give "Q\nA B
				// (awaiting approval)".
				rows.add(q.getString("Question") + "\n" + q.getString("FirstName") + " " + q.getString("LastName")
						+ (q.getBoolean("IsApproved") ? "" : " (awaiting approval)"));
			}
			EventRequest.show(mContext, questionList, rows);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
