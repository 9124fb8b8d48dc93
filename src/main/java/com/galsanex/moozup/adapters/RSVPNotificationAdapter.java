/*
 * Shows RSVP notifications from a JSONArray, one row per array element, with the event name,
 * posted date, sender and message read from that element's string fields. Each row gets Yes, MayBe
 * and No buttons tagged with the row position; this class sets no click listeners on them.
 * getCount follows the array length, while getItem and getItemId return null and 0.
 */
package com.galsanex.moozup.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.bralevo.headstartmoozup.RSVPServiceRequestResponse;
import com.bralevo.indianstartups.R;
import com.galsanex.moozup.utils.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RSVPNotificationAdapter extends BaseAdapter{

	private Context mContext;
	private JSONArray mJsonChildArray;
	private ImageLoader mImageLoader;
	/**
	 * These fields hold the views of the last row built, because getView overwrites them on every
	 * call.
	 */
	private Button mYesButton,mMayBeButton,mNoButton;
	private CircularImageView mImageView;
	private TextView mSenderName,mNotifiedDate,mMessageText,mRsvp_event_name;
	private String mPhotoPath,mPostedOn,mMessage,mConferenceName;
	private RSVPServiceRequestResponse mRSVPServiceRequestResponse;
	private View mView;
	
	public RSVPNotificationAdapter(Context context,JSONArray array) {
		mContext = context;
		mJsonChildArray = array;
		mImageLoader = new ImageLoader(mContext,R.drawable.dfl_user);
	}

	@Override
	public int getCount() {
		return mJsonChildArray.length();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Log.d("(((", "getView");
		// A new row is inflated on every call and the recycled view is ignored; the cast requires
		// mContext to be an Activity.
		mView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.notification_child_item, parent, false);
			
		mRsvp_event_name = (TextView) mView.findViewById(R.id.notification_event_name);
		mNotifiedDate = (TextView) mView.findViewById(R.id.notification_date);
		mSenderName = (TextView) mView.findViewById(R.id.notification_sender_name);
		mMessageText = (TextView) mView.findViewById(R.id.notification_sender_message);
		LinearLayout mNetworkRequestLayout = (LinearLayout) mView.findViewById(R.id.notification_networkrequest_layout);
		mImageView = (CircularImageView) mView.findViewById(R.id.notification_sender_image);
			
		mYesButton = (Button) mView.findViewById(R.id.notification_network_acceptButton);
		mMayBeButton = (Button) mView.findViewById(R.id.notification_network_rejectButton);
		mNoButton = (Button) mView.findViewById(R.id.notification_meeting_reschedule);
			
		mYesButton.setText("Yes");
		// Each tag holds the row index as an Integer, so a button can be traced back to its JSON
		// element.
		mYesButton.setTag(position);
		mMayBeButton.setText("MayBe");
		mMayBeButton.setTag(position);
		// The button with id notification_meeting_reschedule is made visible and labelled No.
		mNoButton.setVisibility(View.VISIBLE);
		mNoButton.setText("No");
		mNoButton.setTag(position);
			
		JSONObject Json_Obj;
		try {
			// Every key is read in the log calls before any text is set, so one missing key throws
			// JSONException before the row gets any text. The exception is only printed, and the
			// row keeps its layout defaults.
			Json_Obj = mJsonChildArray.getJSONObject(position);
			mConferenceName = Json_Obj.getString("ConferenceName").toString();
			Log.d("Bell***", "ConferenceName :"+mConferenceName);
			Log.d("Bell***", "SenderName :"+Json_Obj.getString("SenderName").toString());
			Log.d("Bell***", "PostedOn :"+Json_Obj.getString("PostedOn").toString());
			Log.d("Bell***", "Message :"+Json_Obj.getString("Message").toString());
				
				mRsvp_event_name.setText(Json_Obj.getString("ConferenceName").toString());
				mNotifiedDate.setText(Json_Obj.getString("PostedOn").toString());
				mSenderName.setText(Json_Obj.getString("SenderName").toString());
				mMessageText.setText(Json_Obj.getString("Message").toString());
				
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
			
		
		return mView;
	}

}
