/*
 * Lists events fetched from a web service or read back from a local table, lets the user switch
 * between three categories and search them, and opens the chosen event. Choosing an event writes
 * its details to shared preferences, copies its per-feature visibility flags into the
 * application's settings list, and replaces the frame container with EventHomeFragment.
 * onCreateView wires the views and starts a load through updateListData and addOrUpdateRecord; the
 * static onTaskFinish turns a JSON string into the list adapter, and it can reopen an event stored
 * earlier or open the only event returned. Most state is static so that these static methods can
 * reach the views, which means onAttach must set mContext before any of them run.
 */
package com.galsanex.moozup.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralevo.headstartmoozup.ChooseAnEvent;
import com.bralevo.headstartmoozup.MoozUpApplication;
import com.bralevo.indianstartups.R;
import com.galsanex.moozup.adapters.ChooseAnEventAdapter;
import com.galsanex.moozup.gcm.RegisterGcmMain;
import com.galsanex.moozup.http.InternetStatus;
import com.galsanex.moozup.http.Task;
import com.galsanex.moozup.utils.CustomAlertDialogClass;
import com.galsanex.moozup.utils.WizRocketUtils;
import com.wizrocket.android.sdk.WizRocketAPI;
import com.wizrocket.android.sdk.exceptions.WizRocketMetaDataNotFoundException;
import com.wizrocket.android.sdk.exceptions.WizRocketPermissionsNotSatisfied;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Static fields outlive a single instance, so each new instance overwrites them in onAttach and
 * onCreateView, and the static methods work on the views of the instance created last.
 */
public class EventFragment extends Fragment{
	public FragmentManager mFragmentManager = null; 
	private ImageButton closeButton;
	private EditText editSearch;
	private LinearLayout searchLayout;
	/**
	 * The three category tabs; the one whose text is white (#ffffff) marks the active category,
	 * and the others are grey (#777777).
	 */
	private static TextView my_Events,
	upcoming_Events,
	past_Events;
	/**
	 * Number of events in the last result that passed the status check in onTaskFinish; a value of
	 * 1 makes onTaskFinish open that event without waiting for a tap.
	 */
	private static int eventCount;
	/**
	 * Set in onActivityCreated when arguments are present and j_arr is already loaded;
	 * onTaskFinish reads it once to open PeopleFragment instead of EventHomeFragment, then clears
	 * it.
	 */
	public static boolean FLAG_RSVP_CHECK = false;
	/**
	 * Holds events for every result key other than GetAlleventsbyorganiserResult; it sits inside
	 * swipeView.
	 */
	public static ListView grid;
	/**
	 * Holds events when the result contains GetAlleventsbyorganiserResult; it sits inside
	 * swipeListView.
	 */
	private static ListView myEvent_List;
	View rootView = null;
	/**
	 * The hosting activity, assigned in onAttach; several handlers cast it to Activity, so it must
	 * be the activity and not an application context.
	 */
	private static Context mContext = null;
	/**
	 * onTaskFinish makes exactly one of these two refresh layouts visible, according to which list
	 * received the adapter.
	 */
	public static SwipeRefreshLayout swipeView,swipeListView;
	public static SharedPreferences check;    
	/**
	 * One URL per event in j_arr order, formed from the application's BANNER_URL followed by the
	 * event's ConferenceBanner value; it is cleared before each refill.
	 */
	public static ArrayList<String> bannerUrls = null;
	/**
	 * Rebuilt on each successful onTaskFinish; adapterData is read as the full event list and
	 * tempAdapterData as the list currently shown after search filtering.
	 */
	private static ChooseAnEventAdapter adapter = null;
	/**
	 * Last parsed event array; the click handlers index it with positions from
	 * adapter.adapterData, so they rely on both holding the events in the same order.
	 */
	public static JSONArray j_arr = null;
	private static FragmentManager fm;
	private static Fragment fragment;
	/**
	 * Chooses the service method to call, the cache key (this value plus "Result"), and the JSON
	 * key that onTaskFinish reads; being static, the chosen category survives re-creation of the
	 * fragment.
	 */
	public static String api_ResultName = "GetAlleventsbyorganiser";
	/**
	 * onTaskFinish makes this visible unless exactly one event came back, in which case the event
	 * is opened directly.
	 */
	private  static LinearLayout events_main;
	private PopupWindow event_filter_popup;
	private String mConferenceIdCheck;
	/**
	 * Fragment arguments captured in onActivityCreated; setEvent reads IsDirectoryLaunch from
	 * them.
	 */
	private Bundle mBundle;
	private WizRocketAPI wr;

