/*
 * Holds process-wide state. This covers the static agenda lists, a DBHelper created once in
 * onCreate, and addresses read from string resources for the service, images, banners and logos.
 * It also holds many flags and values that screens set and read through plain getters and setters.
 * get_SP opens the private preferences file that holds the signed-in username, password and
 * EVENT_ID, and isLoginMode reads it. The instance fields live only in memory and return to their
 * initial values when the process restarts.
 */
package com.bralevo.headstartmoozup;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.galsanex.moozup.objects.AgendaObject;
import com.galsanex.moozup.objects.SpeakerObject;
import com.galsanex.moozup.utils.DBHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Application-wide state: the service and image addresses, the screen flags the fragments share,
 * the stored user (MoozUpApplicationSharedPreference) and the local database.
 */
public class MoozUpApplication extends Application {

	/** Agenda days, formatted "EEEE, d MMMM yyyy", and the sessions of each day. */
	public static ArrayList<String> agendaDatesList = new ArrayList<String>();
	/**
	 * Static, so one map is shared by the whole process; its keys are the day strings of
	 * agendaDatesList.
	 */
	public static HashMap<String, ArrayList<AgendaObject>> mainAgenda_HM = new HashMap<String, ArrayList<AgendaObject>>();

	/**
	 * null until onCreate; Android runs Application.onCreate before any activity, so screens
	 * calling getDb receive the instance.
	 */
	private DBHelper db = null;
	/**
	 * Set true once the DBHelper exists and never reset in this class.
	 */
	private boolean DB_IS_CREATED = false;
	private boolean GET_SOURSE_FLAG = false;
	private boolean show_progress = false;
	private boolean changedAgendaData = false;
	private boolean myEventOrGroup = false;
	/**
	 * These five flags start true and keep their values until a caller changes them.
	 */
	private boolean internet_status_flag = true;
	private boolean chatingActive = true;
	private boolean meetingRequestActive = true;
	private boolean networkRequestActive = true;
	private boolean staredActive = true;
	private int fragment_index = 0;
	private int notification_featureid = 0;
	private int feed_Max_Items = 0;
	private String reqest_String = null;
	private String event_location = null;
	private String isConferenceOrCommunity = "";
	private String fb_public_id = "";
	private String tw_public_id = "";
	/**
	 * null until setSettings_array is called, so readers must handle null.
	 */
	private ArrayList<Boolean> settings_array = null;
	/**
	 * The getter returns this same list object, so changes made by one screen are seen by every
	 * other; AgendaSecondIntent reads it in onCreate, so it must be set before that screen opens.
	 */
	private ArrayList<SpeakerObject> tempSpeakerObject = new ArrayList<SpeakerObject>();
	private ArrayList<Integer> chatFriendsId = new ArrayList<Integer>();

	@Override
	public void onCreate() {
		super.onCreate();
		db = new DBHelper(this);
		DB_IS_CREATED = true;
	}

	public static SharedPreferences get_SP(Context context) {
		// The same file name on every call gives the same preferences; MODE_PRIVATE keeps them to
		// this app.
		return context.getSharedPreferences("MoozUpApplicationSharedPreference", Context.MODE_PRIVATE);
	}

	/** Login mode: nobody has signed in, so the app browses as a visitor. */
	public boolean isLoginMode() {
		// A missing or empty username counts as visitor mode.
		return get_SP(this).getString("username", "").length() == 0;
	}

	public DBHelper getDb() {
		return db;
	}

	public String getSERVICE_URL() {
		// Read from resources on each call, so these addresses follow the resource configuration.
		return getString(R.string.SERVICE_URL);
	}

	public String getIMAGE_URI() {
		return getString(R.string.IMAGE_URI);
	}

	public String getBANNER_URL() {
		return getString(R.string.BANNER_URL);
	}

	/**
	 * Returns the LOGO_URL resource; callers append "/" and a LogoGuid.
	 */
	public String getLOGO_SLID() {
		return getString(R.string.LOGO_URL);
	}

	public boolean isDB_IS_CREATED() {
		return DB_IS_CREATED;
	}

	public boolean isGET_SOURSE_FLAG() {
		return GET_SOURSE_FLAG;
	}

	public void setGET_SOURSE_FLAG(boolean gET_SOURSE_FLAG) {
		GET_SOURSE_FLAG = gET_SOURSE_FLAG;
	}

	public boolean isShow_progress() {
		return show_progress;
	}

	public void setShow_progress(boolean show_progress) {
		this.show_progress = show_progress;
	}

	public boolean isChangedAgendaData() {
		return changedAgendaData;
	}

	public void setChangedAgendaData(boolean changedAgendaData) {
		this.changedAgendaData = changedAgendaData;
	}

	public boolean isMyEventOrGroup() {
		return myEventOrGroup;
	}

	public void setMyEventOrGroup(boolean myEventOrGroup) {
		this.myEventOrGroup = myEventOrGroup;
	}

	public boolean isInternet_status_flag() {
		return internet_status_flag;
	}

	public void setChatingActive(boolean chatingActive) {
		this.chatingActive = chatingActive;
	}

	public void setMeetingRequestActive(boolean meetingRequestActive) {
		this.meetingRequestActive = meetingRequestActive;
	}

	public void setNetworkRequestActive(boolean networkRequestActive) {
		this.networkRequestActive = networkRequestActive;
	}

	public void setStaredActive(boolean staredActive) {
		this.staredActive = staredActive;
	}

	public int getFragment_index() {
		return fragment_index;
	}

	public void setFragment_index(int fragment_index) {
		this.fragment_index = fragment_index;
	}

	public int getNotification_featureid() {
		return notification_featureid;
	}

	public void setNotification_featureid(int notification_featureid) {
		this.notification_featureid = notification_featureid;
	}

	public void setFeed_Max_Items(int feed_Max_Items) {
		this.feed_Max_Items = feed_Max_Items;
	}

	public String getReqest_String() {
		return reqest_String;
	}

	public void setReqest_String(String reqest_String) {
		this.reqest_String = reqest_String;
	}

	public void setEvent_location(String event_location) {
		this.event_location = event_location;
	}

	public String getIsConferenceOrCommunity() {
		return isConferenceOrCommunity;
	}

	public void setIsConferenceOrCommunity(String isConferenceOrCommunity) {
		this.isConferenceOrCommunity = isConferenceOrCommunity;
	}

	public void setFb_public_id(String fb_public_id) {
		this.fb_public_id = fb_public_id;
	}

	public void setTw_public_id(String tw_public_id) {
		this.tw_public_id = tw_public_id;
	}

	public ArrayList<Boolean> getSettings_array() {
		return settings_array;
	}

	public void setSettings_array(ArrayList<Boolean> settings_array) {
		this.settings_array = settings_array;
	}

	public ArrayList<SpeakerObject> getTempSpeakerObject() {
		return tempSpeakerObject;
	}

	public void setTempSpeakerObject(ArrayList<SpeakerObject> tempSpeakerObject) {
		this.tempSpeakerObject = tempSpeakerObject;
	}

	public ArrayList<Integer> getChatFriendsId() {
		// Returns the live list; there is no setter, so callers add to and remove from this one
		// instance.
		return chatFriendsId;
	}

	public int getFeed_Max_Items() {
		return feed_Max_Items;
	}
}
