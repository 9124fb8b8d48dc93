/*
 * Shows the home screen of the chosen event: banner, dates, time, location, description, star
 * rating and a feedback dialog. The event is loaded from the application's database when a cached
 * copy exists, or else requested from the service through addOrUpdateRecord. Either JSON string is
 * then parsed by the static onTaskFinish, which fills the views, stores location, social ids and
 * feature flags on the application object, and applies the per-feature settings through
 * eventlevelsettings. Views, context, dialog and parsed event are kept in static fields so these
 * static methods can reach them. For that to work, onAttach and onCreateView must run before any
 * result is handled.
 */
package com.galsanex.moozup.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bralevo.headstartmoozup.ChooseAnEvent;
import com.bralevo.headstartmoozup.MoozUpApplication;
import com.bralevo.indianstartups.R;
import com.galsanex.moozup.http.InternetStatus;
import com.galsanex.moozup.http.Task;
import com.galsanex.moozup.utils.CommonTop;
import com.galsanex.moozup.utils.CustomToastMessageClass;
import com.galsanex.moozup.utils.ImageLoader2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class EventHomeFragment extends Fragment {
	/**
	 * Static so the static result handler can write to it; like the other static views, it refers
	 * to the views of the most recently created instance.
	 */
	private static TextView event_description;
	private ImageButton eventCommentFeedBack;
	private static RatingBar eventRating;
	/**
	 * Rebuilt on each feedback click; kept static so onTaskFinish can cancel it when the post
	 * reply arrives.
	 */
	private static Dialog dialog;
	/**
	 * Created in onCreateView; onTaskFinish later hides its agenda, feed, people and partners
	 * lines depending on the event type and ownership.
	 */
	private static CommonTop cp;
	/**
	 * First element of the conference result array, set by onTaskFinish; the share button reads
	 * ConferenceName, StartDate and EndDate from it.
	 */
	private static JSONObject object;
	private ImageButton eventShareButton;
	private static TextView eventScheduleTime;
	private static TextView event_calendar_text;
	/**
	 * Set in onAttach and read by every method here, including the static ones, to reach assets,
	 * preferences and the application object.
	 */
	private static Context mContext = null;
	private static TextView event_location, event_location_icon, event_timer_icon,
			event_calendar_icon;
	private TextView about_the_event;
	private static ImageView event_banner;
	private static TextView no_banner_name;
	private static EditText comment;
	private static LinearLayout feedback_layout,date_and_time_layout,location_layout;
	

	/**
	 * Public and static so the result handler can stop the spinner; onDestroy sets it to null and
	 * onTaskFinish checks for null before using it.
	 */
	public static SwipeRefreshLayout swipeView;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);	
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Must be set before onCreateView, which casts this context to reach the application
		// object and its settings.
		mContext = activity;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		// check flag forhome activity class
		if (!((MoozUpApplication) mContext.getApplicationContext()).isLoginMode())
			ChooseAnEvent.f_status = 1;
		else
			ChooseAnEvent.f_status = 2;

		View rootView = inflater.inflate(R.layout.eventhome, container, false);
		// Assigned to the static field, not a local, because onTaskFinish hides lines on this same
		// instance later.
		cp = new CommonTop(mContext);
		setHasOptionsMenu(true);
		Typeface roboto_Bold = Typeface.createFromAsset(mContext.getAssets(),
				"fonts/Roboto-Bold.ttf");
		Typeface roboto_Regular = Typeface.createFromAsset(mContext.getAssets(),
				"fonts/Roboto-Regular.ttf");
		Typeface roboto_Light = Typeface.createFromAsset(mContext.getAssets(),
				"fonts/Roboto-Light.ttf");
		cp.touch(rootView, getActivity(), getFragmentManager());
		cp.eventhomeButton.setImageResource(R.drawable.home_true);
		((TextView) ((Activity) mContext).findViewById(R.id.actionbar_title))
				.setText("Home");
		// Looked up early because onTaskFinish hides or shows this layout when the event data is
		// parsed.
		feedback_layout=(LinearLayout)rootView.findViewById(R.id.eventhome_feedback_layout);	
		int i;
		
		// Starts at index 1, so child 0 of the drawer is never recolored; each later row tagged
		// "Home" gets the selection color and every other row is made transparent.
		for (i = 1; i < ChooseAnEvent.mDrawerList.getChildCount(); i++) {

			if (ChooseAnEvent.mDrawerList.getChildAt(i).getTag().equals("Home"))// highlight
																				// selected
																				// option
				ChooseAnEvent.mDrawerList.getChildAt(i).setBackgroundColor(
						getResources().getColor(

								R.color.SLIDER_ITEM_SELECTION));
			else
				ChooseAnEvent.mDrawerList.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
		}

		// Settings indices 2 to 5 are the Agenda, NewsFeed, Directory and Partners flags written
		// by eventlevelsettings; a false entry hides the matching line, and nothing here shows a
		// line again once it is hidden.
		for (i = 2; i <= 5; i++) {

			if (!((MoozUpApplication) mContext
					.getApplicationContext()).getSettings_array().get(i)) {

				switch (i) {
				case 2:
					cp.agendaline.setVisibility(View.GONE);
					break;

				case 3:
					cp.feedline.setVisibility(View.GONE);
					break;

				case 4:
					cp.peopleline.setVisibility(View.GONE);
					break;

				case 5:
					cp.partnersline.setVisibility(View.GONE);
					break;
				}// end switch case

				// Runs once for each hidden line, so the drawer list redraws with the changed
				// flags.
				ChooseAnEvent.adapter.notifyDataSetChanged();
			}// end if
		}// end for loop
		((MoozUpApplication) mContext.getApplicationContext())
				.setShow_progress(true);
		// . find the swipeview layout from xml file
		swipeView = (SwipeRefreshLayout) rootView
				.findViewById(R.id.eventhome_swipe_view);
		// set the colour schema for swiview layout --"holo_blue_bright",
		// "holo_green_light","holo_orange_light","holo_red_light"
		swipeView.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		// listener for swipe
		swipeView
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// The spinner stays on until onTaskFinish stops it at its end.
						swipeView.setRefreshing(true);

						addOrUpdateRecord();

					}
				});

		about_the_event = (TextView) rootView
				.findViewById(R.id.about_the_event_title);
		event_banner = (ImageView) rootView.findViewById(R.id.event_banner);
		event_description = (TextView) rootView
				.findViewById(R.id.event_description);
		event_location = (TextView) rootView.findViewById(R.id.event_location);
		event_location_icon = (TextView) rootView
				.findViewById(R.id.event_location_icon);
		event_timer_icon = (TextView) rootView
				.findViewById(R.id.event_time_icon);
		event_calendar_icon = (TextView) rootView
				.findViewById(R.id.event_calendar_icon);
		event_calendar_text = (TextView) rootView
				.findViewById(R.id.event_calendar_text);
		eventCommentFeedBack = (ImageButton) rootView
				.findViewById(R.id.event_comment_feedback);
		no_banner_name=(TextView)rootView.findViewById(R.id.event_home_banner_title);
		date_and_time_layout=(LinearLayout) rootView.findViewById(R.id.date_and_time);
		location_layout=(LinearLayout)rootView.findViewById(R.id.location_layout);

		event_location.setTypeface(roboto_Regular);
		event_description.setTypeface(roboto_Light);
		about_the_event.setTypeface(roboto_Bold);
		eventRating = (RatingBar) rootView.findViewById(R.id.event_ratingbar);
		eventScheduleTime = (TextView) rootView
				.findViewById(R.id.event_time_text);
		eventShareButton = (ImageButton) rootView
				.findViewById(R.id.event_share);
		
		// Swaps the text title for the image title in the custom action bar; onDestroy swaps them
		// back.
		getActivity().getActionBar().getCustomView()
				.findViewById(R.id.actionbar_title).setVisibility(View.GONE);
		getActivity().getActionBar().getCustomView()
				.findViewById(R.id.actionbar_title_image)
				.setVisibility(View.VISIBLE);
		((MoozUpApplication) mContext.getApplicationContext())
				.setShow_progress(true);
		
		// Three paths: with no database, or no cached row, the event is fetched from the service;
		// with a cached row, the stored JSON is parsed right away.
		if(!((MoozUpApplication) mContext.getApplicationContext()).isDB_IS_CREATED())//validate DB
		{		
			addOrUpdateRecord();
		}//if DB not exists
		else
		{
			// Looks for the row keyed GetEventByIdResult in MoozupDataTable, the same key
			// onTaskFinish uses when it caches a service reply.
			if(((MoozUpApplication) mContext.getApplicationContext()).getDb().Exists("GetEventByIdResult", "MoozupDataTable"))//validate table,recotd in db
			{
				try
				{
					((MoozUpApplication) mContext.getApplicationContext()).setGET_SOURSE_FLAG(true);
					// The source flag set just before tells onTaskFinish to parse this string
					// directly and not store it again; onTaskFinish resets the flag after reading
					// it.
					onTaskFinish(((MoozUpApplication) mContext.getApplicationContext()).getDb().getJSONData("GetEventByIdResult", "MoozupDataTable")) ;
				}catch (Exception e) {
					// A failure here leaves the views empty; a pull to refresh still fetches from
					// the service.
					e.printStackTrace();				
				}				
			}//end if data
			else
			{
				addOrUpdateRecord();
			}//end else				
			
		}//end else
		
				
		// Posts only ratings the user made and that are above zero; the setRating call in
		// onTaskFinish passes fromUser as false, so loading a saved rating sends nothing.
		eventRating
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						if (fromUser && rating > 0) {
							JSONObject reqObj = new JSONObject();
							try {
								// Ids come from shared preferences, with "0" used when they are
								// missing; the rating is cut to a whole number, so 3.5 stars is
								// sent as "3" with an empty comment.
								reqObj.put("personid", Integer.toString(MoozUpApplication.get_SP(mContext).getInt("PKPersonId", 0)));
								reqObj.put("conferenceid", MoozUpApplication.get_SP(mContext).getString("EVENT_ID", "0"));
								reqObj.put("rating", Integer.toString((int) rating));
								reqObj.put("comment", "");
								Log.e("event rating request", reqObj.toString());
								((MoozUpApplication) mContext.getApplicationContext()).setReqest_String(reqObj.toString());
								((MoozUpApplication) mContext.getApplicationContext()).setShow_progress(true);
								// The body travels through the application's request string, and
								// the Task gets null as its JSON argument; with no connection only
								// a toast is shown.
								if(InternetStatus.isWifiOrMobileConnected(mContext))
									new Task(mContext,null,"PostEventFeedBack","MoozupServiceV1.svc/").execute();
								else
									new CustomToastMessageClass(mContext,"No internet connection");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Prevents a second post; onTaskFinish enables the bar again after the
							// event data is reloaded.
							eventRating.setEnabled(false);
						}
					}
				});
		// eventshare button
		eventShareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent sharingIntent = new Intent(
							android.content.Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					// Needs a parsed event in the static object; any missing key or missing event
					// is caught below and nothing is shared.
					String shareSubject = object
							.getString("ConferenceName");
					// Location and description are read from the views as shown, so the
					// description is the text after HTML rendering.
					String shareBody = "Event Name:"
							+ object
									.getString("ConferenceName")
									+ "\nEvent Location:"
									+ event_location.getText()
									+ "\nEvent Start-Date and End-Date:"
									+ object
											.getString("StartDate")
											+ " - "
											+ object.getString("EndDate")
									+ "\nEvent Description:"
									+ event_description.getText();
					sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
					sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
					startActivity(Intent.createChooser(sharingIntent,
							"Share via"));
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		});
		// eventCommentFeedBack button
		eventCommentFeedBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new dialog is built on each click and replaces the static reference that
				// onTaskFinish cancels.
				dialog = new Dialog(mContext);
				 dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	                
	                int divierId  = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
	                 View divider = dialog.findViewById(divierId);                 
	                 // the title divider does not exist on every platform version
	                 if (divider != null)
	                	 divider.setBackgroundColor(getResources().getColor(R.color.transparent));
				
				// The window background is set before the content view, so the dialog draws on a
				// transparent background.
				dialog.setContentView(R.layout.feedback_event_level);
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(true);
				comment = (EditText) dialog
						.findViewById(R.id.fb_event_level_edittext);
				final Button submit = (Button) dialog
						.findViewById(R.id.fb_event_button);
				submit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A blank or whitespace-only comment shows a toast and leaves the dialog
						// open; otherwise the post also carries the rating now on the bar, 0 if
						// none is set.
						if (comment.getText().toString().trim().length() > 0) {
							JSONObject reqObj = new JSONObject();
							try {
								reqObj.put("personid",
										Integer.toString(MoozUpApplication
														.get_SP(mContext)
														.getInt("PKPersonId",
																0)));
								reqObj.put(
										"conferenceid",
										MoozUpApplication
												.get_SP(mContext).getString(
														"EVENT_ID", "0"));
								reqObj.put(
										"rating",
										Integer.toString((int) eventRating.getRating()));
								reqObj.put("comment", comment.getText()
										.toString());
								((MoozUpApplication) mContext
										.getApplicationContext())
										.setReqest_String(reqObj.toString());
								((MoozUpApplication) mContext
										.getApplicationContext())
										.setShow_progress(true);
								if(InternetStatus.isWifiOrMobileConnected(mContext))
									new Task(mContext,null,"PostEventFeedBack","MoozupServiceV1.svc/").execute();
								else
									new CustomToastMessageClass(mContext,"No internet connection");
								
							} catch (JSONException e) {
								e.printStackTrace();
							}

							// Closes the dialog once the request is started or the no-connection
							// toast is shown; the comment text stays until the reply clears it.
							dialog.cancel();
						} else
							new CustomToastMessageClass(mContext,
									"Fill The Comment Field");

					}
				});
				dialog.show();
			}
		});

		event_location.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Skips an empty location or the literal text "null"; a "No Location" entry is
				// disabled by onTaskFinish, so its click does not fire.
				if (!TextUtils.isEmpty(String.valueOf(event_location.getText()))
						&& !String.valueOf(event_location.getText())
								.equalsIgnoreCase(null)
						&& !String.valueOf(event_location.getText())
								.equalsIgnoreCase("null")) {
					// The location text is appended to a geo URI as a search query, for example
					// "geo:0,0?q=Main Hall", and the intent is limited to the package set on the
					// next line.
					Intent searchAddress = new Intent(
							android.content.Intent.ACTION_VIEW, Uri
									.parse("geo:0,0?q="
											+ event_location.getText()));
					searchAddress.setPackage("com.google.android.apps.maps");
					mContext.startActivity(searchAddress);
				}
			}
		});

		event_location_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the text of event_location, not of the icon, so both views open the same
				// search.
				if (!TextUtils.isEmpty(String.valueOf(event_location.getText()))
						&& !String.valueOf(event_location.getText())
								.equalsIgnoreCase(null)
						&& !String.valueOf(event_location.getText())
								.equalsIgnoreCase("null")) {
					Intent searchAddress = new Intent(
							android.content.Intent.ACTION_VIEW, Uri
									.parse("geo:0,0?q="
											+ event_location.getText()));
					searchAddress.setPackage("com.google.android.apps.maps");
					mContext.startActivity(searchAddress);
				}
			}
		});

	
		return rootView;
	}

	@SuppressLint("DefaultLocale")
	private int requestMonth(String monthName) {
		int month = 0;
		switch (monthName.toLowerCase()) {
		case "jan":
			month = 0;
			break;
		case "feb":
			month = 1;
			break;
		case "mar":
			month = 2;
			break;
		case "apr":
			month = 3;
			break;
		case "may":
			month = 4;
			break;
		case "jun":
			month = 5;
			break;
		case "jul":
			month = 6;
			break;
		case "aug":
			month = 7;
			break;
		case "sep":
			month = 8;
			break;
		case "oct":
			month = 9;
			break;
		case "nov":
			month = 10;
			break;
		case "dec":
			month = 11;
			break;
		}
		return month;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}

	@Override
	public void onResume() {
		// When the stored feed count is above zero, its value is shown on the badge, so 3 shows as
		// "3"; a count of zero leaves the badge as it is.
		if (PreferenceManager.getDefaultSharedPreferences(mContext).getInt(
				"feed_NotificationCount", 0) > 0) {
			// A fresh CommonTop is built here, separate from the static cp used by the other
			// methods.
			CommonTop cp = new CommonTop(mContext);
			SharedPreferences spf = PreferenceManager
					.getDefaultSharedPreferences(mContext);
			cp.feedNotificationCount.setText(Integer.toString(spf.getInt(
					"feed_NotificationCount", 0)));
			cp.feedNotificationCount.setVisibility(View.VISIBLE);
		}
		
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cleared so a reply that arrives after this fragment is gone does not touch its refresh
		// layout.
		swipeView = null;
		getActivity().getActionBar().getCustomView()
				.findViewById(R.id.actionbar_title).setVisibility(View.VISIBLE);
		getActivity().getActionBar().getCustomView()
				.findViewById(R.id.actionbar_title_image)
				.setVisibility(View.GONE);
	}

	
	
	/**
	 * Requests the event with the stored username, password and EVENT_ID, using empty strings and
	 * "0" as defaults; the reply carries GetConferenceByIdResult, which onTaskFinish parses and
	 * caches. With no connection only a toast is shown.
	 */
	private static void addOrUpdateRecord(){

		try {
			JSONObject jsonObj=new JSONObject();	
			jsonObj.put("username", MoozUpApplication.get_SP(mContext).getString("username", ""));
			jsonObj.put("password",MoozUpApplication.get_SP(mContext).getString("password", ""));
			jsonObj.put("conferenceid", MoozUpApplication.get_SP(mContext).getString("EVENT_ID", "0"));
			
			if(InternetStatus.isWifiOrMobileConnected(mContext))
				new Task(mContext,jsonObj,"GetConferenceById","MoozupServiceV1.svc/").execute();
			else
				new CustomToastMessageClass(mContext,"Check Your Internet Connection");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}//end catch
	}
	/* ------------------------------------
	 * NAME: onTaskFinish
	 * DESCRIPTION: to parse the data after the response
	 * ------------------------------------
	 */
	public static void onTaskFinish(String result) 
	{
		try
		{
			JSONObject jObject = null;		
			String db_result = result;

			Object json = null;
			// True only for a string read from the local database in onCreateView; a service reply
			// takes the else branch and may be cached first.
			if(((MoozUpApplication)mContext.getApplicationContext()).isGET_SOURSE_FLAG())
			{

				// The flag is reset right after it is read, so the next call is treated as a
				// service reply.
				json=new JSONTokener(result).nextValue();
				((MoozUpApplication)mContext.getApplicationContext()).setGET_SOURSE_FLAG(false);
			}	
			else //if service call
			{
				// only the event's own reply is its cached copy; another reply is read as it came
				if(new JSONObject(result).has("GetConferenceByIdResult") && ((MoozUpApplication)mContext.getApplicationContext()).getDb().addOrUpdateRecord("GetEventByIdResult", result, "MoozupDataTable")>0)
					db_result=((MoozUpApplication)mContext.getApplicationContext()).getDb().getJSONData("GetEventByIdResult", "MoozupDataTable");

				// db_result is the re-read cached copy when storing reported a changed row, and
				// otherwise the raw reply, for example a feedback post result.
				json=new JSONTokener(db_result).nextValue();
			}//service call

			// The top-level key tells the two replies apart: event details, or the result of a
			// rating or comment post.
			if (((JSONObject) json).has("GetConferenceByIdResult")) 
			{
				
				// The result value is a JSON array held as a string; only its first entry is used.
				object = new JSONArray(((JSONObject) json)
						.getString("GetConferenceByIdResult")).getJSONObject(0);				
				// The banner URL is the application image base plus the banner file name, and
				// ACTIONBAR_BG is the placeholder resource.
				ImageLoader2 imgLoader_bg = new ImageLoader2(mContext, R.drawable.ACTIONBAR_BG);				
				String bannerUrl = ((MoozUpApplication) mContext.getApplicationContext())
						.getIMAGE_URI() + object.getString("ConferenceBanner");
				imgLoader_bg.DisplayImage(bannerUrl, event_banner);
				event_banner.setAdjustViewBounds(true); 
				// The event name is written over the banner when the banner field is "null" or
				// empty, or has no image extension. "logo.PNG" matches ".png" after lowercasing,
				// so no name is written; "banner.bmp" shows the name.
				if (object.getString("ConferenceBanner").trim() == null ||
						object.getString("ConferenceBanner").equals("null") ||
						object.getString("ConferenceBanner").isEmpty()) {
					no_banner_name.setText(object.getString("ConferenceName"));
					
				} else {
					if (!object.getString("ConferenceBanner").toLowerCase().trim()
							.contains(".jpg")
							&& !object.getString("ConferenceBanner")
									.toLowerCase().trim().contains(".jpeg")
							&& !object.getString("ConferenceBanner")
									.toLowerCase().trim().contains(".gif")
							&& !object.getString("ConferenceBanner")
									.toLowerCase().trim().contains(".png")) {
						no_banner_name.setText(object.getString("ConferenceName"));
					} 
				}
				((TextView) ((Activity) mContext).findViewById(R.id.actionbar_title))
  							.setText(object.getString("ConferenceName"));

				// A range of several days shows "S - E"; when StartDate equals EndDate, ignoring
				// case, the single day is shown with StartYear appended.
				if (!object.getString("StartDate").equalsIgnoreCase(object.getString("EndDate"))) {
					event_calendar_text.setText(object.getString("StartDate")
								+ " - " + object.getString("EndDate"));
				} else {
					event_calendar_text.setText(object.getString("StartDate")
								+ " " + object.getString("StartYear"));
				}

				// The icons are glyphs from this icon font, taken from string resources, so the
				// font must be set before the text.
				Typeface typeface = Typeface.createFromAsset(
						mContext.getAssets(), "fonts/fontawesome-webfont.ttf");
				event_location_icon.setTypeface(typeface);
				event_location_icon.setText(mContext.getResources().getString(
						R.string.icon_map_marker));

				event_timer_icon.setTypeface(typeface);
				event_timer_icon.setText(mContext.getResources().getString(
						R.string.icon_clock));

				event_calendar_icon.setTypeface(typeface);
				event_calendar_icon.setText(mContext.getResources().getString(
						R.string.icon_calendar));
				// Validates location text
				if (!TextUtils.isEmpty(object.getString("Location"))
						&& !object.getString("Location").isEmpty()
						&& !object.getString("Location").equalsIgnoreCase("null")
						&& !object.getString("Location").equalsIgnoreCase(null)) {
					event_location.setText(object.getString("Location"));
					event_location.setClickable(true);
					event_location.setEnabled(true);
					if (event_location.getText().toString()
							.equalsIgnoreCase("No Location")) {
						event_location.setClickable(false);
						event_location_icon.setClickable(false);
						event_location.setEnabled(false);
						event_location_icon.setEnabled(false);
					}
					((MoozUpApplication) mContext.getApplicationContext())
							.setEvent_location(object.getString("Location"));
				} else {
					event_location.setText("No Location");
					event_location_icon.setClickable(false);
					event_location.setClickable(false);
					event_location.setEnabled(false);
					event_location_icon.setEnabled(false);
					((MoozUpApplication) mContext.getApplicationContext()).setEvent_location("No Location");
				}
				// For Event ratings
				if(object.getJSONArray("EventFeedback").length()>0)
					eventRating.setRating(object
							.getJSONArray("EventFeedback")
									.getJSONObject(0).getInt("FeedbackRating"));

				// Times are lowercased and joined, so "09:00 AM" and "5:00 PM" show as "09:00 am -
				// 5:00 pm"; EndTime is not checked.
				if (!object.getString("StartTime").isEmpty()
						&& !object.getString("StartTime").equalsIgnoreCase("null")
						&& !object.getString("StartTime").equalsIgnoreCase(null)) {
					eventScheduleTime.setText(object.getString("StartTime")
							.toLowerCase()
							+ " - "
							+ object.getString("EndTime").toLowerCase());
				}

				// The description is rendered as HTML; an empty or "null" one clears the view.
				if (!TextUtils.isEmpty(object.getString("Description"))
						&& !object.getString("Description").isEmpty()
						&& !object.getString("Description").equalsIgnoreCase("null")
						&& !object.getString("Description").equalsIgnoreCase(null))
					event_description.setText(Html.fromHtml(object.getString("Description")));
				else
					event_description.setText("");
				// My event feedback layout

				if (!((MoozUpApplication) mContext.getApplicationContext())
						.isLoginMode() && object.getBoolean("IsMyEventOrCommunity"))
					((MoozUpApplication) mContext.getApplicationContext())
							.setMyEventOrGroup(true);
				else {

					// In login mode, or for an event that is not the user's own, the feed, people
					// and partners lines and the feedback layout are hidden.
					cp.feedline.setVisibility(View.GONE);
					cp.peopleline.setVisibility(View.GONE);
					cp.partnersline.setVisibility(View.GONE);
					feedback_layout.setVisibility(View.GONE);
					((MoozUpApplication) mContext.getApplicationContext())
							.setMyEventOrGroup(false);
				}
				((MoozUpApplication) mContext.getApplicationContext())
						.setIsConferenceOrCommunity(object
								.getString("IsConferenceOrCommunity").trim());

				// FOR COMMUNITY EVENTS
				if (((MoozUpApplication) mContext.getApplicationContext())
						.getIsConferenceOrCommunity().equalsIgnoreCase("Community")) {
					// This check ignores case and hides the feedback, date and location layouts
					// for community events.
					feedback_layout.setVisibility(View.GONE);	
					date_and_time_layout.setVisibility(View.GONE);
					location_layout.setVisibility(View.GONE);
				
				} else {
					feedback_layout.setVisibility(View.VISIBLE);					
					date_and_time_layout.setVisibility(View.VISIBLE);
					location_layout.setVisibility(View.VISIBLE);
				}

				// This case-sensitive check runs after the one above, so its branch sets the final
				// visibility of the three layouts; only an exact "Community" also hides the agenda
				// line.
				if (((MoozUpApplication) mContext.getApplicationContext())
						.getIsConferenceOrCommunity().equals("Community")) {
					cp.agendaline.setVisibility(View.GONE);
					feedback_layout.setVisibility(View.GONE);	
					date_and_time_layout.setVisibility(View.GONE);
					location_layout.setVisibility(View.GONE);

				} else {
					feedback_layout.setVisibility(View.VISIBLE);
					date_and_time_layout.setVisibility(View.VISIBLE);
					location_layout.setVisibility(View.VISIBLE);
				}

				// Redraws the drawer after the line visibility above has changed.
				ChooseAnEvent.adapter.notifyDataSetChanged();
				// FB and tw public page details
				((MoozUpApplication) mContext.getApplicationContext())
						.setFb_public_id(object.getString("FaceBookId").trim());
				((MoozUpApplication) mContext.getApplicationContext())
						.setTw_public_id(object.getString("TwitterId").trim());
				// SETTING THE AVAILABLE FEATURES FOR PARTICULAR EVENT
				eventlevelsettings(object);

				// Marked active only after every field above has parsed; an exception earlier
				// leaves the flag and the rating bar unchanged.
				ChooseAnEvent.event_active_flag = true;
				ChooseAnEvent.adapter.notifyDataSetChanged();
				// Enables the bar again after the listener disabled it following a post.
				eventRating.setEnabled(true);
			} else if (((JSONObject) json)
					.has("PostEventFeedBackResult")) {
				// The comment view is null when the feedback dialog was never opened, as after a
				// rating-only post; then no toast is shown, but the event is still reloaded below.
				if (comment != null) {
					if (comment.getText().toString().trim().length() > 0) {
						jObject = new JSONObject(((JSONObject) json)
								.getString("PostEventFeedBackResult"));
						new CustomToastMessageClass(mContext,
								jObject.getString("message"));
						comment.setText("");
						dialog.cancel();
					}
				}
				// reload the event details after posting feedback
				addOrUpdateRecord();
			}
		}catch (Exception e) {
			// A failure partway keeps any views already filled and skips the steps after it.
			e.printStackTrace();
		}
		// Stops the spinner for every reply, even when parsing failed.
		if (swipeView != null)
			swipeView.setRefreshing(false);

	}
		
	/**
	 * Copies each feature's IsShow flag into the application's settings array or its flags. For
	 * example, Agenda, NewsFeed, Directory and Partners go to indices 2 to 5, which onCreateView
	 * reads to hide drawer lines. Nothing changes when the settings array is missing or empty.
	 */
	private static void eventlevelsettings(JSONObject jsonObject) {

		try {
			if (jsonObject.has("EventFeatureSettings")&& jsonObject.getJSONArray("EventFeatureSettings").length() > 0) {

				JSONArray array = jsonObject.getJSONArray("EventFeatureSettings");
				// The event name is saved to preferences with commit, which writes it
				// synchronously before the loop runs.
				SharedPreferences.Editor ed = MoozUpApplication.get_SP(mContext).edit();
				ed.putString("ConferenceName",jsonObject.getString("ConferenceName"));
				ed.commit();

				for (int k = 0; k < array.length(); k++) {
					JSONObject object = array.getJSONObject(k);

					Log.e("((feature names-alex-2", object
							.getString("FeatureName")
							+ " status :"
							+ object.getBoolean("IsShow"));

					// Matching is case-sensitive, so a name that differs only in case falls to the
					// default branch.
					switch (object.getString("FeatureName")) {

					case "Agenda":
						if (!object.getBoolean("IsShow"))
							((MoozUpApplication) mContext
									.getApplicationContext()).getSettings_array()
									.set(2, false);
						else
							((MoozUpApplication) mContext
									.getApplicationContext()).getSettings_array()
									.set(2, true);
						break;
					case "NewsFeed":
						if (!object.getBoolean("IsShow"))
							((MoozUpApplication) mContext
									.getApplicationContext()).getSettings_array()
									.set(3, false);
						else
							((MoozUpApplication) mContext
									.getApplicationContext()).getSettings_array()
									.set(3, true);
						break;
					case "Directory":
						if (!object.getBoolean("IsShow"))
							((MoozUpApplication) mContext
									.getApplicationContext()).getSettings_array()
									.set(4, false);
						else
							((MoozUpApplication) mContext
									.getApplicationContext()).getSettings_array()
									.set(4, true);
						break;
					case "Partners":
						if (!object.getBoolean("IsShow"))
							((MoozUpApplication) mContext
									.getApplicationContext()).getSettings_array()
									.set(5, false);
						else
							((MoozUpApplication) mContext
									.getApplicationContext()).getSettings_array()
									.set(5, true);
						break;
					case "LeaderBoard":
						if (!object.getBoolean("IsShow"))
							((MoozUpApplication) mContext
									.getApplicationContext()).getSettings_array()
									.set(10, false);
						else
							((MoozUpApplication) mContext
									.getApplicationContext()).getSettings_array()
									.set(10, true);
						break;

					// Chat sets both index 11 and the chat flag, so the two stay in step.
					case "Chat":
						if (!object.getBoolean("IsShow")) {
							((MoozUpApplication) mContext
									.getApplicationContext()).getSettings_array()
									.set(11, false);
							((MoozUpApplication) mContext
									.getApplicationContext()).setChatingActive(false);
						} else {
							((MoozUpApplication) mContext
									.getApplicationContext()).getSettings_array()
									.set(11, true);
							((MoozUpApplication) mContext
									.getApplicationContext()).setChatingActive(true);
						}// end else

						break;

					// Ask writes both 12 and 13, and Polls also writes 13, so whichever entry
					// comes later in the array decides index 13.
					case "Ask":
						if (!object.getBoolean("IsShow")) {
							((MoozUpApplication) mContext
									.getApplicationContext()).getSettings_array()
									.set(12, false);
							((MoozUpApplication) mContext
									.getApplicationContext()).getSettings_array()
									.set(13, false);

						} else {
							((MoozUpApplication) mContext
									.getApplicationContext()).getSettings_array()
									.set(12, true);
							((MoozUpApplication) mContext
									.getApplicationContext()).getSettings_array()
									.set(13, true);
						}// end else

						break;

					// DISABLE HEART ICON IN ACTIONS,PEOPLE LAYOUT

					case "Starred":
						if (!object.getBoolean("IsShow"))

							((MoozUpApplication) mContext
									.getApplicationContext())
									.setStaredActive(false);
						else
							((MoozUpApplication) mContext
									.getApplicationContext())
									.setStaredActive(true);
						break;

					// Meetings sets both the meeting-request flag and index 7.
					case "Meetings":
						if (!object.getBoolean("IsShow")) {
							((MoozUpApplication) mContext
									.getApplicationContext())
									.setMeetingRequestActive(false);
							((MoozUpApplication) mContext
									.getApplicationContext()).getSettings_array()
									.set(7, false);
						}else {
							((MoozUpApplication) mContext
									.getApplicationContext())
									.setMeetingRequestActive(true);
							((MoozUpApplication) mContext
									.getApplicationContext()).getSettings_array()
									.set(7, true);
						}
						

						break;

					case "Exhibitors":
						if (!object.getBoolean("IsShow"))

							((MoozUpApplication) mContext
									.getApplicationContext()).getSettings_array()
									.set(6, false);
						else

							((MoozUpApplication) mContext
									.getApplicationContext()).getSettings_array()
									.set(6, true);

						break;

					// Networking changes only the application's flag, not the settings array.
					case "Networking":
						if (!object.getBoolean("IsShow"))
							((MoozUpApplication) mContext
									.getApplicationContext())
									.setNetworkRequestActive(false);

						else
							((MoozUpApplication) mContext
									.getApplicationContext())
									.setNetworkRequestActive(true);
						break;

					case "Polls":
						if (!object.getBoolean("IsShow"))
							((MoozUpApplication) mContext
									.getApplicationContext()).getSettings_array()
									.set(13, false);
						else
							((MoozUpApplication) mContext
									.getApplicationContext()).getSettings_array()
									.set(13, true);

						break;

					case "FAQS":
						Log.e("faqs-robin2", "faq enable/disable"+ object.getBoolean("IsShow"));
						if (!object.getBoolean("IsShow"))
							((MoozUpApplication) mContext
									.getApplicationContext()).getSettings_array()
									.set(14, false);
						else
							((MoozUpApplication) mContext
									.getApplicationContext()).getSettings_array()
									.set(14, true);

						break;
					case "VenueMAP":
						if (!object.getBoolean("IsShow"))
							((MoozUpApplication) mContext
									.getApplicationContext()).getSettings_array()
									.set(15, false);
						else
							((MoozUpApplication) mContext
									.getApplicationContext()).getSettings_array()
									.set(15, true);

						break;
					case "InterestArea":

						if (!object.getBoolean("IsShow"))
							((MoozUpApplication) mContext
									.getApplicationContext()).getSettings_array()
									.set(9, false);
						else
							((MoozUpApplication) mContext
									.getApplicationContext()).getSettings_array()
									.set(9, true);

						break;
					case "RSVP":
						
						Log.d("))Slider isEnabled","RSVP EHF :");
						if (!object.getBoolean("IsShow"))
							((MoozUpApplication) mContext
									.getApplicationContext()).getSettings_array()
									.set(16, false);
						else
							((MoozUpApplication) mContext
									.getApplicationContext()).getSettings_array()
									.set(16, true);
						break;
					// Any unknown feature name clears indices 8 and 9, so an unknown entry after
					// InterestArea overrides its index 9 value.
					default:
						((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(8, false);
						((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(9, false);
						break;
					}

				}
				((MoozUpApplication) mContext.getApplicationContext())
						.setFragment_index(1);

				// Redraws the drawer once, after the loop has applied every setting and the
				// fragment index is stored.
				ChooseAnEvent.adapter.notifyDataSetChanged();
			}// end if

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
