/*
 * Hosts a navigation drawer whose rows swap screens (fragments) into one container, and is the
 * listener that receives network replies, routing each one by its top-level result key to the
 * matching screen's static onTaskFinish or instance handler. onCreate builds drawer rows from
 * paired title and icon arrays, styles the action bar, and on first creation simulates a tap on
 * row 0. Much of the state is static, including the current fragment, the fragment manager, the
 * drawer adapter, f_status and choose_status, so other classes can reach it. onStart starts a
 * store version check on a background thread and asks for the notification list. onResume
 * registers two broadcast receivers and onPause unregisters them; notification counts are drawn
 * onto the action bar icon by writeOnDrawable.
 */
package com.bralevo.headstartmoozup;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galsanex.moozup.adapters.ChooseAnEventAdapter;
import com.galsanex.moozup.adapters.SlidingListAdapter;
import com.galsanex.moozup.fragments.AgendaFragment;
import com.galsanex.moozup.fragments.ChatFriendsFragment;
import com.galsanex.moozup.fragments.EventFragment;
import com.galsanex.moozup.fragments.EventHomeFragment;
import com.galsanex.moozup.fragments.ExhibitorsFragment;
import com.galsanex.moozup.fragments.FaqsFragment;
import com.galsanex.moozup.fragments.FeedBackFragment;
import com.galsanex.moozup.fragments.FeedFragment;
import com.galsanex.moozup.fragments.InterestAreasFragment;
import com.galsanex.moozup.fragments.LeaderBoardFragment;
import com.galsanex.moozup.fragments.LivePollsFragment;
import com.galsanex.moozup.fragments.LiveQAFragment;
import com.galsanex.moozup.fragments.MeetingListFragment;
import com.galsanex.moozup.fragments.Meetings;
import com.galsanex.moozup.fragments.PartnersFragment;
import com.galsanex.moozup.fragments.PeopleFragment;
import com.galsanex.moozup.fragments.RsvpFragment;
import com.galsanex.moozup.fragments.VenueMapFragment;
import com.galsanex.moozup.http.AsyncTaskListener;
import com.galsanex.moozup.http.InternetStatus;
import com.galsanex.moozup.http.Task;
import com.galsanex.moozup.interfaces.NotifyNotificationCount;
import com.galsanex.moozup.utils.CustomAlertDialogClass;
import com.galsanex.moozup.utils.CustomToastMessageClass;
import com.galsanex.moozup.utils.RowItem;
import com.galsanex.moozup.utils.TopExceptionHandler;
import com.galsanex.moozup.utils.WizRocketUtils;
import com.wizrocket.android.sdk.WizRocketAPI;
import com.wizrocket.android.sdk.exceptions.WizRocketMetaDataNotFoundException;
import com.wizrocket.android.sdk.exceptions.WizRocketPermissionsNotSatisfied;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

