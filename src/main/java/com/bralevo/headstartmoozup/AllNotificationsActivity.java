/*
 * Fetches the notification list from the remote service, groups it by feature for an expandable
 * list, and handles the reply to a mark-as-read request. onCreate stores this activity in a static
 * context and, depending on an intent flag, sends either an event-specific or a general request
 * through Task. The reply comes back in onTaskComplete, which dispatches on the result key it
 * contains. Notification entries flow through notifications_filter, then construct_parent_child,
 * then setAdapterToList. The static setEventFeatures copies one event's feature switches from
 * cached event data into shared application state.
 */
package com.bralevo.headstartmoozup;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.galsanex.moozup.adapters.NotificationsExpandbleAdapter;
import com.galsanex.moozup.http.AsyncTaskListener;
import com.galsanex.moozup.http.InternetStatus;
import com.galsanex.moozup.http.Task;
import com.galsanex.moozup.utils.CustomToastMessageClass;
import com.galsanex.moozup.utils.TopExceptionHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AllNotificationsActivity extends Activity implements AsyncTaskListener {

	/**
	 * Static, so the list view can be reached without an instance of this activity.
	 */
	public static ExpandableListView expandList;
	/**
	 * Set in onCreate; the static request methods and finishActivity read it, so they only work
	 * after an instance has been created.
	 */
	private static Context mContext;
	/**
	 * Next free slot in the child array during one grouping pass; notifications_filter resets it
	 * to 0 so that group N's children land at the same index as its header.
	 */
	private int childIndex;
	/**
	 * Default preferences, used here for the stored notification count.
	 */
	private SharedPreferences temp;
	/**
	 * True when the intent asks for the event-specific notification list instead of the general
	 * one.
	 */
	private boolean mEventNotifications = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Installed before anything else so that a crash during setup also reaches the custom
		// handler.
		Thread.setDefaultUncaughtExceptionHandler(new TopExceptionHandler(this));
		setContentView(R.layout.notifications_all_layout);
		mEventNotifications = getIntent().getBooleanExtra("NOTIFICATIONS_SLIDER", false);
		Log.d("AllNotifications", "mEventNotifications : " + mEventNotifications);
		mContext = this;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
			getActionBar().setHomeButtonEnabled(true);
		}

		// The background drawable is looked up by name at runtime, so a drawable called
		// ACTIONBAR_BG must exist in this package; otherwise the identifier is 0 and getDrawable
		// throws.
		getActionBar().setBackgroundDrawable(getResources().getDrawable(getResources().getIdentifier("ACTIONBAR_BG", "drawable", getPackageName())));
		getActionBar().setIcon(R.drawable.left_arrow);
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setDisplayShowCustomEnabled(true);
		getActionBar().setCustomView(getLayoutInflater().inflate(R.layout.action_bar_title, null), new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		temp = PreferenceManager.getDefaultSharedPreferences(this);
		expandList = (ExpandableListView) findViewById(R.id.notifications_all_expandable);

		// Only one request is sent; its reply reaches onTaskComplete through the AsyncTaskListener
		// callback.
		if (!mEventNotifications)
			getAllNotificationsList();
		else
			getEventNotificationList();
	}

	// Groups the notifications by their FeatureId (1 to 7) before building the list
	private void notifications_filter(JSONArray array) {
		JSONArray group_array_1 = new JSONArray();
		JSONArray group_array_2 = new JSONArray();
		JSONArray group_array_3 = new JSONArray();
		JSONArray group_array_4 = new JSONArray();
		JSONArray group_array_5 = new JSONArray();
		JSONArray group_array_6 = new JSONArray();
		JSONArray group_array_7 = new JSONArray();

		childIndex = 0;

		// An entry whose FeatureId is outside 1 to 7 matches no case and is dropped. An entry with
		// no FeatureId throws, is logged, and only that entry is skipped.
		for (int notiCount = 0; notiCount < array.length(); notiCount++) {
			try {
				int groupId = (array.getJSONObject(notiCount).getInt("FeatureId"));
				switch (groupId) {
				case 1:
					group_array_1.put(array.getJSONObject(notiCount));
					break;
				case 2:
					group_array_2.put(array.getJSONObject(notiCount));
					break;
				case 3:
					group_array_3.put(array.getJSONObject(notiCount));
					break;
				case 4:
					group_array_4.put(array.getJSONObject(notiCount));
					break;
				case 5:
					group_array_5.put(array.getJSONObject(notiCount));
					break;
				case 6:
					group_array_6.put(array.getJSONObject(notiCount));
					Log.d("AllNotifications", "case 6-> array :" + array.getJSONObject(notiCount));
					break;
				case 7:
					group_array_7.put(array.getJSONObject(notiCount));
					Log.d("AllNotifications", "case 7-> array :" + array.getJSONObject(notiCount));
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		JSONArray parent_array = new JSONArray();
		JSONArray child_main_array = new JSONArray();
		// Groups are appended in ascending FeatureId order and empty groups are skipped. For
		// example, FeatureIds [3, 1, 3] for entries a, b, c give parents [b, a] and children [[b],
		// [a, c]].
		construct_parent_child(group_array_1, parent_array, child_main_array);
		construct_parent_child(group_array_2, parent_array, child_main_array);
		construct_parent_child(group_array_3, parent_array, child_main_array);
		construct_parent_child(group_array_4, parent_array, child_main_array);
		construct_parent_child(group_array_5, parent_array, child_main_array);
		construct_parent_child(group_array_6, parent_array, child_main_array);
		construct_parent_child(group_array_7, parent_array, child_main_array);

		setAdapterToList(parent_array, child_main_array);
	}

	// The first entry of a non-empty group becomes its header, all entries become its children
	private void construct_parent_child(JSONArray array, JSONArray parent_array, JSONArray child_main_array) {
		JSONArray child_array;
		try {
			if (array.length() > 0) {
				child_array = new JSONArray();
				parent_array.put(array.getJSONObject(0));
				for (int i = 0; i < array.length(); i++)
					child_array.put(array.getJSONObject(i));
				// Writing at childIndex rather than appending keeps each child list at the same
				// index as the header pushed just before it.
				child_main_array.put(childIndex, child_array);
				childIndex++;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setAdapterToList(JSONArray parent_array, JSONArray child_main_array) {
		// The adapter receives the header array and the parallel array of child arrays; header i
		// is expanded into child list i.
		NotificationsExpandbleAdapter notifiacation_adapter = new NotificationsExpandbleAdapter(this, parent_array, child_main_array);
		expandList.setAdapter(notifiacation_adapter);
		notifiacation_adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Closes the screen when the action-bar home arrow is tapped; the event is still
			// handed to the superclass afterwards.
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onTaskComplete(String result, boolean myAgendaCheck) {
		JSONObject json_obj;
		Log.d("EEEE)))", "str :" + result);
		try {
			// The reply must be a JSON object; any other top-level value makes the cast throw
			// ClassCastException, which the JSONException handler does not catch.
			json_obj = (JSONObject) new JSONTokener(result).nextValue();

			if (json_obj.has("GetNotificationsListResult")) {
				if (json_obj.getInt("statusCode") == 200) {

					// The list arrives as a string that itself holds a JSON array, so it is parsed
					// a second time. Its length becomes the count shown in the title.
					JSONArray array = new JSONArray(json_obj.getString("GetNotificationsListResult"));
					((TextView) findViewById(R.id.actionbar_title)).setText("Notifications (" + array.length() + ")");
					notifications_filter(array);
				}
			}

			else if (json_obj.has("MarkNotificationsAsReadResult")) {
				// A missing statusCode throws, so neither branch does anything for a reply without
				// one.
				if (json_obj.getInt("statusCode") == 200) {
					((MoozUpApplication) mContext.getApplicationContext()).setShow_progress(false);
					// Starts a fresh list request before the screen is closed further down.
					getAllNotificationsList();
					SharedPreferences.Editor temped = temp.edit();
					// Lowers the stored count by one; with no stored value the default 0 becomes
					// -1.
					temped.putInt("all_NotificationsCount", temp.getInt("all_NotificationsCount", 0) - 1);
					temped.commit();
					// When the application's current notification feature id is 3, the event's
					// feature switches are applied again from cached data.
					if (((MoozUpApplication) mContext.getApplicationContext()).getNotification_featureid() == 3) {
						setEventFeatures(mContext);
					}
					finish();
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/******************** Getting Notification List API *********************/

	public void getEventNotificationList() {
		JSONObject req_Obj = new JSONObject();
		try {
			// Credentials come from the application's preferences, with empty strings when absent.
			// The conference id defaults to "0".
			req_Obj.put("username", MoozUpApplication.get_SP(mContext).getString("username", "").toString());
			req_Obj.put("password", MoozUpApplication.get_SP(mContext).getString("password", "").toString());
			req_Obj.put("conferenceid", MoozUpApplication.get_SP(mContext).getString("EVENT_ID", "0"));

			if (InternetStatus.isWifiOrMobileConnected(mContext)) {
				// Both request methods call the same service method; this one adds conferenceid,
				// while getAllNotificationsList sends appname instead.
				new Task(mContext, req_Obj, "GetNotificationsList", "MoozupServiceV1.svc/").execute();
			} else
				new CustomToastMessageClass(mContext, "No Internet Connection");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void getAllNotificationsList() {
		JSONObject req_Obj = new JSONObject();
		try {
			req_Obj.put("username", MoozUpApplication.get_SP(mContext).getString("username", "").toString());
			req_Obj.put("password", MoozUpApplication.get_SP(mContext).getString("password", "").toString());
			// The appname field is filled from the organiserEmail string resource.
			req_Obj.put("appname", mContext.getResources().getString(R.string.organiserEmail));

			if (InternetStatus.isWifiOrMobileConnected(mContext)) {
				new Task(mContext, req_Obj, "GetNotificationsList", "MoozupServiceV1.svc/").execute();
			} else
				new CustomToastMessageClass(mContext, "No Internet Connection");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void setEventFeatures(Context context) {

		JSONObject json_obj;
		// The stored id is compared as text with each ConferenceId rendered by Integer.toString,
		// so "0" only matches a conference whose id is 0.
		String storedEventId = MoozUpApplication.get_SP(context).getString("EVENT_ID", "0");

		try {
			// Reads the cached event list from the local database rather than from the network.
			String db_result = ((MoozUpApplication) context.getApplicationContext()).getDb().getJSONData("GetAlleventsbyorganiserResult", "MoozupDataTable");
			json_obj = (JSONObject) new JSONTokener(db_result).nextValue();
			JSONArray j_arr = new JSONArray(json_obj.getString("GetAlleventsbyorganiserResult"));

			for (int i = 0; i < j_arr.length(); i++) {
				// The loop does not stop at the first match, so each event carrying this id is
				// applied in turn.
				if (storedEventId.equals(Integer.toString(j_arr.getJSONObject(i).getInt("ConferenceId")))) {

					if (j_arr.getJSONObject(i).has("EventFeatureSettings")) {
						if (j_arr.getJSONObject(i).getJSONArray("EventFeatureSettings").length() > 0) {
							JSONArray array = j_arr.getJSONObject(i).getJSONArray("EventFeatureSettings");

							SharedPreferences.Editor ed = MoozUpApplication.get_SP(context).edit();
							ed.putString("ConferenceName", j_arr.getJSONObject(i).getString("ConferenceName"));
							ed.commit();

							for (int k = 0; k < array.length(); k++) {
								JSONObject object = array.getJSONObject(k);
								// Each feature name switches fixed slots of the shared settings
								// array: Agenda 2, NewsFeed 3, Directory 4, Partners 5, Meetings
								// 7, LeaderBoard 10, Chat 11, Ask 12 and 13, RSVP 16. Starred and
								// Networking only set application flags. A feature without IsShow
								// throws, which ends the whole method and skips the remaining
								// features.
								switch (object.getString("FeatureName")) {

								case "Agenda":
									if (!object.getBoolean("IsShow")) {
										((MoozUpApplication) context.getApplicationContext()).getSettings_array().set(2, false);
									} else {
										((MoozUpApplication) context.getApplicationContext()).getSettings_array().set(2, true);
									}
									break;

								case "NewsFeed":
									if (!object.getBoolean("IsShow")) {
										((MoozUpApplication) context.getApplicationContext()).getSettings_array().set(3, false);
									} else {
										((MoozUpApplication) context.getApplicationContext()).getSettings_array().set(3, true);
									}
									break;

								case "Directory":
									if (!object.getBoolean("IsShow")) {
										((MoozUpApplication) context.getApplicationContext()).getSettings_array().set(4, false);
									} else {
										((MoozUpApplication) context.getApplicationContext()).getSettings_array().set(4, true);
									}
									break;

								case "Partners":
									if (!object.getBoolean("IsShow")) {
										((MoozUpApplication) context.getApplicationContext()).getSettings_array().set(5, false);
									} else {
										((MoozUpApplication) context.getApplicationContext()).getSettings_array().set(5, true);
									}
									break;

								case "LeaderBoard":
									if (!object.getBoolean("IsShow")) {
										((MoozUpApplication) context.getApplicationContext()).getSettings_array().set(10, false);
									} else {
										((MoozUpApplication) context.getApplicationContext()).getSettings_array().set(10, true);
									}
									break;

								case "Chat":
									if (!object.getBoolean("IsShow")) {
										((MoozUpApplication) context.getApplicationContext()).getSettings_array().set(11, false);
										((MoozUpApplication) context.getApplicationContext()).setChatingActive(false);
									} else {
										((MoozUpApplication) context.getApplicationContext()).getSettings_array().set(11, true);
										((MoozUpApplication) context.getApplicationContext()).setChatingActive(true);
									}
									break;

								case "Ask":
									if (!object.getBoolean("IsShow")) {
										((MoozUpApplication) context.getApplicationContext()).getSettings_array().set(12, false);
										((MoozUpApplication) context.getApplicationContext()).getSettings_array().set(13, false);
									} else {
										((MoozUpApplication) context.getApplicationContext()).getSettings_array().set(12, true);
										((MoozUpApplication) context.getApplicationContext()).getSettings_array().set(13, true);
									}
									break;

								case "Starred":
									if (!object.getBoolean("IsShow")) {
										((MoozUpApplication) context.getApplicationContext()).setStaredActive(false);
									} else {
										((MoozUpApplication) context.getApplicationContext()).setStaredActive(true);
									}
									break;

								case "Meetings":
									if (!object.getBoolean("IsShow")) {
										((MoozUpApplication) context.getApplicationContext()).setMeetingRequestActive(false);
										((MoozUpApplication) context.getApplicationContext()).getSettings_array().set(7, false);
									} else {
										((MoozUpApplication) context.getApplicationContext()).setMeetingRequestActive(true);
										((MoozUpApplication) context.getApplicationContext()).getSettings_array().set(7, true);
									}
									break;

								case "Networking":
									if (!object.getBoolean("IsShow")) {
										((MoozUpApplication) context.getApplicationContext()).setNetworkRequestActive(false);
									} else {
										((MoozUpApplication) context.getApplicationContext()).setNetworkRequestActive(true);
									}
									break;
								case "RSVP":
									Log.d("RSVP GCM", "RSVP");
									if (!object.getBoolean("IsShow")) {
										((MoozUpApplication) context.getApplicationContext()).getSettings_array().set(16, false);
									} else {
										((MoozUpApplication) context.getApplicationContext()).getSettings_array().set(16, true);
									}
									break;
								// Any unlisted feature name turns slots 8 and 9 off, whatever its
								// IsShow value.
								default:
									((MoozUpApplication) context.getApplicationContext()).getSettings_array().set(8, false);
									((MoozUpApplication) context.getApplicationContext()).getSettings_array().set(9, false);
									break;
								}
							}
							// Needs ChooseAnEvent.adapter to be set already, or this call throws
							// NullPointerException.
							ChooseAnEvent.event_active_flag = true;
							ChooseAnEvent.adapter.notifyDataSetChanged();
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Works only while mContext holds an AllNotificationsActivity; the cast fails for any other
	 * context.
	 */
	public static void finishActivity() {
		((AllNotificationsActivity) mContext).finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
