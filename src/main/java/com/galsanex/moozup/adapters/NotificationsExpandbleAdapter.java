/*
 * Feeds an ExpandableListView from two parallel JSON arrays: groups holds one object per feature,
 * and children holds, at the same index, the array of that feature's notifications. Group rows are
 * recycled, while child rows are built fresh on every call, and rows of the RSVP feature are drawn
 * by RSVPNotificationAdapter. A tap on any child row records its FeatureId on the application
 * object and then posts MarkNotificationsAsRead for that notification with the stored credentials.
 */
package com.galsanex.moozup.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.bralevo.headstartmoozup.MoozUpApplication;
import com.bralevo.indianstartups.R;
import com.galsanex.moozup.http.InternetStatus;
import com.galsanex.moozup.http.Task;
import com.galsanex.moozup.utils.CustomToastMessageClass;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The notifications grouped by FeatureId: a group row per feature, its notifications as children.
 * Tapping a notification marks it read; AllNotificationsActivity handles the reply.
 */
public class NotificationsExpandbleAdapter extends BaseExpandableListAdapter {

	/**
	 * FeatureId value whose child rows are drawn by RSVPNotificationAdapter instead of
	 * notification_item.
	 */
	private static final int FEATURE_RSVP = 7;

	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Index i of children must hold a JSONArray for group i, because getChildrenCount and getChild
	 * call methods on it directly.
	 */
	private JSONArray groups, children;

	public NotificationsExpandbleAdapter(Context context, JSONArray groups, JSONArray children) {
		this.mContext = context;
		this.groups = groups;
		this.children = children;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getGroupCount() {
		return groups.length();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children.optJSONArray(groupPosition).length();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.optJSONObject(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.optJSONArray(groupPosition).optJSONObject(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The header text is reset on every call, so a recycled row never keeps another
			// feature's header. It reads FeatureName and the child count, e.g. "Name (3)" for
			// three notifications.
			convertView = inflater.inflate(R.layout.notification_group_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.notification_group_name)).setText(
				((JSONObject) getGroup(groupPosition)).optString("FeatureName") + " (" + getChildrenCount(groupPosition) + ")");
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		final JSONObject child = (JSONObject) getChild(groupPosition, childPosition);
		View view;
		// Neither branch reuses convertView: the RSVP branch builds a new RSVPNotificationAdapter
		// over this group's whole child array and takes only the row at childPosition, and the
		// other branch inflates notification_item afresh.
		if (child.optInt("FeatureId") == FEATURE_RSVP) {
			view = new RSVPNotificationAdapter(mContext, children.optJSONArray(groupPosition)).getView(childPosition, null, parent);
		} else {
			view = inflater.inflate(R.layout.notification_item, parent, false);
			((TextView) view.findViewById(R.id.notification_item_message)).setText(child.optString("Message"));
			((TextView) view.findViewById(R.id.notification_item_date)).setText(
					child.optString("SenderName") + ", " + child.optString("PostedOn"));
		}
		// The listener captures this row's child object, so a tap marks exactly the notification
		// that was drawn.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				markAsRead(child);
			}
		});
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * A missing NotificationId or FeatureId throws JSONException before anything is sent, and the
	 * exception is only printed.
	 */
	private void markAsRead(JSONObject child) {
		JSONObject req_Obj = new JSONObject();
		try {
			req_Obj.put("username", MoozUpApplication.get_SP(mContext).getString("username", ""));
			req_Obj.put("password", MoozUpApplication.get_SP(mContext).getString("password", ""));
			req_Obj.put("notificationid", child.getString("NotificationId"));
			((MoozUpApplication) mContext.getApplicationContext()).setNotification_featureid(child.getInt("FeatureId"));

			// The FeatureId is already stored on the application at this point, so it is set even
			// when the device is offline and only the toast appears.
			if (InternetStatus.isWifiOrMobileConnected(mContext)) {
				((MoozUpApplication) mContext.getApplicationContext()).setShow_progress(true);
				new Task(mContext, req_Obj, "MarkNotificationsAsRead", "MoozupServiceV1.svc/").execute();
			} else
				new CustomToastMessageClass(mContext, "No Internet Connection");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
