package com.galsanex.moozup.fragments;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bralevo.headstartmoozup.MoozUpApplication;
import com.galsanex.moozup.http.InternetStatus;
import com.galsanex.moozup.http.Task;
import com.galsanex.moozup.utils.CustomToastMessageClass;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the feed, meetings, leaderboard, Q&A, polls, interest areas and feedback screens share: a
 * request about the stored event, whose reply comes back through ChooseAnEvent.onTaskComplete, and plain text rows.
 */
final class EventRequest {

	private EventRequest() {
	}

	/** Sends method with the stored username, password and EVENT_ID, and the given name, value pairs. */
	static void send(Context context, String method, String... params) {
		JSONObject req_Obj = new JSONObject();
		try {
			req_Obj.put("username", MoozUpApplication.get_SP(context).getString("username", ""));
			req_Obj.put("password", MoozUpApplication.get_SP(context).getString("password", ""));
			req_Obj.put("conferenceid", MoozUpApplication.get_SP(context).getString("EVENT_ID", "0"));
			for (int i = 0; i < params.length; i += 2) {
				req_Obj.put(params[i], params[i + 1]);
			}
			if (InternetStatus.isWifiOrMobileConnected(context))
				new Task(context, req_Obj, method, "MoozupServiceV1.svc/").execute();
			else
				new CustomToastMessageClass(context, "Check Your Internet Connection");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** Shows rows in list, one line of text each. */
	static void show(Context context, ListView list, ArrayList<String> rows) {
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, rows));
	}
}