	@Override
	public void onLowMemory() {
		// Empties the adapter's image loader cache before the default low-memory handling runs.
		ChooseAnEventAdapter.imgLoader.clearCache();
		super.onLowMemory();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.event_grid, container, false);
		searchLayout = (LinearLayout)rootView.findViewById(R.id.showview);
		editSearch = (EditText)rootView.findViewById(R.id.searchedit);
		closeButton = (ImageButton) rootView.findViewById(R.id.closebutton);
		grid = (ListView) rootView.findViewById(R.id.grid);
		my_Events = (TextView) rootView.findViewById(R.id.events_attending);
		upcoming_Events = (TextView) rootView.findViewById(R.id.events_upcoming);
		past_Events = (TextView) rootView.findViewById(R.id.events_past);
		myEvent_List = (ListView) rootView.findViewById(R.id.my_event_list);
		events_main = (LinearLayout) rootView.findViewById(R.id.events_main);
		// Hides the text title and shows the image title on the activity's custom action bar;
		// onDestroy swaps them back.
		getActivity().getActionBar().getCustomView().findViewById(R.id.actionbar_title).setVisibility(View.GONE);
		getActivity().getActionBar().getCustomView().findViewById(R.id.actionbar_title_image).setVisibility(View.VISIBLE);
		bannerUrls = new ArrayList<String>();
		ChooseAnEvent.f_status=1;
		RegisterGcmMain regGcmId = new RegisterGcmMain(mContext);
		regGcmId.doRegister();
		// Resetting the text to empty also fires the TextWatcher below, which calls adapter.filter
		// with an empty string.
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editSearch.setText("");
				// Removing the list from itself empties it, and adding adapterData then refills
				// it, so the shown list again holds every loaded event.
				adapter.tempAdapterData.removeAll(adapter.tempAdapterData);
				adapter.tempAdapterData.addAll(adapter.adapterData);
				searchLayout.setVisibility(View.GONE);
				InputMethodManager inputMethodManager = (InputMethodManager)  mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
				// getCurrentFocus supplies the window token for hiding the keyboard, so a view in
				// the activity has to hold focus when the button is pressed.
				inputMethodManager.hideSoftInputFromWindow(((Activity)mContext).getCurrentFocus().getWindowToken(), 0);
			}
		});
		swipeView = (SwipeRefreshLayout)rootView.findViewById(R.id.event_swipe);
		swipeListView = (SwipeRefreshLayout)rootView.findViewById(R.id.event_swipe_list);
		((MoozUpApplication) mContext.getApplicationContext()).setShow_progress(true);
		// In login mode the request is fixed to GetAllEvents and the category bar is hidden;
		// otherwise the category chosen earlier is kept and its tab is highlighted.
		if(((MoozUpApplication) mContext.getApplicationContext()).isLoginMode()){
			api_ResultName = "GetAllEvents";
			((LinearLayout)rootView.findViewById(R.id.events_category_layout)).setVisibility(View.GONE);
		}else{
			// When the organiser value is still selected, the "my events" tab is highlighted. Any
			// other stored value, including GetAllPastEvents, is replaced by GetAllOrganiserEvents
			// with the upcoming tab highlighted.
			if(api_ResultName == "GetAlleventsbyorganiser"){
				api_ResultName ="GetAlleventsbyorganiser";
				my_Events.setBackgroundColor(Color.TRANSPARENT);
				upcoming_Events.setBackgroundColor(Color.TRANSPARENT);
				past_Events.setBackgroundColor(Color.TRANSPARENT);
				my_Events.setTextColor(Color.parseColor("#ffffff"));
				upcoming_Events.setTextColor(Color.parseColor("#777777"));
				past_Events.setTextColor(Color.parseColor("#777777"));
			} else{
				api_ResultName = "GetAllOrganiserEvents";
				my_Events.setBackgroundColor(Color.TRANSPARENT);
				upcoming_Events.setBackgroundColor(Color.TRANSPARENT);
				past_Events.setBackgroundColor(Color.TRANSPARENT);
				my_Events.setTextColor(Color.parseColor("#777777"));
				upcoming_Events.setTextColor(Color.parseColor("#ffffff"));
				past_Events.setTextColor(Color.parseColor("#777777"));
			}
			((LinearLayout)rootView.findViewById(R.id.events_category_layout)).setVisibility(View.VISIBLE);
		}
		// Starts a network request with the refresh spinner shown; the cache check that follows
		// can also render stored data straight away.
		updateListData();
		if(((MoozUpApplication) mContext.getApplicationContext()).isDB_IS_CREATED()){
			// The cache key is the method name plus "Result"; in login mode, for example, this
			// looks up "GetAllEventsResult" in MoozupDataTable.
			boolean isExists = ((MoozUpApplication) mContext.getApplicationContext()).getDb().Exists(api_ResultName + "Result", "MoozupDataTable");
			if(isExists)
			{
				((MoozUpApplication) mContext.getApplicationContext()).setGET_SOURSE_FLAG(true);
				onTaskFinish(((MoozUpApplication) mContext.getApplicationContext()).getDb().getJSONData(api_ResultName + "Result","MoozupDataTable"));
			}else
				addOrUpdateRecord();
		}else
			addOrUpdateRecord(); 
		// Colours the refresh spinner cycles through while it is shown.
		swipeView.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
		swipeView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull to refresh clears the banner list and clears the cache flag, so the
				// response goes through the path in onTaskFinish that stores it in the table.
				swipeView.setRefreshing(true);
				if(bannerUrls.size()>0)
					bannerUrls.clear();
				((MoozUpApplication) mContext.getApplicationContext()).setGET_SOURSE_FLAG(false);
				addOrUpdateRecord();
			}
		});
		// Same refresh behaviour as swipeView, for the list shown in the organiser category.
		swipeListView.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
		swipeListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				swipeListView.setRefreshing(true);
				if(bannerUrls.size()>0)
					bannerUrls.clear();
				((MoozUpApplication) mContext.getApplicationContext()).setGET_SOURSE_FLAG(false);
				addOrUpdateRecord();
			}
		});
		// Without this call onCreateOptionsMenu is not invoked, and neither the filter item nor
		// the search item would appear.
		setHasOptionsMenu(true);
		// whichItem is a position in the filtered tempAdapterData; indexOf maps it back to the
		// full list. For example, if a search leaves only the third loaded event visible,
		// whichItem 0 maps to item 2, which is the index used in j_arr.
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,final int whichItem, long arg3) {
				// Writes the tapped event's details to preferences before the feature flags are
				// applied and before the fragment swap.
				setEvent(whichItem);
				int item = adapter.adapterData.indexOf(adapter.tempAdapterData.get(whichItem));
				try{
					// Each entry's FeatureName selects fixed slots in the shared settings list or
					// application flags, which are set from IsShow. Features missing from the
					// array keep the values left by the event opened before. Later entries
					// overwrite earlier ones: "Ask" writes slots 12 and 13 and "Polls" writes slot
					// 13 again, so the entry that comes last decides slot 13.
					if(j_arr.getJSONObject(item).has("EventFeatureSettings")){
						if(j_arr.getJSONObject(item).getJSONArray("EventFeatureSettings").length() > 0){
							JSONArray EventFeatureSettings_array = j_arr.getJSONObject(item).getJSONArray("EventFeatureSettings");
							for(int x=0;x<EventFeatureSettings_array.length();x++){
								JSONObject obj = EventFeatureSettings_array.getJSONObject(x);
								Log.e("feature names-alex",obj.getString("FeatureName"));
								// A switch on a String compares with equals, so the names must
								// match the server's spelling and letter case exactly.
								switch (obj.getString("FeatureName")) {
								case "Ask":
									if(!obj.getBoolean("IsShow")){
										((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(12, false);
										((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(13, false);
									}else{
										((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(12, true);
										((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(13, true);
									}
									break;
								case "Directory":
									if(!obj.getBoolean("IsShow"))
										((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(4, false);
									else
										((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(4, true);
									break;
								case "Meetings":
									if(!obj.getBoolean("IsShow")){
										((MoozUpApplication) mContext.getApplicationContext()).setMeetingRequestActive(false);
										((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(7, false);
									}else{
										((MoozUpApplication) mContext.getApplicationContext()).setMeetingRequestActive(true);
										((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(7, true);
									}
									break;
								case "Chat":
									if(!obj.getBoolean("IsShow")){
										((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(11, false);
										((MoozUpApplication) mContext.getApplicationContext()).setChatingActive(false);
									}else{
										((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(11, true);
										((MoozUpApplication) mContext.getApplicationContext()).setChatingActive(true);
									}
									break;
								case "NewsFeed":
									if(!obj.getBoolean("IsShow"))
										((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(3, false);
									else
										((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(3, true);
									break;
								case "Exhibitors":
									if(!obj.getBoolean("IsShow"))
										((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(6, false);
									else
										((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(6, true);
									break;
								case "Partners":
									if(!obj.getBoolean("IsShow"))
										((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(5, false);
									else
										((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(5, true);
									break;
								case "Agenda":
									if(!obj.getBoolean("IsShow"))
										((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(2, false);
									else
										((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(2, true);
									break;
								case "Networking":
									if(!obj.getBoolean("IsShow"))
										((MoozUpApplication) mContext.getApplicationContext()).setNetworkRequestActive(false);
									else
										((MoozUpApplication) mContext.getApplicationContext()).setNetworkRequestActive(true);
									break;
								case "LeaderBoard":
									if(!obj.getBoolean("IsShow"))
										((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(10, false);
									else
										((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(10, true);
									break;
								case "Polls":
									if(!obj.getBoolean("IsShow"))
										((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(13, false);
									else
										((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(13, true);
									break;
								case "VenueMAP":
									if(!obj.getBoolean("IsShow"))
										((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(15, false);
									else
										((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(15, true);
									break;
								case "FAQS":
									Log.e("faqs-maria", "faq enable/disable");
									if(!obj.getBoolean("IsShow"))
										((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(14, false);
									else
										((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(14, true);
									break;
								case "Notification":
									if(!obj.getBoolean("IsShow"))
										((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(17, false);
									else
										((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(17, true);
									break;


								case "RSVP":
									if(!obj.getBoolean("IsShow"))
										((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(16, false);
									else
										((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(16, true);
									break;
								case "Starred":
									if(!obj.getBoolean("IsShow"))
										((MoozUpApplication) mContext.getApplicationContext()).setStaredActive(false);
									else
										((MoozUpApplication) mContext.getApplicationContext()).setStaredActive(true);
									break;
								// Any name without a case here, for example "InterestArea", which
								// this handler does not list, sets slots 8 and 9 to false.
								default:
									((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(8, false);
									((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(9, false);
									break;
								}
							}
							// Notified only when the event has at least one feature setting; the
							// navigation block below notifies it again in every case.
							ChooseAnEvent.adapter.notifyDataSetChanged();
						}
					}
				}catch(JSONException e){
					e.printStackTrace();
				}
				// event_active_flag and fragment index 1 are set before the swap, and
				// commitAllowingStateLoss lets the replace go ahead even after the activity has
				// saved its state.
				Fragment fragment = new EventHomeFragment();
				if (fragment != null) {
					ChooseAnEvent.event_active_flag = true;
					((MoozUpApplication) mContext.getApplicationContext()).setFragment_index(1);
					ChooseAnEvent.adapter.notifyDataSetChanged();
					FragmentManager fragmentManager = getFragmentManager();
					fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commitAllowingStateLoss();
				}

				// Runs after the navigation, and only when neither Wi-Fi nor mobile data is
				// connected, to drop cached table data other than the user's own events.
				if(!InternetStatus.isWifiOrMobileConnected(mContext))
					((MoozUpApplication) mContext.getApplicationContext()).getDb().deleteAllExceptMyEvents();
			}
		});
		// Does the same work as the grid handler, but writes the preference values itself instead
		// of calling setEvent, so the IsDirectoryLaunch check is not made. It also records whether
		// the tapped item is the user's own event or community.
		myEvent_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,final int whichItem, long arg3) {
				ChooseAnEvent.event_active_flag = true;
				((MoozUpApplication) mContext.getApplicationContext()).setMyEventOrGroup(adapter.tempAdapterData.get(whichItem).isMyEventOrCommunity());
				ChooseAnEvent.adapter.notifyDataSetChanged();
				SharedPreferences check = mContext.getSharedPreferences("MoozUpApplicationSharedPreference", Context.MODE_PRIVATE);
				// EVENT_HOME_RESULT is removed and then written again below; onTaskFinish reads
				// its presence as a request to reopen the stored event.
				check.edit().remove("EVENT_HOME_RESULT").commit();
				try{
					InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(editSearch.getWindowToken(), 0);
					mContext.getSharedPreferences("MoozUpApplicationSharedPreference", Context.MODE_PRIVATE);
					// commit writes synchronously, so the values are on disk before
					// EventHomeFragment is created below.
					SharedPreferences.Editor ed = MoozUpApplication.get_SP(mContext).edit();
					ed.putString("EVENT_HOME_RESULT",adapter.tempAdapterData.get(whichItem).toString());
					ed.putString("ConferenceBanner",adapter.tempAdapterData.get(whichItem).getConferenceBanner());
					ed.putString("ConferenceName", adapter.tempAdapterData.get(whichItem).getConferenceName());
					ed.putString("EndDate", adapter.tempAdapterData.get(whichItem).getEndDate());
					ed.putString("StartDate", adapter.tempAdapterData.get(whichItem).getStartDate());
					ed.putString("EVENT_ID", adapter.tempAdapterData.get(whichItem).getPKConferenceId());
					ed.putString("Location",adapter.tempAdapterData.get(whichItem).getLocation());
					ed.putString("ConferenceLogoSmall",adapter.tempAdapterData.get(whichItem).getConferenceLogoSmall());
					ed.putString("Description", adapter.tempAdapterData.get(whichItem).getDescription());
					ed.putString("startYear", adapter.tempAdapterData.get(whichItem).getStartYear());
					ed.putString("endYear", adapter.tempAdapterData.get(whichItem).getEndYear());
					ed.putBoolean("canNewsFeed", adapter.tempAdapterData.get(whichItem).isCanNewsFeed());
					ed.commit();
					try {
						// A missing metadata or permission error from WizRocketAPI is only logged;
						// the preferences written above stay committed.
						wr = WizRocketAPI.getInstance(mContext);
						wr.profile.push(new WizRocketUtils(mContext).getData());
						wr.event.push("Event Viewed",new WizRocketUtils(mContext).getData());
					} catch (WizRocketMetaDataNotFoundException e) {
						e.printStackTrace();
					}catch (WizRocketPermissionsNotSatisfied e) {
						e.printStackTrace();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				// Same mapping from a filtered position to a full-list index as in the grid
				// handler.
				int item = adapter.adapterData.indexOf(adapter.tempAdapterData.get(whichItem));
				try {
					if(j_arr.getJSONObject(item).has("EventFeatureSettings")){
						if(j_arr.getJSONObject(item).getJSONArray("EventFeatureSettings").length() > 0){
							JSONArray EventFeatureSettings_array = j_arr.getJSONObject(item).getJSONArray("EventFeatureSettings");
							SharedPreferences.Editor ed = MoozUpApplication.get_SP(mContext).edit();
							// Replaces the ConferenceName written from the adapter item with the
							// value held in the raw JSON event.
							ed.putString("ConferenceName", j_arr.getJSONObject(item).getString("ConferenceName"));
							ed.commit();
							for(int x=0;x<EventFeatureSettings_array.length();x++){
								JSONObject obj = EventFeatureSettings_array.getJSONObject(x);
								// Compared with the grid handler, this switch adds "InterestArea"
								// and leaves out "VenueMAP" and "Notification", which therefore go
								// to the default branch and set slots 8 and 9 to false.
								switch (obj.getString("FeatureName")) {
								case "Agenda":
									if(!obj.getBoolean("IsShow"))
										((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(2, false);
									else
										((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(2, true);
									break;
								case "NewsFeed":
									if(!obj.getBoolean("IsShow"))
										((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(3, false);
									else
										((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(3, true);
									break;
								case "Directory":
									if(!obj.getBoolean("IsShow"))
										((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(4, false);
									else
										((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(4, true);
									break;
								case "Partners":
									if(!obj.getBoolean("IsShow"))
										((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(5, false);
									else
										((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(5, true);
									break;
								case "Exhibitors":
									if(!obj.getBoolean("IsShow"))
										((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(6, false);
									else
										((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(6, true);
									break;
								case "LeaderBoard":
									if(!obj.getBoolean("IsShow"))
										((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(10, false);
									else
										((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(10, true);
									break;
								case "Chat":
									if(!obj.getBoolean("IsShow")){
										((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(11, false);
										((MoozUpApplication) mContext.getApplicationContext()).setChatingActive(false);
									}else{
										((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(11, true);
										((MoozUpApplication) mContext.getApplicationContext()).setChatingActive(true);
									}
									break;
								case "Ask":
									if(!obj.getBoolean("IsShow")){
										((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(12, false);
										((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(13, false);
									}else{
										((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(12, true);
										((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(13, true);
									}
									break;
								case "Starred":
									if(!obj.getBoolean("IsShow"))
										((MoozUpApplication) mContext.getApplicationContext()).setStaredActive(false);
									else
										((MoozUpApplication) mContext.getApplicationContext()).setStaredActive(true);
									break;
								case "Meetings":
									if(!obj.getBoolean("IsShow")){
										((MoozUpApplication) mContext.getApplicationContext()).setMeetingRequestActive(false);
										((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(7, false);
									}else{
										((MoozUpApplication) mContext.getApplicationContext()).setMeetingRequestActive(true);
										((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(7, true);
									}
									break;
								case "Networking":
									if(!obj.getBoolean("IsShow"))
										((MoozUpApplication) mContext.getApplicationContext()).setNetworkRequestActive(false);
									else
										((MoozUpApplication) mContext.getApplicationContext()).setNetworkRequestActive(true);
									break;
								// Only this handler and default write slot 9 here; an InterestArea
								// entry that comes later in the array can set it back to true
								// after default has cleared it.
								case "InterestArea":
									if(obj.getBoolean("IsShow"))
										((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(9, true);
									else
										((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(9, false);
									break;
								case "Polls":
									if(!obj.getBoolean("IsShow"))
										((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(13, false);
									else
										((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(13, true);
									break;
								case "FAQS":
									if(!obj.getBoolean("IsShow"))
										((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(14, false);
									else
										((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(14, true);
									break;

								case "RSVP":
									if(!obj.getBoolean("IsShow"))
										((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(16, false);
									else
										((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(16, true);
									break;

								default:
									((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(8, false);
									((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(9, false);
									break;
								}
							}
							ChooseAnEvent.adapter.notifyDataSetChanged();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Fragment fragment = new EventHomeFragment();
				if (fragment != null) {
					ChooseAnEvent.event_active_flag = true;
					((MoozUpApplication) mContext.getApplicationContext()).setFragment_index(1);
					ChooseAnEvent.adapter.notifyDataSetChanged();
					FragmentManager fragmentManager = getFragmentManager();
					fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commitAllowingStateLoss();
				}
				// Same clean-up of the offline cache as after a tap in the grid.
				if(!InternetStatus.isWifiOrMobileConnected(mContext))
					((MoozUpApplication) mContext.getApplicationContext()).getDb().deleteAllExceptMyEvents();
			}
		});
		//search filter method
		editSearch.addTextChangedListener(new TextWatcher() {
			// The suppression covers toLowerCase in the next call, which uses the device's default
			// locale.
			@SuppressLint("DefaultLocale")
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every keystroke and passes the whole lower-cased text, not just the
				// change, so each call filters the full list again.
				adapter.filter(editSearch.getText().toString().toLowerCase());
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});

		// Switching category shows cached data for the new key when the table exists and has it;
		// otherwise it sends a request. The refresh spinner is not started here.
		my_Events.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				my_Events.setBackgroundColor(Color.TRANSPARENT);
				upcoming_Events.setBackgroundColor(Color.TRANSPARENT);
				past_Events.setBackgroundColor(Color.TRANSPARENT);

				my_Events.setTextColor(Color.parseColor("#ffffff"));
				upcoming_Events.setTextColor(Color.parseColor("#777777"));
				past_Events.setTextColor(Color.parseColor("#777777"));
				api_ResultName = "GetAlleventsbyorganiser";
				if(((MoozUpApplication) mContext.getApplicationContext()).isDB_IS_CREATED()){
					boolean isExists = ((MoozUpApplication) mContext.getApplicationContext()).getDb().Exists(api_ResultName + "Result", "MoozupDataTable");
					if(isExists)
					{
						((MoozUpApplication) mContext.getApplicationContext()).setGET_SOURSE_FLAG(true);
						onTaskFinish(((MoozUpApplication) mContext.getApplicationContext()).getDb().getJSONData(api_ResultName + "Result","MoozupDataTable"));
					}else
						addOrUpdateRecord();
				}else
					addOrUpdateRecord(); 
			}
		});
		// Same cache-first flow for the upcoming category, keyed "GetAllOrganiserEventsResult".
		upcoming_Events.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				my_Events.setBackgroundColor(Color.TRANSPARENT);
				upcoming_Events.setBackgroundColor(Color.TRANSPARENT);
				past_Events.setBackgroundColor(Color.TRANSPARENT);

				my_Events.setTextColor(Color.parseColor("#777777"));
				upcoming_Events.setTextColor(Color.parseColor("#ffffff"));
				past_Events.setTextColor(Color.parseColor("#777777"));
				api_ResultName = "GetAllOrganiserEvents";
				if(((MoozUpApplication) mContext.getApplicationContext()).isDB_IS_CREATED()){
					boolean isExists = ((MoozUpApplication) mContext.getApplicationContext()).getDb().Exists(api_ResultName + "Result","MoozupDataTable");
					if(isExists)
					{
						((MoozUpApplication) mContext.getApplicationContext()).setGET_SOURSE_FLAG(true);
						onTaskFinish(((MoozUpApplication) mContext.getApplicationContext()).getDb().getJSONData(api_ResultName + "Result","MoozupDataTable"));
					} else
						addOrUpdateRecord();
				}else
					addOrUpdateRecord();
			}
		});
		// Same cache-first flow for past events, keyed "GetAllPastEventsResult".
		past_Events.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				my_Events.setBackgroundColor(Color.TRANSPARENT);
				upcoming_Events.setBackgroundColor(Color.TRANSPARENT);
				past_Events.setBackgroundColor(Color.TRANSPARENT);

				my_Events.setTextColor(Color.parseColor("#777777"));
				upcoming_Events.setTextColor(Color.parseColor("#777777"));
				past_Events.setTextColor(Color.parseColor("#ffffff"));
				api_ResultName = "GetAllPastEvents";
				if(((MoozUpApplication) mContext.getApplicationContext()).isDB_IS_CREATED()){
					boolean isExists = ((MoozUpApplication) mContext.getApplicationContext()).getDb().Exists(api_ResultName + "Result","MoozupDataTable");
					if(isExists)
					{
						((MoozUpApplication) mContext.getApplicationContext()).setGET_SOURSE_FLAG(true);
						onTaskFinish(((MoozUpApplication) mContext.getApplicationContext()).getDb().getJSONData(api_ResultName + "Result","MoozupDataTable"));
					} else
						addOrUpdateRecord();
				}else
					addOrUpdateRecord();

			}
		});

		return rootView;
	}

	/**
	 * Builds the request body and starts a Task only when Wi-Fi or mobile data is connected;
	 * otherwise it shows an alert and sends nothing. In login mode it sends empty credentials with
	 * the range 0 to 10000 and uses api_ResultName as the method. Otherwise it sends the stored
	 * credentials plus appname.
	 */
	public static void addOrUpdateRecord() 
	{
		try {
			if(((MoozUpApplication) mContext.getApplicationContext()).isLoginMode()){
				JSONObject obj = new JSONObject();
				obj.put("username", "");
				obj.put("password", "");
				obj.put("startindex", "0");
				obj.put("endindex", "10000");
				if(InternetStatus.isWifiOrMobileConnected(mContext))
					new Task(mContext, obj, api_ResultName, "MoozupServiceV1.svc/").execute();
				else
					new CustomAlertDialogClass(mContext, "Alert", "Check Your Internet Connection", 0);
			}else
			{
				// Credentials that were never stored default to empty strings, which are then sent
				// as they are.
				SharedPreferences sharedpreferences = mContext.getSharedPreferences("MoozUpApplicationSharedPreference", Context.MODE_PRIVATE);					
				JSONObject obj = new JSONObject();
				obj.put("username", sharedpreferences.getString("username", ""));
				obj.put("password", sharedpreferences.getString("password", ""));
				if(InternetStatus.isWifiOrMobileConnected(mContext)){
					// Only the organiser and past values are matched; any other value, including
					// GetAllEvents left over from login mode, sends GetAllOrganiserEvents.
					if(api_ResultName.equals("GetAlleventsbyorganiser")){
						// appname is read from the organiserEmail string resource in every
						// non-login branch.
						obj.put("appname", mContext.getResources().getString(R.string.organiserEmail));
						new Task(mContext, obj, "GetAlleventsbyorganiser", "MoozupServiceV1.svc/").execute();
					}
					else if(api_ResultName.equals("GetAllPastEvents"))
					{
						obj.put("appname", mContext.getResources().getString(R.string.organiserEmail));
						new Task(mContext, obj, "GetAllPastEvents", "MoozupServiceV1.svc/").execute();
					}
					else{
						obj.put("appname", mContext.getResources().getString(R.string.organiserEmail));
						new Task(mContext, obj, "GetAllOrganiserEvents", "MoozupServiceV1.svc/").execute();
					}
				}
				else
					new CustomAlertDialogClass(mContext, "Alert", "Check Your Internet Connection", 0);
			}
		} catch (JSONException je) {
			// Thrown only if building the request JSON fails; no request is sent and no alert is
			// shown.
			je.printStackTrace();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		// Must run before onCreateView, which reads mContext; fm is kept for the static
		// onTaskFinish, which cannot call getFragmentManager.
		super.onAttach(activity);
		mContext = activity;
		fm = getFragmentManager();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// The inflated menu supplies action_events_filter and action_search, which are handled
		// below.
		inflater.inflate(R.menu.events_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = true;
		switch (item.getItemId()) {
		case R.id.action_events_filter:
			// The menu item's view is looked up in the activity so the popup can be anchored below
			// it.
			View menuItemView = ((Activity)mContext).findViewById(R.id.action_events_filter);
			LayoutInflater event_layoutInflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
			View popupView = event_layoutInflater.inflate(R.layout.omics_event_filter_layout, null);
			event_filter_popup = new PopupWindow(mContext);
			// Being focusable, the popup takes key input, so the back key closes it first.
			event_filter_popup.setFocusable(true);
			event_filter_popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
			event_filter_popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
			event_filter_popup.setContentView(popupView);
			event_filter_popup.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.tedx_button_bg));
			// Drops the popup 18 pixels below the anchor view with no horizontal shift.
			event_filter_popup.showAsDropDown(menuItemView, 0, 18);
			break;
		case R.id.action_search:
			// The search item toggles the search bar: hiding it also hides the keyboard, and
			// showing it focuses the text field and opens the keyboard.
			if(searchLayout.getVisibility() == View.VISIBLE){
				searchLayout.setVisibility(View.GONE);
				InputMethodManager inputMethodManager = (InputMethodManager)  mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(((Activity)mContext).getCurrentFocus().getWindowToken(), 0);
			}else{
				searchLayout.setVisibility(View.VISIBLE);
				editSearch.requestFocusFromTouch();
				InputMethodManager lManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				lManager.showSoftInput(editSearch, 0);
			}
			break;
		default:
			// Items not handled here are passed to the default handling, and its return value
			// becomes the result.
			flag = super.onOptionsItemSelected(item);
		}

		return flag;
	}

	//to set all the required details to shared preference from data and all the tabs should start from here
	public static void onTaskFinish(String result){


		// Parses result, fills j_arr and the banner list, attaches a new adapter to the list for
		// the category, and may open an event automatically. A JSONException from parsing or a
		// missing key is only printed and skips the rest of the method.
		try {
			String db_result = null;
			Object json = null;
			// With the flag set, result is parsed directly as cached JSON. Otherwise result is
			// first written to the table and then read back, so the value parsed comes from the
			// table; db_result is set only when the write reports at least one row.
			if(((MoozUpApplication) mContext.getApplicationContext()).isGET_SOURSE_FLAG()){
				json = new JSONTokener(result).nextValue();
				((MoozUpApplication) mContext.getApplicationContext()).setGET_SOURSE_FLAG(false);
			}else{
				if(((MoozUpApplication) mContext.getApplicationContext()).getDb().addOrUpdateRecord(api_ResultName + "Result", result, "MoozupDataTable") > 0)
					db_result = ((MoozUpApplication) mContext.getApplicationContext()).getDb().getJSONData(api_ResultName + "Result","MoozupDataTable");
				json = new JSONTokener(db_result).nextValue();
			}

			// The result key must match api_ResultName and statusCode must be 200. The array is
			// read as a string and parsed again, which works whether the service sent a nested
			// array or an array encoded as text.
			if (((JSONObject) json).has(api_ResultName + "Result") && ((JSONObject) json).getInt("statusCode") == 200) {
				j_arr = new JSONArray(((JSONObject) json).getString(api_ResultName + "Result"));
				eventCount = j_arr.length();
				bannerUrls.clear();
				for(int a = 0; a<j_arr.length();a++)
					bannerUrls.add(((MoozUpApplication) mContext.getApplicationContext()).getBANNER_URL() + j_arr.getJSONObject(a).getString("ConferenceBanner"));
				adapter = new ChooseAnEventAdapter(mContext);
				// The result key decides the list: the organiser result goes to myEvent_List, and
				// every other key goes to grid.
				if (((JSONObject) json).has("GetAlleventsbyorganiserResult")){
					myEvent_List.setAdapter(adapter);
					swipeListView.setVisibility(View.VISIBLE);
					swipeView.setVisibility(View.GONE);
				}else{
					grid.setAdapter(adapter);
					swipeListView.setVisibility(View.GONE);
					swipeView.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
				// Both spinners are stopped, because a refresh may have started from either
				// layout.
				swipeView.setRefreshing(false);
				swipeListView.setRefreshing(false);
				check = mContext.getSharedPreferences("MoozUpApplicationSharedPreference", Context.MODE_PRIVATE);
				// EVENT_HOME_RESULT is present when an event was opened earlier. Its stored
				// EVENT_ID is compared, ignoring case, with each event's numeric ConferenceId
				// turned into text, so "42" matches 42. A missing EVENT_ID becomes the text "null"
				// and matches nothing.
				if (check.contains("EVENT_HOME_RESULT")) 
				{
					String storedEventId;
					storedEventId = String.valueOf(check.getString("EVENT_ID", null));
					if (((JSONObject) json).has(api_ResultName + "Result") && ((JSONObject) json).getInt("statusCode") == 200) {
						// Parses the same array a second time; j_arr ends up with the same content
						// as above.
						j_arr = new JSONArray(((JSONObject) json).getString(api_ResultName + "Result"));
						for(int m =0;m<j_arr.length();m++)
						{
							if (storedEventId.equalsIgnoreCase(String.valueOf(j_arr.getJSONObject(m).getInt("ConferenceId")))){
								// The RSVP flag set in onActivityCreated turns this reopen into
								// PeopleFragment once, and it is cleared right away so later loads
								// open EventHomeFragment.
								if(FLAG_RSVP_CHECK){
									fragment = new PeopleFragment();
									FLAG_RSVP_CHECK = false;
								}else
									fragment = new EventHomeFragment();
								if (fragment != null) {
									ChooseAnEvent.event_active_flag = true;
									ChooseAnEvent.adapter.notifyDataSetChanged();
									// Uses the manager saved in onAttach and a plain commit, which
									// throws if the activity has already saved its state.
									fm.beginTransaction().replace(R.id.frame_container, fragment).commit();
								} else {
									Log.e("ChooseAnEvent", "Error in creating fragment");
								}
								// Applies the event's feature flags as a tap does, but this switch
								// has no "Polls", "VenueMAP", "Notification" or "InterestArea"
								// case, so those names set slots 8 and 9 to false.
								try{
									if(j_arr.getJSONObject(m).has("EventFeatureSettings")){
										if(j_arr.getJSONObject(m).getJSONArray("EventFeatureSettings").length() > 0){
											JSONArray EventFeatureSettings_array = j_arr.getJSONObject(m).getJSONArray("EventFeatureSettings");
											SharedPreferences.Editor ed = MoozUpApplication.get_SP(mContext).edit();
											ed.putString("ConferenceName",j_arr.getJSONObject(m).getString("ConferenceName"));
											ed.commit();
											for(int x=0; x<EventFeatureSettings_array.length(); x++){
												JSONObject obj = EventFeatureSettings_array.getJSONObject(x);
												switch (obj.getString("FeatureName")) {
												case "Agenda":
													if(!obj.getBoolean("IsShow"))
														((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(2, false);
													else
														((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(2, true);
													break;
												case "NewsFeed":
													if(!obj.getBoolean("IsShow"))
														((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(3, false);
													else
														((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(3, true);
													break;
												case "Directory":
													if(!obj.getBoolean("IsShow"))
														((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(4, false);
													else
														((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(4, true);
													break;
												case "Partners":
													if(!obj.getBoolean("IsShow"))
														((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(5, false);
													else
														((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(5, true);
													break;
												case "Exhibitors":
													if(!obj.getBoolean("IsShow"))
														((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(6, false);
													else
														((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(6, true);
													break;
												case "LeaderBoard":
													if(!obj.getBoolean("IsShow"))
														((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(10, false);
													else
														((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(10, true);
													break;
												case "Chat":
													if(!obj.getBoolean("IsShow")){
														((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(11, false);
														((MoozUpApplication) mContext.getApplicationContext()).setChatingActive(false);
													}else{
														((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(11, true);
														((MoozUpApplication) mContext.getApplicationContext()).setChatingActive(true);
													}
													break;
												case "Ask":
													if(!obj.getBoolean("IsShow")){
														((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(12, false);
														((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(13, false);
													}else{
														((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(12, true);
														((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(13, true);
													}
													break;
												case "Starred":
													if(!obj.getBoolean("IsShow"))
														((MoozUpApplication) mContext.getApplicationContext()).setStaredActive(false);
													else
														((MoozUpApplication) mContext.getApplicationContext()).setStaredActive(true);
													break;
												case "Meetings":
													if(!obj.getBoolean("IsShow")){
														((MoozUpApplication) mContext.getApplicationContext()).setMeetingRequestActive(false);
														((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(7, false);
													}else{
														((MoozUpApplication) mContext.getApplicationContext()).setMeetingRequestActive(true);
														((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(7, true);
													}
													break;
												case "Networking":
													if(!obj.getBoolean("IsShow"))
														((MoozUpApplication) mContext.getApplicationContext()).setNetworkRequestActive(false);
													else
														((MoozUpApplication) mContext.getApplicationContext()).setNetworkRequestActive(true);
													break;
												case "FAQS":
													Log.e("faqs-maria", "faq enable/disable");
													if(!obj.getBoolean("IsShow"))
														((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(14, false);
													else
														((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(14, true);
													break;


												case "RSVP":
													if(!obj.getBoolean("IsShow"))
														((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(16, false);
													else
														((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(16, true);
													break;
												default:
													((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(8, false);
													((MoozUpApplication) mContext.getApplicationContext()).getSettings_array().set(9, false);
													break;
												}
											}
											ChooseAnEvent.adapter.notifyDataSetChanged();
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			}
			// eventCount keeps its value from the last response that passed the status check, so
			// it is tested even when this result failed that check.
			if(eventCount == 1){
				ListView list = ((JSONObject) json).has("GetAlleventsbyorganiserResult") ? myEvent_List : grid;
				// getView builds a row only to satisfy performItemClick, which calls the list's
				// click listener with position 0; that opens the only event through the normal tap
				// path.
				list.performItemClick(list.getAdapter().getView(0, null, null), 0, 0);
			}else
				events_main.setVisibility(View.VISIBLE);
		} catch (JSONException je) {
			je.printStackTrace();
		}
	}
	/**
	 * Shows the spinner and clears the banner list, then clears the cache flag so the response is
	 * stored in the table before onTaskFinish parses it, and sends the request.
	 */
	public void updateListData() {
		swipeView.setRefreshing(true);
		if(bannerUrls.size()>0)
			bannerUrls.clear();
		((MoozUpApplication) mContext.getApplicationContext()).setGET_SOURSE_FLAG(false);
		addOrUpdateRecord();
	}

	/**
	 * Stores the item at whichItem in the filtered list through the static
	 * ChooseAnEventAdapter.tempAdapterData, sends profile and "Event Viewed" data through
	 * WizRocketAPI, and opens the directory when the arguments ask for it. Any exception, such as
	 * a position beyond the list, is printed, and the remaining steps, including the directory
	 * launch, are skipped.
	 */
	public void setEvent(int whichItem) {
		boolean isDirectoryLaunch = false;
		Log.d("ConferenceId@@", "ConferenceId bundle :" + mBundle);
		// mBundle is set in onActivityCreated, so before that point the directory flag stays
		// false.
		if (mBundle != null)
		{
			isDirectoryLaunch = mBundle.getBoolean("IsDirectoryLaunch");
			Log.d("ConferenceId@@", "ConferenceId isDirectoryLaunch :" + isDirectoryLaunch);
		}

		ChooseAnEvent.event_active_flag = true;
		ChooseAnEvent.adapter.notifyDataSetChanged();
		SharedPreferences check = mContext.getSharedPreferences("MoozUpApplicationSharedPreference", Context.MODE_PRIVATE);
		// The old EVENT_HOME_RESULT is cleared before the new one is written, so a failure
		// part-way through leaves no stale event marked for reopening.
		check.edit().remove("EVENT_HOME_RESULT").commit();
		try{
			InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editSearch.getWindowToken(), 0);
			mContext.getSharedPreferences("MoozUpApplicationSharedPreference", Context.MODE_PRIVATE);
			SharedPreferences.Editor ed = MoozUpApplication.get_SP(mContext).edit();
			// The event is stored under EVENT_HOME_RESULT as the item's toString text, next to the
			// separate fields below.
			ed.putString("EVENT_HOME_RESULT",ChooseAnEventAdapter.tempAdapterData.get(whichItem).toString());
			ed.putString("ConferenceBanner",ChooseAnEventAdapter.tempAdapterData.get(whichItem).getConferenceBanner());
			ed.putString("ConferenceName", ChooseAnEventAdapter.tempAdapterData.get(whichItem).getConferenceName());
			ed.putString("EndDate", ChooseAnEventAdapter.tempAdapterData.get(whichItem).getEndDate());
			ed.putString("StartDate", ChooseAnEventAdapter.tempAdapterData.get(whichItem).getStartDate());
			ed.putString("EVENT_ID", ChooseAnEventAdapter.tempAdapterData.get(whichItem).getPKConferenceId());
			ed.putString("Location", ChooseAnEventAdapter.tempAdapterData.get(whichItem).getLocation());
			ed.putString("ConferenceLogoSmall", ChooseAnEventAdapter.tempAdapterData.get(whichItem).getConferenceLogoSmall());
			ed.putString("Description", ChooseAnEventAdapter.tempAdapterData.get(whichItem).getDescription());
			ed.putString("startYear",ChooseAnEventAdapter.tempAdapterData.get(whichItem).getStartYear());
			ed.putString("endYear",ChooseAnEventAdapter.tempAdapterData.get(whichItem).getEndYear());
			ed.putBoolean("canNewsFeed",ChooseAnEventAdapter.tempAdapterData.get(whichItem).isCanNewsFeed());
			ed.commit();
			try {
				wr = WizRocketAPI.getInstance(mContext);
				wr.profile.push(new WizRocketUtils(mContext).getData());
				wr.event.push("Event Viewed",new WizRocketUtils(mContext).getData());
			} catch (WizRocketMetaDataNotFoundException e) {
				e.printStackTrace();
			}catch (WizRocketPermissionsNotSatisfied e) {
				e.printStackTrace();
			}

			// launchDirectory runs only after the preferences are committed and the WizRocketAPI
			// pushes have been attempted.
			if (isDirectoryLaunch)
			{
				ChooseAnEvent activity = (ChooseAnEvent) getActivity();
				activity.launchDirectory();
				Log.d("ConferenceId@@", "ConferenceId activity :" + isDirectoryLaunch);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mBundle = getArguments();
		Log.d("ConferenceId@@", "ConferenceId bundle :" + mBundle);
		if (mBundle != null && j_arr != null)
		{
			FLAG_RSVP_CHECK = true;
			mConferenceIdCheck = getArguments().getString("getConferenceId");
			Log.d("ConferenceId@@", "ConferenceId out :" + mConferenceIdCheck + " j_arr :" + j_arr.length());
			for(int a=0; a<j_arr.length(); a++)
			{
				try {
					JSONObject obj = j_arr.getJSONObject(a);
					// Here ConferenceId is read with getString, which returns a numeric id as its
					// text, so "42" matches an id of 42, as in onTaskFinish.
					if (mConferenceIdCheck.equalsIgnoreCase(obj.getString("ConferenceId")))
					{
						// A j_arr index is passed as a position in tempAdapterData, so the two
						// lists are expected to line up at this point.
						setEvent(a);
						Log.d("ConferenceId@@", "ConferenceId setEvent:" + a);
					}
					Log.d("ConferenceId@@", "ConferenceId :" + obj.getString("ConferenceId"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		// Restores the text title hidden in onCreateView; this calls getActivity after
		// super.onDestroy, so the fragment must still be attached when it runs.
		super.onDestroy();
		getActivity().getActionBar().getCustomView().findViewById(R.id.actionbar_title).setVisibility(View.VISIBLE);
		getActivity().getActionBar().getCustomView().findViewById(R.id.actionbar_title_image).setVisibility(View.GONE);
	}
}