public class ChooseAnEvent extends FragmentActivity implements
		 AdapterView.OnItemClickListener, AsyncTaskListener 
{

	/**
	 * Drives onBackPressed: 0 re-runs drawer position 1 (event home), 1 needs two presses within
	 * 2000 ms to leave, and 2 re-runs position 15 (venue map).
	 */
	public static int f_status=0;
	public static DrawerLayout mDrawerLayout;
	public static ListView mDrawerList;
	public static ActionBarDrawerToggle mDrawerToggle;
	public static SlidingListAdapter adapter;
	
	public static  FragmentManager fragmentManager=null;
	/**
	 * Set to false by drawer position 0 and by launchEventFragmentPage just before the drawer
	 * adapter is refreshed.
	 */
	public static  boolean event_active_flag=true;
	private SharedPreferences mSharedPreferences;
	/**
	 * onItemClick resets this to null before its switch and commits it only if a case assigned it,
	 * so cases that open no screen leave the container unchanged.
	 */
	public static Fragment fragment=null;
	public static boolean showEventHome;
	private RSVPServiceRequestResponse mRSVPServiceRequestResponse;
	/**
	 * Assigned in onCreate to the newest instance; finishActivity and both receivers act on
	 * whichever instance set it last.
	 */
	private static  Context mContext=null;
	/**
	 * Set true in onResumeFragments, onStart, onResume and onPause, and false in onStop and
	 * onDestroy.
	 */
	public static boolean choose_status=false;
	private SlidingListAdapter mSlidingListAdapter;
	public static Drawable[] drawable_array;
	public static boolean FLAG_SHOW_EVENT_PAGE=false;
	
	/**
	 * One RowItem per drawer row, in the same index order as menutitles, which onItemClick also
	 * uses for the title of the chosen position.
	 */
	private ArrayList<RowItem> rowItems = null;
	private String[] menutitles = null;
	private TypedArray menuIcons = null;
	/**
	 * Set true by the first back press while f_status is 1 and cleared by a Handler 2000 ms later,
	 * so only a second press inside that window exits.
	 */
	private boolean doubleBackToExitPressedOnce=false;
	/**
	 * Default shared preferences, holding all_NotificationsCount, announcement_notifi and
	 * network_notifi, which drive the badge and the drawer flag.
	 */
	private SharedPreferences temp=null;
	/**
	 * A separate SlidingListAdapter built with only the activity, not the drawer's adapter;
	 * onTaskComplete passes it the notification count.
	 */
	private NotifyNotificationCount mNotifyNotificationCount;
	private ActionBar ab=null;


	private WizRocketAPI wr;
		
	/**
	 * When the application marks agenda data as changed, a fresh AgendaFragment replaces the
	 * container and the mark is cleared, so the swap happens once per change; this runs before
	 * super dispatches resume to the fragments.
	 */
	@Override
	protected void onResumeFragments() {
	
		 if(((MoozUpApplication)getApplication()).isChangedAgendaData())
		 {		
			 Fragment fragment = new AgendaFragment();

				if (fragment != null) {
					
					fragmentManager = getSupportFragmentManager();
					fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit();
					((MoozUpApplication)getApplication()).setChangedAgendaData(false);
				}
		 }
		 super.onResumeFragments();
		 
		 choose_status=true;
		
	}

	/**
	 * Order matters here: the crash handler and the old-trace check come first, mContext is set
	 * before anything that needs it, and the simulated row-0 tap runs only after the adapter,
	 * listener and drawer toggle exist.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(com.bralevo.headstartmoozup.R.layout.choose_an_event);

		// Installed as the process-wide default, so uncaught exceptions on any thread from here on
		// go to this handler.
		Thread.setDefaultUncaughtExceptionHandler(new TopExceptionHandler(ChooseAnEvent.this));
		// a crash's trace from the last run is offered as a report
		checkForStackTraceFile();
		
		// WizRocketUtils, the drawer callbacks and later receivers all use this static context, so
		// it must be set before them.
		mContext = ChooseAnEvent.this;
		
		// If either SDK exception is thrown, it is only printed and startup continues without the
		// profile push.
		try {
			wr = WizRocketAPI.getInstance(getApplicationContext());
			HashMap<String, Object> profileUpdate = new WizRocketUtils(mContext)
					.getData();
			wr.profile.push(profileUpdate);
		} catch (WizRocketMetaDataNotFoundException e) {
			e.printStackTrace();
		} catch (WizRocketPermissionsNotSatisfied e) {
			e.printStackTrace();
		}
		
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mNotifyNotificationCount=new SlidingListAdapter(ChooseAnEvent.this);
		//TEXT FONTS AND SIZE
		
		int titleId = getResources().getIdentifier("action_bar_title", "id", "android");
	    // The platform's own action bar title view is found by identifier name; its colour is
	    // looked up by name (ACTIONBAR_TITLE_COLOR) in the app package, and it is set to 16 sp
	    // Roboto Regular from the assets.
	    TextView yourTextView = (TextView) findViewById(titleId);
	    yourTextView.setTextColor(getResources().getColor(getResources().getIdentifier("ACTIONBAR_TITLE_COLOR", "color", getPackageName())));
	    yourTextView.setTextSize(16);
	    Typeface roboto_Regular = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Regular.ttf");
	    yourTextView.setTypeface(roboto_Regular);
		
		temp=PreferenceManager.getDefaultSharedPreferences(mContext);
		
			// An existing settings list is cleared in place rather than replaced, so every holder
			// of that same list sees the reset; either way it ends with exactly 21 entries, all
			// true.
			if(((MoozUpApplication)mContext.getApplicationContext()).getSettings_array()==null)
			{

				((MoozUpApplication)mContext.getApplicationContext()).setSettings_array(new ArrayList<Boolean>());
			}
			else
			{
				((MoozUpApplication)mContext.getApplicationContext()).getSettings_array().clear();
			}
			
		
			for(int i=0;i<21;i++)
			{
		
			((MoozUpApplication)mContext.getApplicationContext()).getSettings_array().add(true);

			}
	
		// The policy only logs main-thread disk reads, disk writes and network calls (penaltyLog),
		// so a violation is reported but does not stop the app.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
		.detectDiskReads()
		.detectDiskWrites()
		.detectNetwork()
		.penaltyLog().build());

		// Titles and icons are paired by index; a title with no icon entry gets resource id -1
		// from getResourceId's default.
		menutitles = getResources().getStringArray(com.bralevo.headstartmoozup.R.array.sliding_items);
		menuIcons = getResources()
				.obtainTypedArray(com.bralevo.headstartmoozup.R.array.sliding_icons);

		mDrawerLayout = (DrawerLayout) findViewById(com.bralevo.headstartmoozup.R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(com.bralevo.headstartmoozup.R.id.slider_list);

		rowItems = new ArrayList<RowItem>();
		
		for (int i = 0; i < menutitles.length; i++) {
			RowItem items = new RowItem(menutitles[i], menuIcons.getResourceId(
					i, -1));
			
			Log.e("menu-check",menutitles[i]);
			
			rowItems.add(items); 
		}
		
		// The TypedArray is recycled only after the loop has read every icon id; it must not be
		// read after this.
		menuIcons.recycle();
		
		// Kept static so onResume, the receivers and other classes can call notifyDataSetChanged
		// on the drawer list.
		ChooseAnEvent.adapter = new SlidingListAdapter(ChooseAnEvent.this, rowItems);
		
		mDrawerList.setAdapter(ChooseAnEvent.adapter);
		ChooseAnEvent.adapter.notifyDataSetChanged();
		// Real taps and the performItemClick calls in this class all end in onItemClick, which is
		// the only place screens are chosen by position.
		mDrawerList.setOnItemClickListener(this);

		ab = getActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setHomeButtonEnabled(true);
		ab.setDisplayShowCustomEnabled(true);
		ab.setDisplayShowTitleEnabled(false);
		ab.setDisplayUseLogoEnabled(true);

		// The background is also looked up by name (ACTIONBAR_BG) in the app package, like the
		// title colour.
		ab.setBackgroundDrawable(getResources().getDrawable(
				getResources().getIdentifier("ACTIONBAR_BG", "drawable",
						getPackageName())));

		ab.setCustomView(getLayoutInflater().inflate(
				com.bralevo.headstartmoozup.R.layout.action_bar_title, null),
				new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
						ActionBar.LayoutParams.MATCH_PARENT,
						Gravity.CENTER));

		// The toggle links the drawer to the action bar home icon; onOptionsItemSelected,
		// onPostCreate and onConfigurationChanged forward to it.
		mDrawerToggle = new ActionBarDrawerToggle(ChooseAnEvent.this,
				mDrawerLayout, com.bralevo.headstartmoozup.R.drawable.moozup_top_logo_icon,
				com.bralevo.headstartmoozup.R.string.app_name, com.bralevo.headstartmoozup.R.string.app_name) {

			@Override
			public void onDrawerClosed(View view) {
				// Each close scrolls the list back to the first row.
				invalidateOptionsMenu(); // creates call to
											// onPrepareOptionsMenu()
				mDrawerList.smoothScrollToPosition(0);
				
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				// Opening hides the soft keyboard if a view has focus, then swaps the badge icon
				// for the plain drawer icon with no count.
				invalidateOptionsMenu(); // creates call to
											// onPrepareOptionsMenu()
				InputMethodManager inputManager = (InputMethodManager) mContext
						.getSystemService(Context.INPUT_METHOD_SERVICE);

				View focusedView = ((Activity) mContext).getCurrentFocus();
				if (focusedView != null) {
					inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
				}
				ab.setIcon(writeOnDrawable(R.drawable.tedx_ic_drawer, ""));
				mDrawerList.smoothScrollToPosition(0);
				
			}

			@Override
		    public void onDrawerSlide(View drawerView, float slideOffset) {
		        // Passing 0 instead of slideOffset stops the indicator from animating while the
		        // drawer is dragged.
		        super.onDrawerSlide(drawerView, 0);
		    }
			
		};
		
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		// on first time display view for first nav item
		if (savedInstanceState == null) {
			// Only on first creation, not on restore: the tap at position 0 makes onItemClick
			// choose between event home and the event list; the view passed is a fresh row 0 from
			// the adapter, used only for its tag in the highlight loop.
			mDrawerList.performItemClick(
					mDrawerList.getAdapter().getView(0, null, null), 0,
					mDrawerList.getItemIdAtPosition(15));
			
		}
		
		// Example: a stored count of 3 outside login mode puts "3" on the badge drawable as the
		// action bar icon at startup.
		if (temp.getInt("all_NotificationsCount", 0)>0 && !((MoozUpApplication)mContext.getApplicationContext()).isLoginMode()) {

			ab.setIcon(writeOnDrawable(R.drawable.notification_badge_bg_1,
					Integer.toString(temp.getInt("all_NotificationsCount", 0))));

	}

	}

	/**
	 * Builds a request from the stored username, password and the organiser email string, and
	 * starts a GetNotificationsList Task only when Wi-Fi or mobile data is up; otherwise a toast
	 * is shown. onTaskComplete's GetNotificationsListResult branch stores the resulting count. A
	 * JSONException while building the request is only printed.
	 */
	public void setNotificationCount()
	{
		JSONObject req_Obj = new JSONObject();
		try {
			req_Obj.put("username", MoozUpApplication.get_SP(mContext).getString("username", "").toString());
			req_Obj.put("password", MoozUpApplication.get_SP(mContext).getString("password", "").toString());
			req_Obj.put("appname", mContext.getResources().getString(R.string.organiserEmail));
			
			if(InternetStatus.isWifiOrMobileConnected(mContext))
			{
				new Task(mContext, req_Obj,
						 "GetNotificationsList",
							"MoozupServiceV1.svc/").execute();
				
				Log.d("NotificationCount",  "setNotificationCount");
			}
			else
			new CustomToastMessageClass(mContext, "No Internet Connection");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Example with f_status 1: the first press sets the flag and shows the toast; a second press
	 * within 2000 ms leaves via super.onBackPressed, which finishes the activity because
	 * transactions here are never added to the back stack.
	 */
	@Override
	public void onBackPressed() {
		// on back press if value of tha flag is 0.
		
		if(f_status==0)
		{
			// display the event home fragment
			mDrawerList.performItemClick(
					mDrawerList.getAdapter().getView(0, null, null), 1,
					mDrawerList.getItemIdAtPosition(1));
		}
		else if(f_status==1)
		{
			// close the application
			if (doubleBackToExitPressedOnce) {
				
				// In login mode, leaving also deletes all database records and clears the
				// application preferences, and f_status becomes 2 so the next back press goes to
				// position 15.
				if(((MoozUpApplication)mContext.getApplicationContext()).isLoginMode())
				{

					f_status=2;
					((MoozUpApplication)getApplication()).getDb().deleteAllRecords();
					
					SharedPreferences.Editor ed=MoozUpApplication.get_SP(ChooseAnEvent.this).edit();
					ed.clear();
					ed.commit();
					
					
				}
				else
				{
					
					// Outside login mode f_status returns to 0, so the next back press reselects
					// event home instead of asking to exit.
					f_status=0;
					
				}
				super.onBackPressed();
				return;
			}
			// The Handler is created on the main thread, so the reset runs there 2000 ms after the
			// first press.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					
					doubleBackToExitPressedOnce=false;
					
				}
			}, 2000);
			doubleBackToExitPressedOnce=true;
			new CustomToastMessageClass(ChooseAnEvent.this, "Please click BACK again to exit");
		}
		
		else if(f_status==2)
		{
			
			// Only the position argument (15) reaches onItemClick's switch, which gives
			// VenueMapFragment.
			mDrawerList.performItemClick(
					mDrawerList.getAdapter().getView(0, null, null), 15,
					mDrawerList.getItemIdAtPosition(15));
		}

	}
	/**
	 * Opens the people screen directly, marks fragment index 4, and commits with
	 * commitAllowingStateLoss so a call after state has been saved does not throw.
	 */
	public void launchDirectory()
	{
		
		fragment = new PeopleFragment();
		((MoozUpApplication) mContext.getApplicationContext()).setFragment_index(4);
		if (fragment != null) {
			Log.d("ConferenceId@@", "ConferenceId PeopleFragment launchDirectory");
			
			fragmentManager = getSupportFragmentManager();
			fragmentManager.beginTransaction()
					.replace(com.bralevo.headstartmoozup.R.id.frame_container, fragment).commitAllowingStateLoss();
		
		}
	}
	
	@Override
	public void onCreateNavigateUpTaskStack(TaskStackBuilder builder) {
		super.onCreateNavigateUpTaskStack(builder);
	}
	
	/**
	 * Highlights the tapped row, resets fragment, chooses a screen and an application fragment
	 * index by position, then commits the fragment if one was chosen and closes the drawer.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.d("onItemClick"," onItemClick :"+position);
		
		// Only rows currently laid out are children, and the loop starts at child 1, so child 0 is
		// never recoloured; a child whose tag equals the tapped view's tag gets the selection
		// colour.
		for (int i = 1; i < mDrawerList.getChildCount(); i++) {
			if (mDrawerList.getChildAt(i).getTag().equals(view.getTag())) {
				mDrawerList.getChildAt(i).setBackgroundColor(
						getResources().getColor(
								com.bralevo.headstartmoozup.R.color.SLIDER_ITEM_SELECTION));
			} else {
				mDrawerList.getChildAt(i).setBackgroundColor(
						Color.TRANSPARENT);
			}
		}
		
		fragment = null;
		
		// Positions follow the order of menutitles; setFragment_index stores a separate screen
		// number that other code reads, such as the feed check for 3 in mMessageReceiver.
		switch (position) {
		case 0:
			try
			{
				// Throws NullPointerException when the intent has no extras. It is caught, and
				// showEventHome then keeps its previous static value (false on first use).
				showEventHome=getIntent().getExtras().getBoolean("FLAG_SET_EVENT_HOME");
				
			}
			catch(NullPointerException e)
			{
				e.printStackTrace();
			}
			if(showEventHome)
			{
			
				// Event home needs an EVENT_ID in the MoozUpApplicationSharedPreference file;
				// without one, a dialog is shown and fragment stays null, so nothing is committed.
				if (getSharedPreferences("MoozUpApplicationSharedPreference", MODE_PRIVATE).contains("EVENT_ID")) {
					
					
					
					// A pending notification feature id picks the first screen: 6 clears all
					// database records and opens the agenda, 3 opens the feed, and 0 or any other
					// value opens event home and resets the id to 0.
					switch(((MoozUpApplication) mContext.getApplicationContext()).getNotification_featureid())
					{
					
					case 0:
						fragment = new EventHomeFragment();
						((MoozUpApplication)ChooseAnEvent.this.getApplication()).setFragment_index(1);
						((MoozUpApplication) mContext.getApplicationContext()).setNotification_featureid(0);
						
						AllNotificationsActivity.setEventFeatures(ChooseAnEvent.this);
						
					break;
					
					case 6:
						
						((MoozUpApplication)ChooseAnEvent.this.getApplication()).getDb().deleteAllRecords();  
						fragment = new AgendaFragment();
						((MoozUpApplication)ChooseAnEvent.this.getApplication()).setFragment_index(2);
						 
						break;
						
					case 3:
						
						fragment = new FeedFragment();
						((MoozUpApplication)ChooseAnEvent.this.getApplication()).setFragment_index(3);
						
					break;
					
					default:
						
						fragment = new EventHomeFragment();
						((MoozUpApplication)ChooseAnEvent.this.getApplication()).setFragment_index(1);
						((MoozUpApplication) mContext.getApplicationContext()).setNotification_featureid(0);
						AllNotificationsActivity.setEventFeatures(ChooseAnEvent.this);
						break;
					
					
					
					}
					
					
				} else {
					
					new CustomAlertDialogClass(ChooseAnEvent.this,
							"NO EVENT SELECTED",
							"Please Connect To Internet To Select Event",0);
				}
				
			}
			else
			{
				
				
				// for displaying event list
				fragment = new EventFragment();
				((MoozUpApplication)ChooseAnEvent.this.getApplication()).setFragment_index(12);
			}
			
			// removeAll of itself empties tempAdapterData, which is then refilled from
			// adapterData; example: a list showing 3 of 10 events again holds all 10.
			ChooseAnEventAdapter.tempAdapterData.removeAll(ChooseAnEventAdapter.tempAdapterData);
			ChooseAnEventAdapter.tempAdapterData.addAll(ChooseAnEventAdapter.adapterData);
			event_active_flag=false;
			ChooseAnEvent.adapter.notifyDataSetChanged();

			break;

		case 1:
			fragment = new EventHomeFragment();
			((MoozUpApplication)ChooseAnEvent.this.getApplication()).setFragment_index(1);
			break;
		case 2:
			fragment = new AgendaFragment();
			((MoozUpApplication)ChooseAnEvent.this.getApplication()).setFragment_index(2);
			break;
		case 3:
			fragment = new FeedFragment();
			((MoozUpApplication)ChooseAnEvent.this.getApplication()).setFragment_index(3);
			break;
		case 4:
			fragment = new PeopleFragment();
			((MoozUpApplication)ChooseAnEvent.this.getApplication()).setFragment_index(4);
			break;
		case 5:

			fragment = new PartnersFragment();
			((MoozUpApplication)ChooseAnEvent.this.getApplication()).setFragment_index(5);
			break;

		case 6:

			fragment =new ExhibitorsFragment();
			((MoozUpApplication)ChooseAnEvent.this.getApplication()).setFragment_index(6);
			break;

		case 7:

			fragment =new MeetingListFragment();
			((MoozUpApplication)ChooseAnEvent.this.getApplication()).setFragment_index(7);
			break;

		case 8:

			fragment =new InterestAreasFragment();
			((MoozUpApplication)ChooseAnEvent.this.getApplication()).setFragment_index(7);
			break;

		// No fragment is chosen here, so nothing is committed and the drawer is not closed.
		case 9:
			
			break;

		case 10:

			fragment =new LeaderBoardFragment();
			((MoozUpApplication)ChooseAnEvent.this.getApplication()).setFragment_index(9);
			break;
			
			
		case 11:

			fragment =new ChatFriendsFragment();
			((MoozUpApplication)ChooseAnEvent.this.getApplication()).setFragment_index(10);
			break;
		case 12:

			fragment =new LiveQAFragment();
			((MoozUpApplication)ChooseAnEvent.this.getApplication()).setFragment_index(11);
			break;
			
		case 13:

			fragment =new LivePollsFragment();
			((MoozUpApplication)ChooseAnEvent.this.getApplication()).setFragment_index(12);
			break;
			
		case 14:

			fragment =new FaqsFragment();
			((MoozUpApplication)ChooseAnEvent.this.getApplication()).setFragment_index(13);
			
			break;
			
		case 15:

			fragment =new VenueMapFragment();
			((MoozUpApplication)ChooseAnEvent.this.getApplication()).setFragment_index(14);
			break;

		case 16:

			// The RSVP helper is created once and reused; onTaskComplete also calls it for
			// GetEventAssociationStatusResult replies. The GetEventAssociationRequestResult reply
			// casts the container's fragment to RsvpFragment, so that screen must be showing when
			// the reply arrives.
			if (null == mRSVPServiceRequestResponse) {
				mRSVPServiceRequestResponse = new RSVPServiceRequestResponse(mContext);
			}
			((MoozUpApplication)ChooseAnEvent.this.getApplication()).setShow_progress(true);
			mRSVPServiceRequestResponse.getEventAssocistionRequest(mContext);
			fragment =new RsvpFragment();
			((MoozUpApplication)ChooseAnEvent.this.getApplication()).setFragment_index(15);
			mDrawerLayout.closeDrawer(mDrawerList);
			break;

		// Opens the notifications activity instead of a fragment; fragment stays null, so the
		// drawer is closed here because the shared block below is skipped.
		case 17:
			Intent intent= new Intent(ChooseAnEvent.this, AllNotificationsActivity.class);
			intent.putExtra("NOTIFICATIONS_SLIDER", true);
			startActivity(intent);
			((MoozUpApplication)ChooseAnEvent.this.getApplication()).setFragment_index(16);
			mDrawerLayout.closeDrawer(mDrawerList);

			break;

		// launchEventFragmentPage commits its own EventFragment; because fragment is also non-null
		// here, the shared block below replaces the container again and sets the title.
		case 18:

			fragment = new EventFragment();
			
			launchEventFragmentPage();
			
			
			break;

		// Clears both the default preferences and the application preferences; no screen is
		// opened.
		case 19:

			// reset user credentials	
			new CustomAlertDialogClass(ChooseAnEvent.this);
			SharedPreferences.Editor ed=MoozUpApplication.get_SP(ChooseAnEvent.this).edit();
			
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ChooseAnEvent.this).edit();
			editor.clear();
			editor.commit();
			
			ed.clear();
			ed.commit();
			break;

		case 20:
			Toast.makeText(mContext, "About Moozup", Toast.LENGTH_SHORT).show();
			break;
			
		// Any position outside 0 to 20 falls back to event home.
		default:
			fragment = new EventHomeFragment();
			((MoozUpApplication)ChooseAnEvent.this.getApplication()).setFragment_index(1);
			break;
		}

		// replace discards whatever the container held; commitAllowingStateLoss lets this run from
		// performItemClick calls even after state has been saved.
		if (fragment != null) {
			
			fragmentManager = getSupportFragmentManager();
			fragmentManager
							
					.beginTransaction()
					.replace(com.bralevo.headstartmoozup.R.id.frame_container, fragment).commitAllowingStateLoss();
				fragmentManager.beginTransaction().add(R.id.frame_container,fragment,Integer.toString(getFragmentCount()));
	
			// The title is menutitles at the same position, so that array's order must match the
			// cases above.
			setTitle(menutitles[position]);
			mDrawerLayout.closeDrawer(mDrawerList);
		}

	}
	
	

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }
	
	/**
	 * Forwarding lets the toggle reload its drawer indicator for the new configuration.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * The toggle consumes home-icon taps and opens or closes the drawer; any other item goes to
	 * the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// toggle nav drawer on selecting action bar app icon/title

		boolean returnVal;
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			 returnVal = true;
		} else {
			returnVal = super.onOptionsItemSelected(item);
		}
		
		return returnVal;
	}
	
	/**
	 * Back stack entry count, also used as the tag number for adds and as the index of the top
	 * fragment.
	 */
	protected int getFragmentCount() {
		return getSupportFragmentManager().getBackStackEntryCount();
	}
	
	/**
	 * Fragments are looked up by the decimal string of their index; with an empty back stack the
	 * result is null.
	 */
	private Fragment getFragmentAt(int index) {
		return (getFragmentCount() > 0) ? getSupportFragmentManager()
				.findFragmentByTag(Integer.toString(index)) : null;
	}

	/**
	 * Example: with 3 back stack entries this looks up the fragment tagged "2".
	 */
	protected Fragment getCurrentFragment() {
		return getFragmentAt(getFragmentCount() - 1);
	}
	
	/**
	 * The top-level key of the reply identifies the request, and the first matching key in the
	 * chain wins. Most branches check "statusCode" == 200 and pass the raw string on; a null
	 * result is ignored, and any parse or cast failure is caught and only printed.
	 */
	@Override
	public void onTaskComplete(String result, boolean myAgendaCheck) {
		Log.d("***Response***", "onTaskComplete "+result);
		 
		 if (result != null) {
	           // Creating JSONObject from String
	           try {
	        	   // nextValue can return an array or a plain value; the JSONObject casts below
	        	   // then throw, and the catch at the end swallows it.
	        	   Object jsonTokener = new JSONTokener(result).nextValue();
	        	   if (((JSONObject) jsonTokener).has("GetEventAssociationStatusResult")) {
						if (((JSONObject) jsonTokener).getInt("statusCode") == 200) {
							mRSVPServiceRequestResponse.saveUserResponse(ChooseAnEvent.this, result);
							Log.d("ChooseAnEvent", "(( onTaskComplete >GetEventAssociationStatusResult");
						} 

					}else if (((JSONObject) jsonTokener).has("GetEventAssociationRequestResult")) {
						if (((JSONObject) jsonTokener).getInt("statusCode") == 200) {
							Log.d("***Response***", "(( onTaskComplete GetEventAssociationRequestResult");
							// The reply is passed to the RsvpFragment instance currently in the
							// container, not to a static method.
							RsvpFragment rsvpFragment = (RsvpFragment) 
							ChooseAnEvent.this.getSupportFragmentManager().findFragmentById(R.id.frame_container);
							rsvpFragment.setAdapterData(result);
							Log.d("ChooseAnEvent", "onTaskComplete >GetEventAssociationRequestResult");
						} 

					}
					else if (((JSONObject) jsonTokener)
	        		   .has("RequestEventAssociationResult")) {
	        	   // This branch reads "StatusCode" with a capital S; JSONObject keys are
	        	   // case-sensitive, so "statusCode" would throw and be caught.
	        	   if (((JSONObject) jsonTokener).getInt("StatusCode") == 200) {
	        		   RsvpFragment rsvpFragment = (RsvpFragment) ChooseAnEvent.this.getSupportFragmentManager().findFragmentById(R.id.frame_container);
	        		   rsvpFragment.getRequestEventUserStatus(result);
	        		   Log.d("ChooseAnEvent", "onTaskComplete >RequestEventAssociationResult Response saved successfully");
							
						}
						
					}else if (((JSONObject) jsonTokener)
	        		   .has("GetAlleventsbyorganiserResult")) {
	        	   if (((JSONObject) jsonTokener).getInt("statusCode") == 200) {
	        		   EventFragment.onTaskFinish(result);
							
						}

					} else if (((JSONObject) jsonTokener)
	        		   .has("GetConferenceByIdResult")) {
	        	   if (((JSONObject) jsonTokener).getInt("statusCode") == 200) {
	        		  
	        		   
	        		   EventHomeFragment.onTaskFinish(result);
							
						}
					} else if (((JSONObject) jsonTokener)
		        		   .has("GetMoozupDirectoryResult")) {
		        	   if (((JSONObject) jsonTokener).getInt("statusCode") == 200) {
		        		   PeopleFragment.onTaskFinish(result);
								
							}
						}
					
					else if (((JSONObject) jsonTokener)
		        		   .has("NewsFeedResult")) {
		        	   if (((JSONObject) jsonTokener).getInt("statusCode") == 200) {
		        		   
		        		

		        		   	FeedFragment.onTaskFinish(result);
		        		   
								
							}
						}
					
					else if (((JSONObject) jsonTokener)
		        		   .has("GetAgendaResult")) {
		        	   // Agenda replies are accepted with 202 as well as 200, and are forwarded
		        	   // only when myAgendaCheck is true.
		        	   if(((JSONObject) jsonTokener).getInt("statusCode") == 202 || ((JSONObject) jsonTokener).getInt("statusCode") == 200) {
		        		   
		        		   if(myAgendaCheck)
		        		   AgendaFragment.onTaskFinish(result);
								
							}
						}
					
					else if (((JSONObject) jsonTokener)
		        		   .has("GetMoozupCompaniesResult")) {
		        	   if (((JSONObject) jsonTokener).getInt("statusCode") == 200) {
		        		   PartnersFragment.onTaskFinish(result);
								
							}
						}
					
					else if (((JSONObject) jsonTokener)
		        		   .has("statuslikeResult")) {
		        	   if (((JSONObject) jsonTokener).getInt("statusCode") == 200) {
		        		   FeedFragment.onTaskFinish(result);
								
							}
						}
					
					else if (((JSONObject) jsonTokener)
		        		   .has("statusunlikeResult")) {
		        	   if (((JSONObject) jsonTokener).getInt("statusCode") == 200) {
		        		   
		        		   FeedFragment.onTaskFinish(result);
		        		   
								
							}
						}
					
					else if (((JSONObject) jsonTokener)
		        		   .has("deletenewsfeedcommentResult")) {
		        	   if (((JSONObject) jsonTokener).getInt("statusCode") == 200) {
		        		   FeedFragment.onTaskFinish(result);
								
							}
						}
					
					else if (((JSONObject) jsonTokener)
		        		   .has("SubmmitpollResult")) {
		        	   if (((JSONObject) jsonTokener).getInt("statusCode") == 200) {
		        		   FeedFragment.onTaskFinish(result);
								
							}
						}
					else if (((JSONObject) jsonTokener)
		        		   .has("getmeetingsResult")) {
		        	   // This lowercase key differs from "GetmeetingsResult" below because has()
		        	   // is case-sensitive; it goes to Meetings, and any status other than 200
		        	   // shows a "No Meeting Requests" alert.
		        	   if (((JSONObject) jsonTokener).getInt("statusCode") == 200) {
	        		        Meetings.onTaskFinish(result);
							}
		        	   else
	        	   new CustomAlertDialogClass(ChooseAnEvent.this, "Alert", "No Meeting Requests",0);
						}
					
					
					else if (((JSONObject) jsonTokener)
		        		   .has("GetAllInterestsResult")) {
		        	   if (((JSONObject) jsonTokener).getInt("statusCode") == 200) {
		        		   InterestAreasFragment.onTaskFinish(result);
								
							}
						}
					
					else if (((JSONObject) jsonTokener)
		        		   .has("updateInterestsResult")) {
		        	   if (((JSONObject) jsonTokener).getInt("statusCode") == 200) {
		        		   InterestAreasFragment.onTaskFinish(result);
								
							}
						}
					
					else if (((JSONObject) jsonTokener)
		        		   .has("PostEventFeedBackResult")) {
		        	   // Here the status is not at the top level: the value under the result key
		        	   // is parsed as a nested JSON string and its "StatusCode" is checked;
		        	   // PostQuestionResult below works the same way.
		        	   if ((new JSONObject(((JSONObject) jsonTokener).getString("PostEventFeedBackResult"))).getInt("StatusCode") == 200) {
		        		   EventHomeFragment.onTaskFinish(result);
								
							}
						}
					
					else if (((JSONObject) jsonTokener)
		        		   .has("GetSpeakerForFeedbackResult")) {
		        	   if (((JSONObject) jsonTokener).getInt("statusCode") == 200) {
		        		   FeedBackFragment.onTaskFinish(result);
								
							}
						}
					
					else if (((JSONObject) jsonTokener)
		        		   .has("GetSessionForFeedbackResult")) {
		        	   if (((JSONObject) jsonTokener).getInt("statusCode") == 200) {
		        		   FeedBackFragment.onTaskFinish(result);
								
							}
						}
					
					else if (((JSONObject) jsonTokener)
		        		   .has("PostSessionFeedBackResult")) {
		        	   if ((new JSONObject(((JSONObject) jsonTokener).getString("PostSessionFeedBackResult"))).getInt("StatusCode") == 200) {
								
							}
						}
					
					else if (((JSONObject) jsonTokener)
		        		   .has("PostSpeakerFeedBackResult")) {
		        	   if ((new JSONObject(((JSONObject) jsonTokener).getString("PostSpeakerFeedBackResult"))).getInt("StatusCode") == 200) {
								
							}
						}
					
					else if (((JSONObject) jsonTokener)
		        		   .has("GetLeaderBoardInfoResult")) {
		        	   if (((JSONObject) jsonTokener).getInt("statusCode") == 200) {
		        		   LeaderBoardFragment.onTaskFinish(result);
								
							}
						}
					
					else if (((JSONObject) jsonTokener)
		        		   .has("GetAllPersonsForConversationResult")) {
		        	   if (((JSONObject) jsonTokener).getInt("statusCode") == 200) {
		        		   ChatFriendsFragment.onTaskFinish(result);
								
							}
						}else if (((JSONObject) jsonTokener)
		        		   .has("GetQandAForConferenceResult")) {
		        	   if (((JSONObject) jsonTokener).getInt("statusCode") == 200) {
		        		   
		        		   LiveQAFragment.onTaskFinish(result);
								
							}
						}else if (((JSONObject) jsonTokener)
		        		   .has("GetAllApprovedQuestionsResult")) {
		        	   if (((JSONObject) jsonTokener).getInt("statusCode") == 200) {
		        		   
		        		   LiveQAFragment.onTaskFinish(result);
								
							}
						}
					else if (((JSONObject) jsonTokener)
		        		   .has("PostQuestionResult")) {
		        	   if ((new JSONObject(((JSONObject) jsonTokener).getString("PostQuestionResult"))).getInt("StatusCode") == 200) {
		        		   LiveQAFragment.onTaskFinish(result);
								
							}
						}else if (((JSONObject) jsonTokener)
		        		   .has("GetAllPollsResult")) {
		        	   if (((JSONObject) jsonTokener).getInt("statusCode") == 200) {
		        		   
		        		   LivePollsFragment.onTaskFinish(result);
								
							}
						}
					
					else if (((JSONObject) jsonTokener)
		        		   .has("SubmitLivepollResult")) {
		        	   if (((JSONObject) jsonTokener).getInt("statusCode") == 200) {
		        		   
		        		   LivePollsFragment.onTaskFinish(result);
								
							}
						}
					
					else if (((JSONObject) jsonTokener)
		        		   .has("GetAllEventsResult")) {
		        	   if (((JSONObject) jsonTokener).getInt("statusCode") == 200) {
		        		   
		        		   EventFragment.onTaskFinish(result);
								
							}
						}
					
					else if (((JSONObject) jsonTokener)
		        		   .has("GetAllOrganiserEventsResult")) {
		        	   if (((JSONObject) jsonTokener).getInt("statusCode") == 200) {
		        		   
		        		   EventFragment.onTaskFinish(result);
								
							}
						}
					
					else if (((JSONObject) jsonTokener)
		        		   .has("GetAllPastEventsResult")) {
		        	   if (((JSONObject) jsonTokener).getInt("statusCode") == 200) {
		        		   
		        		   EventFragment.onTaskFinish(result);
								
							}
						}
					
					else if (((JSONObject) jsonTokener)
		        		   .has("adddeletesessiontomyagendaResult")) {
		        	   if (((JSONObject) jsonTokener).getInt("statusCode") == 200) {
		        		   
		        		   AgendaFragment.onTaskFinish(result);
								
							}
						}
					
					else if (((JSONObject) jsonTokener)
		        		   .has("AddPersonToStaredResult")) {
		        	   // This reply spells the status key as "statuscode", all lowercase.
		        	   if (((JSONObject) jsonTokener).getInt("statuscode") == 200) {
		        		   
		        		   PeopleFragment.onTaskFinish(result);
								
							}
						}
					else if (((JSONObject) jsonTokener)
		        		   .has("GetmeetingsResult")) {
		        	   // The capitalised key goes to MeetingListFragment, like the accept and
		        	   // decline replies after it.
		        	   if (((JSONObject) jsonTokener).getInt("statusCode") == 200) {
		        		   
		        		   MeetingListFragment.onTaskFinish(result);
								
							}
						}
					
					else if (((JSONObject) jsonTokener)
		        		   .has("AcceptMeetingResult")) {
		        	   if (((JSONObject) jsonTokener).getInt("statusCode") == 200) {
		        		   
		        		   MeetingListFragment.onTaskFinish(result);
								
							}
						}
					else if (((JSONObject) jsonTokener)
		        		   .has("DeclineMeetingResult")) {
		        	   if (((JSONObject) jsonTokener).getInt("statusCode") == 200) {
		        		   
		        		   MeetingListFragment.onTaskFinish(result);
								
							}
						}
					
					else if (((JSONObject) jsonTokener)
			        		   .has("GetConferenceFaqsResult")) {
					    	   // FAQ replies are passed on without any status check and as the
					    	   // re-serialised object rather than the raw string.
					    	   FaqsFragment.onTaskFinish(jsonTokener.toString());
					    	   Log.e("faqs-fragment","reached faqs fragment");
							
					}else if (((JSONObject) jsonTokener)
		        		   .has("GetExhibitorsResult")) {
		        	   if (((JSONObject) jsonTokener).getInt("statusCode") == 200) {
		        		   
		        		   // Like the RSVP replies, exhibitors are handled by the instance found
		        		   // in the container, so ExhibitorsFragment must be showing.
		        		   ExhibitorsFragment exhibitorsFragment=
		        		   (ExhibitorsFragment) ChooseAnEvent.this.getSupportFragmentManager().findFragmentById(R.id.frame_container);
		        		   exhibitorsFragment.responseExhibitors(result);
								
							}
						}
					else if (((JSONObject) jsonTokener)
		        		   .has("GetNotificationsListResult")) {
		        	   // The count is the length of the array stored as a string under the result
		        	   // key; example: 5 entries store 5 in all_NotificationsCount, which the
		        	   // badge code in onCreate and in both receivers reads later.
		        	   if (((JSONObject) jsonTokener).getInt("statusCode") == 200) 
		        	   {
		        		   // set Notification count according to items count from server
		        		   JSONArray array=new JSONArray(((JSONObject) jsonTokener).getString("GetNotificationsListResult"));
		        		   
		        		   mNotifyNotificationCount.notificationCount(array.length());
		     			   
		     			   SharedPreferences.Editor editor = temp.edit();
		     			   editor.putInt("all_NotificationsCount", array.length());
		     			   editor.commit();
		     			   Log.d("NotificationCount","array.length() :"+array.length());
								
		        	   }
					}
	        	 
	           } catch (Exception e) {

	               e.printStackTrace();

	           }

	        }
	
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		choose_status=false;
	}
	
	/**
	 * Finishes whichever activity was last stored in mContext.
	 */
	public static void finishActivity()
	{
		// finish the activity
		((FragmentActivity)mContext).finish();
	}
	
	@Override
	protected void onStart() {
		
		super.onStart();
		// the store page is read off the main thread
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			public void run() {
				checkAppVersion();
			}
		});
		choose_status=true;
		// Runs on every start, so the stored notification count is refreshed each time the
		// activity becomes visible.
		setNotificationCount();
	}

	@Override
	protected void onStop() {
		super.onStop();
		choose_status=false;
	}
	
	/**
	 * Unregistering a receiver that is not registered throws IllegalArgumentException; the catch
	 * covers that, but if the first call throws, the second receiver is not unregistered.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		choose_status=true;
		try
		{
			mContext.unregisterReceiver(mMessageReceiver);
			mContext.unregisterReceiver(mNotificationMessageReceiver);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Receivers listen for "my_feed_call" and "my_notifi_call" only while resumed. The drawer flag
	 * is then chosen by priority: announcements give 1, network notifications 2, pending chat
	 * friends 3, otherwise 0; example: announcement 0 and network 2 give FLAG 2.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		choose_status=true;
		try
		{
			mContext.registerReceiver(mMessageReceiver, new IntentFilter("my_feed_call"));
			mContext.registerReceiver(mNotificationMessageReceiver, new IntentFilter("my_notifi_call"));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		
		if(temp.getInt("announcement_notifi",0)>0)
		{
			SlidingListAdapter.FLAG=1;
			ChooseAnEvent.adapter.notifyDataSetChanged();
		}
		else if(temp.getInt("network_notifi",0)>0)
		{
			SlidingListAdapter.FLAG=2;
			ChooseAnEvent.adapter.notifyDataSetChanged();
			
		}
		else if(((MoozUpApplication)mContext.getApplicationContext()).getChatFriendsId().size()>0)
		{
			SlidingListAdapter.FLAG=3;
			ChooseAnEvent.adapter.notifyDataSetChanged();
			
		}
		else
		{
			SlidingListAdapter.FLAG=0;
			ChooseAnEvent.adapter.notifyDataSetChanged();
		}
			
	}

	/**
	 * Handles "my_feed_call": on the feed screen (index 3) for the event the broadcast names, the
	 * feed is reset and reloaded; otherwise the badge is redrawn and the drawer flag becomes 3.
	 */
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			// EVENT_ID is stored as a string and parsed, so a non-numeric value throws
			// NumberFormatException; example: stored "42" and an ID extra of 42 while on the feed
			// trigger a reload, and with both missing, 0 equals 0.
			if(((MoozUpApplication)ChooseAnEvent.this.getApplication()).getFragment_index() == 3 

					&& Integer.parseInt(MoozUpApplication.get_SP(mContext).getString("EVENT_ID", "0")) == intent.getIntExtra("ID", 0))
			{
			FeedFragment.feedArray.clear();
			FeedFragment.likeStatusArray.clear();
			FeedFragment.commentStatusArray.clear();
			FeedFragment.INDEX_COUNT=10;
			((MoozUpApplication)context.getApplicationContext()).setShow_progress(true);
			// The three feed lists are cleared and INDEX_COUNT reset to 10 first, so the reload
			// starts from the first page with a progress indicator.
			FeedFragment.getListItems(1,FeedFragment.INDEX_COUNT);
			
			}
			else
			{
				//if your not in the Newsfeed tab
				ab.setIcon(writeOnDrawable(R.drawable.notification_badge_bg_1,
						Integer.toString(temp.getInt("all_NotificationsCount", 0))));
				
				SlidingListAdapter.FLAG=3;
				ChooseAnEvent.adapter.notifyDataSetChanged();
				
			}
			

		}
	}; 
	
	/**
	 * Handles "my_notifi_call": a FLAG extra of 1, 2 or 3 redraws the badge with the stored count
	 * and sets the same drawer flag; 0 or a missing extra does nothing.
	 */
	private BroadcastReceiver mNotificationMessageReceiver=new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
				
				if(intent.getIntExtra("FLAG", 0)==1)
				{
					ab.setIcon(writeOnDrawable(R.drawable.notification_badge_bg_1, Integer.toString(temp.getInt("all_NotificationsCount", 0))));
					// INFO is read from the activity's own intent via getIntent(), not from the
					// broadcast's intent parameter.
					SlidingListAdapter.INFO=getIntent().getStringExtra("INFO");
					
					SlidingListAdapter. FLAG=1;
					ChooseAnEvent.adapter.notifyDataSetChanged();
				}
				
				else  if(intent.getIntExtra("FLAG", 0)==2)
				{
					ab.setIcon(writeOnDrawable(R.drawable.notification_badge_bg_1, Integer.toString(temp.getInt("all_NotificationsCount", 0))));
					SlidingListAdapter.INFO=getIntent().getStringExtra("INFO");
					
					SlidingListAdapter. FLAG=2;
					ChooseAnEvent.adapter.notifyDataSetChanged();
					
				}
				else  if(intent.getIntExtra("FLAG", 0)==3)
				{
					ab.setIcon(writeOnDrawable(R.drawable.notification_badge_bg_1, Integer.toString(temp.getInt("all_NotificationsCount", 0))));
				
					
					SlidingListAdapter. FLAG=3;
					ChooseAnEvent.adapter.notifyDataSetChanged();
					
				}
		}
		
	};
	
	
	private void checkAppVersion() {

		try {

			// Jsoup's get() blocks the calling thread for up to the 30000 ms timeout; onStart calls
			// this on a background thread. The version is the own text of the first matching
			// element; a page without one asks nothing.
			Element versionElement = Jsoup
					.connect(
							mContext.getResources().getString(R.string.STORE_URL)
									+ mContext.getResources().getString(R.string.PACKAGE_NAME)+"&hl=en")
					.timeout(30000)
					.userAgent(
							"Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
					.referrer("http://www.google.com").get()
					.select("div[itemprop=softwareVersion]").first();
			// The version is compared as an exact string with APP_VERSION_NAME, so any difference
			// shows the dialog; example: "1.3" against "1.2" asks to update, while "1.3" against
			// "1.3" does nothing.
			if (versionElement == null) {
				return;
			}
			String newVersion = versionElement.ownText();

			Log.e("new Version", newVersion);
			final String currentAppVersion = mContext.getString(R.string.APP_VERSION_NAME);
			
			if (!(currentAppVersion.equals(newVersion))) {

				// build alert dialog
				final AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						mContext);
				alertDialog.setTitle("Update Alert...");
				alertDialog
						.setMessage("A new Version is available. Do you want to update now ?");
				alertDialog.setPositiveButton("YES",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								try {
									// The store page is opened without the "&hl=en" suffix used
									// for the fetch; if no activity can handle it, a toast is
									// shown instead.
									Intent viewIntent = new Intent(
											"android.intent.action.VIEW",
											Uri.parse(mContext.getResources().getString(R.string.STORE_URL)
													+ mContext.getResources().getString(
															R.string.PACKAGE_NAME)));
									startActivity(viewIntent);
								} catch (Exception e) {
									Toast.makeText(
											mContext.getApplicationContext(),
											"Unable to Connect Try Again...",
											Toast.LENGTH_LONG).show();
									e.printStackTrace();
								}
							}
						});
				alertDialog.setNegativeButton("NO",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});

				// Showing Alert Message, on the main thread while this screen is still open
				runOnUiThread(new Runnable() {
					public void run() {
						if (!isFinishing()) {
							alertDialog.show();
						}
					}
				});
			}
		} catch (IOException e1) {
			// Network or parse failures are only printed, so the user sees nothing.
			e1.printStackTrace();
		}

	}
	
	
	/**
	 * Draws text centred on a copy of a drawable resource; the copy is mutable ARGB_8888 because a
	 * decoded resource bitmap can be immutable and a Canvas needs a mutable one. Text is white at
	 * 25 px. Example: a 60x60 bitmap and bounds of width 14, height 18, left 1, bottom 0 give x =
	 * 30 - 7 - 1 = 22 and y = 30 + 9 - 0 = 39.
	 */
	public BitmapDrawable writeOnDrawable(int drawableId, String text) {
		Bitmap bm = BitmapFactory.decodeResource(getResources(), drawableId)
				.copy(Bitmap.Config.ARGB_8888, true);

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		paint.setTextSize(25);
		Canvas canvas = new Canvas(bm);

		int cHeight = canvas.getClipBounds().height();
		int cWidth = canvas.getClipBounds().width();

		Rect r = new Rect();
		paint.setTextAlign(Paint.Align.LEFT);
		paint.getTextBounds(text, 0, text.length(), r);
		// getTextBounds measures from the drawing origin and baseline, so r.left and r.bottom are
		// subtracted to centre the glyphs themselves.
		float x = cWidth / 2f - r.width() / 2f - r.left;
		float y = cHeight / 2f + r.height() / 2f - r.bottom;
		canvas.drawText(text, x, y, paint);

		return new BitmapDrawable(bm);
	}
	
	
	/**
	 * Used only by checkForStackTraceFile, which onCreate calls once per new instance, so trace
	 * and report start empty each time.
	 */
	private String line,trace="",report="";
	/**
	 * Reads "stack.trace" from app-private storage line by line, and a missing or unreadable file
	 * leaves trace empty. It appends device and firmware details from Build, offers an email
	 * chooser only when a trace was read, and deletes the file in every case, so each trace is
	 * offered once.
	 */
	private void checkForStackTraceFile() {
		try {

			BufferedReader reader = new BufferedReader(
					new InputStreamReader(openFileInput("stack.trace")));

			while ( (line = reader.readLine()) !=null) {
				trace = trace + line + "\n";
			}

		} catch (FileNotFoundException fnfe) {
		} catch (IOException ioe) {
		}

		report = report + "-------------------------------\n\n";
		report = report + "--------- Device ---------\n\n";
		report = report + "Brand: " + Build.BRAND + "\n";
		report = report + "Device: " + Build.DEVICE + "\n";
		report = report + "Model: " + Build.MODEL + "\n";
		report = report + "Id: " + Build.ID + "\n";
		report = report + "Product: " + Build.PRODUCT + "\n";
		report = report + "-------------------------------\n\n";
		report = report + "--------- Firmware ---------\n\n";
		report = report + "SDK: " + Build.VERSION.SDK + "\n";
		report = report + "Release: " + Build.VERSION.RELEASE + "\n";
		report = report + "Incremental: " + Build.VERSION.INCREMENTAL + "\n";
		report = report + "-------------------------------\n\n";

		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		String subject = "Error Report";
		String body = "Mail this to "+getString(R.string.DEVELOPER_EMAIL)+": \n\n" + trace + "\n\n"
				+ report;

		sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.DEVELOPER_EMAIL)});
		sendIntent.putExtra(Intent.EXTRA_TEXT, body);
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		// The "message/rfc822" type limits the chooser to apps that send email.
		sendIntent.setType("message/rfc822");

		if(trace!=""){
		startActivity(Intent.createChooser(sendIntent, "Title:"));}
		deleteFile("stack.trace");
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		
		System.gc();
		
	}
	
	/**
	 * Resets per-event state before showing the event list, then commits EventFragment with
	 * fragment index 17. Feed lists, their adapter and the announcement and network counters are
	 * cleared, the drawer flag goes to 0, all database records except the user's own events are
	 * deleted, and EVENT_HOME_RESULT is removed.
	 */
	public void launchEventFragmentPage()
	{
	
		fragment = new EventFragment();
		
		// clear the feeds framgent adapter for more refresh
				if(FeedFragment.feedArray!=null)
				{
					
				FeedFragment.feedArray.clear();
					FeedFragment.likeStatusArray.clear();
					FeedFragment.commentStatusArray.clear();
					((MoozUpApplication)ChooseAnEvent.this.getApplication()).setFeed_Max_Items(0);
				FeedFragment.INDEX_COUNT=10;
				FeedFragment.adapter=null;
				// After clearing, feedArray is set to null, so a later call skips this block
				// unless FeedFragment has rebuilt the list.
				FeedFragment.feedArray=null;
				
				SharedPreferences.Editor temped=temp.edit();
				temped.putInt("announcement_notifi", 0);
				temped.putInt("network_notifi", 0);
				temped.commit();
				
				SlidingListAdapter.FLAG=0;
				}

				
				((MoozUpApplication)ChooseAnEvent.this.getApplication()).getDb().deleteAllExceptMyEvents();
		
		
		// As in drawer position 0, tempAdapterData is emptied and refilled with every entry from
		// adapterData.
		ChooseAnEventAdapter.tempAdapterData.removeAll(ChooseAnEventAdapter.tempAdapterData);
		ChooseAnEventAdapter.tempAdapterData.addAll(ChooseAnEventAdapter.adapterData);
		
		
		SharedPreferences check=getSharedPreferences("MoozUpApplicationSharedPreference", MODE_PRIVATE);
		check.edit().remove("EVENT_HOME_RESULT").commit();
		
		event_active_flag=false;
		ChooseAnEvent. adapter.notifyDataSetChanged();
		
		((MoozUpApplication)getApplication()).setFragment_index(17);
		
		if (fragment != null) {
			
			fragmentManager = getSupportFragmentManager();
			fragmentManager
							
					.beginTransaction()
					.replace(com.bralevo.headstartmoozup.R.id.frame_container, fragment).commitAllowingStateLoss();
				fragmentManager.beginTransaction().add(R.id.frame_container,fragment,Integer.toString(getFragmentCount()));
		} 
		
		 adapter.notifyDataSetChanged();
		
	}
}
