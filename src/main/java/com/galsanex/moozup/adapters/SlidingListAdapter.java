/*
 * Builds the rows of a sliding navigation drawer from a list of RowItem entries. Position 0
 * becomes a profile header, position 20 a footer layout, and every other position a menu item with
 * an icon and a title. Each item's icon, title color and enabled state depend on
 * ChooseAnEvent.event_active_flag, the application's isMyEventOrGroup flag and connectivity; row
 * visibility comes from the application's settings array and EventFragment.j_arr. The header's
 * badge views sit in static fields so notificationCount(int) can update them and store the count
 * in default shared preferences, which getView reads back on each call. Every getView call uses
 * the header views, so position 0 has to be built first.
 */
package com.galsanex.moozup.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.bralevo.headstartmoozup.AllNotificationsActivity;
import com.bralevo.headstartmoozup.ChooseAnEvent;
import com.bralevo.headstartmoozup.MoozUpApplication;
import com.bralevo.headstartmoozup.MyProfile2;
import com.bralevo.indianstartups.R;
import com.galsanex.moozup.fragments.EventFragment;
import com.galsanex.moozup.http.InternetStatus;
import com.galsanex.moozup.interfaces.NotifyNotificationCount;
import com.galsanex.moozup.utils.ImageLoader;
import com.galsanex.moozup.utils.RowItem;

import java.util.ArrayList;

/**
 * Implements NotifyNotificationCount so that a count pushed from elsewhere reaches the header
 * badge built by getView.
 */
public class SlidingListAdapter extends BaseAdapter implements
		NotifyNotificationCount {
	private Context context = null;
	private ArrayList<RowItem> rowItem = null;
	/**
	 * Item for the row currently being built; each non-header, non-footer getView call overwrites
	 * it.
	 */
	private RowItem row_pos = null;
	/**
	 * Default shared preferences, holding the all_NotificationsCount value that getView reads and
	 * notificationCount(int) writes.
	 */
	private SharedPreferences temp = null;
	private LayoutInflater mInflater = null;
	public static int FLAG = 0;
	/**
	 * Static fields that are rebound to the newest header each time position 0 is inflated, and
	 * are shared by every instance of the adapter.
	 */
	public static TextView notificationCount;
	public static ImageButton notificationButton;
	public static String INFO;
	private Typeface roboto_Light;
	/**
	 * Set only while building position 0, but used for the click listener on every getView call.
	 */
	private RelativeLayout profileLayout;

	/**
	 * Loads the Roboto Light typeface from assets once, so every title in the header and the items
	 * reuses it.
	 */
	public SlidingListAdapter(Context context, ArrayList<RowItem> rowItem) {
		this.context = context;
		this.rowItem = rowItem;
		roboto_Light = Typeface.createFromAsset(context.getAssets(),
				"fonts/Roboto-Light.ttf");
		temp = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Sets only the preferences and leaves context and rowItem null, so of the methods here only
	 * notificationCount(int) suits an instance made this way.
	 */
	public SlidingListAdapter(Context context) {
		temp = PreferenceManager.getDefaultSharedPreferences(context);
	}

	@Override
	public int getCount() {
		// The list length is the size of rowItem; positions 0 and 20 are still treated as header
		// and footer, whatever items they hold.
		return rowItem.size();
	}

	@Override
	public Object getItem(int position) {
		return rowItem.get(position);
	}

	public long getItemId(int position) {
		// Returns the first index whose item equals this one, which is the position itself unless
		// an earlier entry is equal to it.
		return rowItem.indexOf(getItem(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call and convertView is never reused, so a header,
		// footer or item layout can't be handed to the wrong position.
		View view = null;
		if (position == 0) {
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = mInflater.inflate(R.layout.sliding_menu_title, parent, false);
			profileLayout = (RelativeLayout) view
					.findViewById(R.id.profile_layout);
			CircularImageView image = (CircularImageView) view
					.findViewById(R.id.sliding_image);
			TextView name = (TextView) view.findViewById(R.id.sliding_name);
			TextView event_title = (TextView) view
					.findViewById(R.id.sliding_event_title);
			name.setTypeface(roboto_Light);
			event_title.setTypeface(roboto_Light);

		
			// Fragment index 16 hides the event name with INVISIBLE, which keeps its space in the
			// layout; otherwise the stored ConferenceName is shown, or an empty string if none is
			// stored.
			if(((MoozUpApplication) context.getApplicationContext()).getFragment_index() == 16)
			{
				event_title.setVisibility(View.INVISIBLE);
			}
			else{
				event_title.setText(MoozUpApplication.get_SP(context).getString("ConferenceName", ""));
				event_title.setVisibility(View.VISIBLE);
			}
		
			// In login mode the header shows the fixed name "Visitor" instead of the stored first
			// and last names.
			if(((MoozUpApplication) context.getApplicationContext()).isLoginMode()){
				name.setText("Visitor");
			}
			else{
				name.setText(MoozUpApplication.get_SP(context).getString("FirstName", "")+" "+MoozUpApplication.get_SP(context).getString("LastName", ""));
			}
			// The static badge fields are rebound here, so notificationCount(int) always updates
			// the most recently built header.
			notificationButton = (ImageButton) view
					.findViewById(R.id.annoucement_button);
			notificationCount = (TextView) view
					.findViewById(R.id.network_notifi_count);
			// The photo URL is IMAGE_URI followed directly by the stored PhotoPath; any exception
			// is printed and the header is still returned.
			try {
				ImageLoader imgLoader = new ImageLoader(context,
						R.drawable.dfl_user);
				imgLoader
						.DisplayImage(
								((MoozUpApplication) context.getApplicationContext())
										.getIMAGE_URI()
										+  MoozUpApplication.get_SP(context).getString("PhotoPath", ""),
								image);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// In login mode the profile area is disabled and the bell is hidden, so neither click
			// listener can be reached.
			if(((MoozUpApplication) context.getApplicationContext()).isLoginMode()){
				profileLayout.setEnabled(false);
				notificationButton.setEnabled(false);
				notificationButton.setVisibility(View.INVISIBLE);
			}

		} else  if (position == 20) {
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = mInflater.inflate(R.layout.powered_by_moozup, parent, false);
		}else {
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = mInflater
					.inflate(R.layout.sliding_menu_item, parent, false);

			ImageView imgIcon = (ImageView) view
					.findViewById(R.id.sliding_item_icon);
			TextView txtTitle = (TextView) view
					.findViewById(R.id.sliding_item_title);
			
			
			txtTitle.setTypeface(roboto_Light);
			row_pos = rowItem.get(position);
			
			// With no active event, positions 1 to 18 get fixed drawables and the ON_MYEVENTS
			// color, except 16 and 18, which switch to SLIDER_ITEM_COLOR. For example, position 5
			// shows sponsors_offline in the ON_MYEVENTS color, while positions above 18 use the
			// item's own icon and the layout's text color.
			if(!ChooseAnEvent.event_active_flag)
			{
				if(position <= 18)
				{
					txtTitle.setTextColor(context.getResources().getColor(R.color.SLIDER_ITEM_ON_MYEVENTS));
				
					switch(position){
					
					case 1:
						imgIcon.setImageResource(R.drawable.home_offline);
						break;
					case 2:
						imgIcon.setImageResource(R.drawable.agenda_offline);
						break;
						
					case 3:
						imgIcon.setImageResource(R.drawable.newsfeed_offline);
						break;
						
					case 4:
						imgIcon.setImageResource(R.drawable.attendees_offline);
						break;
						
					case 5:
						imgIcon.setImageResource(R.drawable.sponsors_offline);
						break;
						
					case 6:
						imgIcon.setImageResource(R.drawable.exibitors_offline);
						break;
						
					case 7:
						imgIcon.setImageResource(R.drawable.meeting_icon_offline);
						break;
						
					case 8:
						imgIcon.setImageResource(R.drawable.interest_areas_hover);
						break;
						
					case 9:
						imgIcon.setImageResource(R.drawable.feedback_hover);
						break;
						
					case 10:
						imgIcon.setImageResource(R.drawable.leaderboard_offline);
						break;
						
					case 11:
						imgIcon.setImageResource(R.drawable.chat_offline);
						break;
						
					case 12:
						imgIcon.setImageResource(R.drawable.qa_offline);
						break;
						
					case 13:
						imgIcon.setImageResource(R.drawable.polls_offline);
						break;
						
					case 14:
						imgIcon.setImageResource(R.drawable.faq_true_offline);
						break;
						
					case 15:
						imgIcon.setImageResource(R.drawable.venuemap_offline);
						break;
						
					case 16:
						imgIcon.setImageResource(R.drawable.rsvp_true_slider);
						txtTitle.setTextColor(context.getResources().getColor(R.color.SLIDER_ITEM_COLOR));
						break;
						
					case 17:
						imgIcon.setImageResource(R.drawable.notifications_offline);
						break;
						
					case 18:
						imgIcon.setImageResource(R.drawable.switchevent_true_slider);
						txtTitle.setTextColor(context.getResources().getColor(R.color.SLIDER_ITEM_COLOR));
						break;
						
					}
					txtTitle.setText(row_pos.getTitle());
					
				}
				else
				{
					imgIcon.setImageResource(row_pos.getIconId());
					txtTitle.setText(row_pos.getTitle());
				}
				
			}else {
				// Active event outside My Events or Groups: the default is a fixed hex color.
				// Positions 1, 2 and 19 take the item's own icon with SLIDER_ITEM_COLOR, 16 and 18
				// get fixed drawables with SLIDER_ITEM_COLOR, and the rest of 3 to 17 get fixed
				// drawables with ON_MYEVENTS. A position with no case, such as 21, keeps the hex
				// color and the layout's icon.
				if(!((MoozUpApplication) context.getApplicationContext()).isMyEventOrGroup()){
					
					txtTitle.setTextColor(Color.parseColor("#dadfe1"));
					
					switch (position){
					
					case 1:
						imgIcon.setImageResource(row_pos.getIconId());
						txtTitle.setTextColor(context.getResources().getColor(R.color.SLIDER_ITEM_COLOR));
						break;
						
					case 2:
						imgIcon.setImageResource(row_pos.getIconId());
						txtTitle.setTextColor(context.getResources().getColor(R.color.SLIDER_ITEM_COLOR));
						break;
					
					case 3:
						imgIcon.setImageResource(R.drawable.newsfeed_offline);
						txtTitle.setTextColor(context.getResources().getColor(R.color.SLIDER_ITEM_ON_MYEVENTS));
						break;
						
					case 4:
						imgIcon.setImageResource(R.drawable.attendees_offline);
						txtTitle.setTextColor(context.getResources().getColor(R.color.SLIDER_ITEM_ON_MYEVENTS));
						break;
						
					case 5:
						imgIcon.setImageResource(R.drawable.sponsors_offline);
						txtTitle.setTextColor(context.getResources().getColor(R.color.SLIDER_ITEM_ON_MYEVENTS));
						break;
						
					case 6:
						imgIcon.setImageResource(R.drawable.exibitors_offline);
						txtTitle.setTextColor(context.getResources().getColor(R.color.SLIDER_ITEM_ON_MYEVENTS));
						break;
						
					case 7:
						imgIcon.setImageResource(R.drawable.meeting_icon_offline);
						txtTitle.setTextColor(context.getResources().getColor(R.color.SLIDER_ITEM_ON_MYEVENTS));
						break;
						
					case 8:
						imgIcon.setImageResource(R.drawable.interest_areas_hover);
						txtTitle.setTextColor(context.getResources().getColor(R.color.SLIDER_ITEM_ON_MYEVENTS));
						break;
						
					case 9:
						imgIcon.setImageResource(R.drawable.feedback_hover);
						txtTitle.setTextColor(context.getResources().getColor(R.color.SLIDER_ITEM_ON_MYEVENTS));
						break;
						
					case 10:
						imgIcon.setImageResource(R.drawable.leaderboard_offline);
						txtTitle.setTextColor(context.getResources().getColor(R.color.SLIDER_ITEM_ON_MYEVENTS));
						break;
						
					case 11:
						imgIcon.setImageResource(R.drawable.chat_offline);
						txtTitle.setTextColor(context.getResources().getColor(R.color.SLIDER_ITEM_ON_MYEVENTS));
						break;
						
					case 12:
						imgIcon.setImageResource(R.drawable.qa_offline);
						txtTitle.setTextColor(context.getResources().getColor(R.color.SLIDER_ITEM_ON_MYEVENTS));
						break;
						
					case 13:
						imgIcon.setImageResource(R.drawable.polls_offline);
						txtTitle.setTextColor(context.getResources().getColor(R.color.SLIDER_ITEM_ON_MYEVENTS));
						break;
						
					case 14:
						imgIcon.setImageResource(R.drawable.faq_true_offline);
						txtTitle.setTextColor(context.getResources().getColor(R.color.SLIDER_ITEM_ON_MYEVENTS));
						break;
						
					case 15:
						imgIcon.setImageResource(R.drawable.venuemap_offline);
						txtTitle.setTextColor(context.getResources().getColor(R.color.SLIDER_ITEM_ON_MYEVENTS));
						break;
						
					case 16:
						imgIcon.setImageResource(R.drawable.rsvp_true_slider);
						txtTitle.setTextColor(context.getResources().getColor(R.color.SLIDER_ITEM_COLOR));
						break;
						
					case 17:
						imgIcon.setImageResource(R.drawable.notifications_offline);
						txtTitle.setTextColor(context.getResources().getColor(R.color.SLIDER_ITEM_ON_MYEVENTS));
						break;
						
					case 18:
						imgIcon.setImageResource(R.drawable.switchevent_true_slider);
						txtTitle.setTextColor(context.getResources().getColor(R.color.SLIDER_ITEM_COLOR));
						break;
						
					case 19:
						imgIcon.setImageResource(row_pos.getIconId());
						txtTitle.setTextColor(context.getResources().getColor(R.color.SLIDER_ITEM_COLOR));
						break;
					}
					
					txtTitle.setText(row_pos.getTitle());
					
				}
				else{
					// Inside My Events or Groups, only positions 18 and 9 depend on the
					// application's internet_status_flag: when it is false they show a fixed
					// drawable in the hex gray, and when it is true they show the item's own icon
					// with a stronger color.
					if(position==18){
						if(!((MoozUpApplication) context.getApplicationContext()).isInternet_status_flag())
						{
							imgIcon.setImageResource(R.drawable.switchevent_true_slider);
							txtTitle.setText(row_pos.getTitle());
							txtTitle.setTextColor(Color.parseColor("#dadfe1"));
							
						}
						else
						{
							imgIcon.setImageResource(row_pos.getIconId());
							txtTitle.setText(row_pos.getTitle());
							txtTitle.setTextColor(context.getResources().getColor(R.color.SWITCH_EVENT_SLIDE_MENU_SELECT));
						}
						
					}
					else if(position==9){
						if(!((MoozUpApplication) context.getApplicationContext()).isInternet_status_flag())
						{
							imgIcon.setImageResource(R.drawable.feedback_hover);
							txtTitle.setText(row_pos.getTitle());
							txtTitle.setTextColor(Color.parseColor("#dadfe1"));
						}
						else
						{
							imgIcon.setImageResource(row_pos.getIconId());
							txtTitle.setText(row_pos.getTitle());
							txtTitle.setTextColor(Color.parseColor("#444444"));
							
						}
					}
					else{
						// Every other position in this branch uses the item's own icon and title
						// and the layout's text color.
						imgIcon.setImageResource(row_pos.getIconId());
						txtTitle.setText(row_pos.getTitle());
					}
				}
			}
		}
		// The listeners are attached on every call, whatever the position, always to the header
		// views held in fields.
		profileLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(context, MyProfile2.class);
				// PKPersonId is stored as an int (0 when absent) and passed to the profile screen
				// as a string extra.
				String tempPersonId = String.valueOf(MoozUpApplication
						.get_SP(context).getInt("PKPersonId", 0));
				in.putExtra("USER_ID", tempPersonId);
				context.startActivity(in);
				// Closes the drawer through ChooseAnEvent's static drawer fields after starting
				// the new activity.
				ChooseAnEvent.mDrawerLayout.closeDrawer(ChooseAnEvent.mDrawerList);
			}
		});
		notificationButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						AllNotificationsActivity.class);
				context.startActivity(intent);
				ChooseAnEvent.mDrawerLayout.closeDrawer(ChooseAnEvent.mDrawerList);

			}
		});  
		
		 
		Log.d("NotificationCount", "all_NotificationsCount :"+temp.getInt("all_NotificationsCount", 0)  );

		// The stored count decides whether the badge shows and is the number shown. A stored
		// count of 0 switches the bell to tedx_bell and hides the badge.
		if(temp.getInt("all_NotificationsCount", 0)>0){
		// With a positive count, login mode hides both the badge and the bell instead of showing
		// the number.
		if(!((MoozUpApplication) context.getApplicationContext()).isLoginMode()){
			notificationCount.setText(Integer.toString(temp.getInt("all_NotificationsCount", 0))  );
			notificationCount.setVisibility(View.VISIBLE);}
			else{
				
				notificationCount.setVisibility(View.INVISIBLE);
				notificationButton.setVisibility(View.INVISIBLE);
			}
		}else{
			// Only this branch changes the bell icon; a positive count later does not switch it
			// back, because that branch leaves the icon alone.
			notificationButton.setImageResource(R.drawable.tedx_bell);
			notificationCount.setVisibility(View.INVISIBLE);}
		
		// Rows switched off in the settings collapse to a 1px hidden row
		if (!((MoozUpApplication) context.getApplicationContext())
				.getSettings_array().get(position)) {

			// Hidden rows are kept at 1px height with GONE visibility, and visible rows are reset
			// to wrap content, which undoes any earlier collapse on this view.
			view.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 1));
			view.setVisibility(View.GONE);

		} else {
			view.setVisibility(View.VISIBLE);
			view.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		
		// Positions 8 and 9 are always collapsed, after and regardless of the settings array.
		if(position==8 || position==9 )
		{
			view.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 1));
			view.setVisibility(View.GONE);
		}
		
		// Position 19 always loses its divider and is collapsed in login mode; this runs after the
		// settings check, so it overrides it.
		if(position == 19){
			view.findViewById(R.id.sliding_divider_view).setVisibility(View.INVISIBLE);
			if(((MoozUpApplication) context.getApplicationContext()).isLoginMode()){
				view.setLayoutParams(new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, 1));
				view.setVisibility(View.GONE);
			}
		}

		// The row's tag is its item title, whichever layout was inflated.
		view.setTag(rowItem.get(position).getTitle());

		// When j_arr is loaded, position 18 is shown only if it holds more than one entry,
		// overriding the settings array. For example, a length of 1 collapses the row. A null
		// j_arr leaves the earlier decision in place.
		if(position==18 && EventFragment.j_arr != null){
		if (EventFragment.j_arr.length() > 1 ) {
			view.setVisibility(View.VISIBLE);
			view.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		} else {
			view.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 1));
			view.setVisibility(View.GONE);
		}}
		return view;
	}

	/**
	 * The rules mirror getView's branches. With no active event, 1 to 15 and 17 are disabled and
	 * the rest stay enabled. Outside My Events or Groups, only 1, 2, 16, 17 and 18 are enabled, so
	 * the header is too. Inside, 9, 16 and 18 need a live Wi-Fi or mobile connection, checked on
	 * each call, while getView colors them from the stored internet flag.
	 */
	@Override
	public boolean isEnabled(int position) {
		boolean reply = true;
		Log.d("))Slider isEnabled", "isEnabled :"+position+" Position :"+rowItem.get(position).getTitle().toString());
		if(!ChooseAnEvent.event_active_flag)
		{
		if(position==1 || position==2 || position==3 || position==4 || position==5 || position==6 || 
		 position==7 || position==8 || position==9 || position==10 || position==11 || position==12 || position==13 || 
		  position==14 || position==15 || position==17)
		{
			reply = false;
		}
		}
		else{
			if(!((MoozUpApplication) context.getApplicationContext()).isMyEventOrGroup())
			{
					if(position==1 || position==2 || position==18 || position==16 || position==17){
						reply = true;
					}
					else{
						reply = false;
					}
			}
			else{
				if(position==16 || position==9 || position==18)
				{
					if(InternetStatus.isWifiOrMobileConnected(context))
					{
						reply = true;
					}
					else
					{
						reply =  false;
					}
					
				}
				else{
					reply =  true;
				}
			}
		}
		return reply;

	}

	@Override
	public void notifyDataSetChanged() {
		// Only delegates; the list then calls getView again, which rereads the stored count and
		// the flags.
		super.notifyDataSetChanged();

	}

	/**
	 * Works from the static badge view's own context, not the adapter's, so it also serves
	 * instances made with the one-argument constructor.
	 */
	@Override
	public void notificationCount(int count) {
		Log.d("NotificationCount", "notificationCount text :"+notificationCount+"count :"+count  );

		// Shows the number only when a header exists, the count is positive and the app is not in
		// login mode. For example, a count of 0 hides the badge here, and the next header build
		// switches the bell to tedx_bell.
		if (notificationCount != null && count > 0 && !((MoozUpApplication) notificationCount.getContext()
				.getApplicationContext()).isLoginMode()) {

			notificationCount.setVisibility(View.VISIBLE);
			notificationCount.setText(Integer.toString(count));
			Log.d("NotificationCount", "count :"+count  );
			}
		else if (notificationCount != null) {
			notificationCount.setVisibility(View.INVISIBLE);
		}
		// The count is stored even when no header has been built yet, so the next getView picks it
		// up; commit writes it synchronously.
		SharedPreferences.Editor editor = temp.edit();
		editor.putInt("all_NotificationsCount", count);
		editor.commit();
	}
}
