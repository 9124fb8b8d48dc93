/*
 * Handles push intents delivered through GcmBroadcastReceiver on the IntentService worker thread,
 * then releases that receiver's wake lock. A regular message is acted on only when its personid
 * extra matches the id stored in default SharedPreferences and its appname matches the
 * organiserEmail string; its flagnumber then picks one of six paths. Each path stores counters and
 * the server's unread count in those preferences, sends broadcasts with custom actions, may post a
 * system notification that opens AllNotificationsActivity, and updates the launcher badge.
 * Notification ids come from the static NOTIFICATION_ID, which both posting methods share.
 */
package com.galsanex.moozup.gcm;

import android.app.ActivityManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.bralevo.headstartmoozup.AllNotificationsActivity;
import com.bralevo.headstartmoozup.ChatingActivity;
import com.bralevo.headstartmoozup.ChooseAnEvent;
import com.bralevo.headstartmoozup.MoozUpApplication;
import com.bralevo.indianstartups.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GcmIntentService extends IntentService {
    
    /**
     * sendNotification reuses the current value, so each new one replaces the last posted under
     * it, while sendFeedNotification bumps it after posting. From 1, a feed post uses 1 and moves
     * it to 2, and the next sendNotification posts under 2. Being static, it starts again at 1 in
     * a new process.
     */
    public static int NOTIFICATION_ID = 1;
    private NotificationManager mNotificationManager;
    NotificationCompat.Builder builder;
    /**
     * Overwritten by each handled intent and used only within that call.
     */
    private Bundle extras = null;
    
    private static final String TAG = "GcmIntentService";
    /**
     * Rebuilt by each path that posts or checks a message; it carries title and message as one
     * JSON string.
     */
    private JSONObject json = null;
    

    public GcmIntentService() {
        super("GcmIntentService");
         // StrictMode thread policies are per thread, so this covers the thread that constructs
         // the service; penaltyLog only logs disk and network use, it does not stop it.
         StrictMode.ThreadPolicy newpolicy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build();
        StrictMode.setThreadPolicy(newpolicy);
    }
 
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY replaces whatever the superclass returns, so the system may restart the
        // service after it is killed, with a null intent.
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    	
    	// a sticky restart brings no push
    	if (intent == null) {
    		return;
    	}
    	extras = intent.getExtras();
    	GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
    	// The getMessageType() intent parameter must be the intent you received
    	// in your BroadcastReceiver.
    	String messageType = gcm.getMessageType(intent);
    	
    	  if (!extras.isEmpty()) { // has effect of unparcelling Bundle
					
					// The error and deleted-message types pass plain text with flag 0, not the
					// JSON object that the paths below build.
					if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
									.equals(messageType)) {
								sendNotification("Send error: " + extras.toString(), 0);
							} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
									.equals(messageType)) {
								sendNotification(
										"Deleted messages on server: "
												+ extras.toString(), 0);
								// If it's a regular GCM message, do some work.
					} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
									.equals(messageType)) {
      
      
          // The loop only writes five progress lines to the log; the handling starts after it.
          for (int i = 0; i < 5; i++) 
              {
                  Log.i(TAG, "Working... " + (i + 1)
                          + "/5 @ " + SystemClock.elapsedRealtime());
              }
                    Log.i(TAG, "Completed work @ " + SystemClock.elapsedRealtime());
          		int flag_state = 0;
	      		SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				// Without a stored personid the message is dropped. The stored int is compared as
				// text: 42 becomes "42" and matches a personid extra of "42", while a missing
				// extra gives null and never matches. Only after a match is appname read, so it
				// must then be present; both sides are trimmed before an exact comparison.
				if (spf.contains("personid")) {
					int pid = spf.getInt("personid", 0);
					String personid = String.valueOf(pid);
					String personid_holder = extras.getString("personid");
					
		if (personid.equalsIgnoreCase(personid_holder)  && extras.getString("appname").trim().equals(getString(R.string.organiserEmail).trim())) 
		{
            // flagnumber must be a decimal integer; any value other than 1 to 6 falls to default
            // and does nothing.
            switch (Integer
                    .parseInt(extras.getString("flagnumber"))) {
                case 1: // annou
                    try {
                    	SharedPreferences temp = PreferenceManager.getDefaultSharedPreferences(this);
                    	SharedPreferences.Editor temped = temp.edit();
                    	// flag_state reaches AllNotificationsActivity as the FLAG extra and the
                    	// my_notifi_call broadcast as FLAG.
                    	flag_state = 1;
                        json = new JSONObject();
                        json.put("message",
                                extras.get("message"));
                        json.put("title",
                                extras.get("title"));
                        // Adds one to the announcement count: 3 becomes 4, and 0, a negative value
                        // or a missing key becomes 1.
                        if (temp.getInt("announcement_notifi", 0) > 0) 
                        {
                               temped.putInt("announcement_notifi",
                                       temp.getInt("announcement_notifi",0) + 1);
                               
                        } 
                        else 
                        {
                              temped.putInt("announcement_notifi", 1);
                             
                        }
                        // The total is not counted here: it is replaced by the push's
                        // unreadnotificationcount, which must be a decimal integer, and the same
                        // number sets the badge.
                        temped.putInt("all_NotificationsCount", Integer.parseInt(extras.getString("unreadnotificationcount")));
                        temped.commit();
                        // If ChooseAnEvent reports itself open, it is finished before anything is
                        // posted.
                        if (ChooseAnEvent.choose_status) 
                        {
                              ChooseAnEvent.finishActivity();
                        }

                        // In the foreground the FLAG 1 broadcast goes out too; the system
                        // notification is posted either way.
                        if (!isAppIsInBackground(this)) 
                        {
                              updateMyNotification(this,flag_state);

                        }
                        sendNotification(json.toString(), flag_state);
                        setBadge(getApplicationContext(), Integer.parseInt(extras.getString("unreadnotificationcount")));

                    } 
                    catch (JSONException e) 
                    {
                        e.printStackTrace();
                    }
                    break;
                    
                    
                case 2: // network /admin
                    try 
                    {
                    	SharedPreferences temp = PreferenceManager.getDefaultSharedPreferences(this);
                    	SharedPreferences.Editor temped = temp.edit();
                    	// Same steps as case 1, with the network_notifi counter and flag 2, and
                    	// without closing ChooseAnEvent.
                    	flag_state = 2;
                        json = new JSONObject();
                        json.put("message",
                                extras.get("message"));
                        json.put("title",
                                extras.get("title"));
                        if (temp.getInt("network_notifi",0) > 0) 
                        {
                             temped.putInt("network_notifi",
                                     temp.getInt("network_notifi",0) + 1);

                        } 
                        else 
                        {
                            temped.putInt("network_notifi", 1);
                        }
                        temped.putInt("all_NotificationsCount", Integer.parseInt(extras.getString("unreadnotificationcount")));
                        temped.commit();

                        if (!isAppIsInBackground(this)) 
                        {
                              updateMyNotification(this,flag_state);
                        }
                        sendNotification(json.toString(), flag_state);
                        setBadge(getApplicationContext(), Integer.parseInt(extras.getString("unreadnotificationcount")));

                    } 
                    catch (JSONException e) 
                    {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try 
                    {
                    	flag_state = 3;
                        json = new JSONObject();
                        json.put("message",
                                extras.get("message"));
                        json.put("title",
                                extras.get("title"));
                      //saving feednotification count
                        SharedPreferences temp = PreferenceManager.getDefaultSharedPreferences(this);
                        SharedPreferences.Editor temped = temp.edit();
                        int newfeednotificationcount=0;
                        // Unlike the other counters, a positive count grows by the push's
                        // newsfeedcount, while 0 or less becomes 1 whatever newsfeedcount says: 4
                        // with newsfeedcount 3 gives 7, and 0 with 3 gives 1.
                        if(temp.getInt("feed_NotificationCount", 0)>0)
                        {
                        newfeednotificationcount=temp.getInt("feed_NotificationCount", 0)+Integer.parseInt(extras.getString("newsfeedcount"));
                        }
                        else
                        {
                        newfeednotificationcount=1;
                        }
                        temped.putInt("feed_NotificationCount",newfeednotificationcount);
                        temped.putInt("all_NotificationsCount", Integer.parseInt(extras.getString("unreadnotificationcount")));
                        temped.commit();

                        // In the foreground only my_feed_call goes out, carrying the id extra as
                        // an int; only in the background is a feed notification posted, under an
                        // id of its own.
                        if (!isAppIsInBackground(this)) 
                        {
                            updateMyFeedNotification(this,Integer.parseInt(extras.getString("id")));
                        }
                        else
                        {
                               sendFeedNotification(json.toString());
                        }
                        setBadge(getApplicationContext(), Integer.parseInt(extras.getString("unreadnotificationcount")));
                          
                    } 
                    catch (JSONException e) 
                    {
                            e.printStackTrace();
                    }
                    break;
                case 4: // chat
                    try
                    {
                    	SharedPreferences temp = PreferenceManager.getDefaultSharedPreferences(this);
                    	SharedPreferences.Editor temped = temp.edit();
                        json = new JSONObject();
                        json.put("message",extras.get("message"));
                        json.put("title",extras.get("title"));
                        json.put("receivername",extras.get("receivername"));
                        json.put("receiverimage",extras.get("receiverimage"));


                        // fromid must be a decimal integer; the sender joins the application's
                        // chat friend ids before anything is posted.
                        final int senderID = Integer.parseInt(extras.getString("fromid"));

                        ((MoozUpApplication) getApplicationContext()).getChatFriendsId().add(senderID);


                        flag_state = 4;
                        // Foreground: with the chat screen closed a notification with flag 4 is
                        // posted, and with it open the screen instead gets the name and image by
                        // my_chat_call. Background: an open chat screen is finished and the
                        // notification is always posted. Either way my_notifi_call then goes out
                        // with FLAG 3, not 4.
                        if (!isAppIsInBackground(this)) //app in foreground
                        {
                              if(!ChatingActivity.chat_status)
                              {
                               
                                     sendNotification(json.toString(), flag_state);
                              }
                              else
                              {
                            	  // receivername and receiverimage must be present here, as
                            	  // toString is called on them.
                            	  updateMyActivity(this,extras.get("receivername").toString(),extras.get("receiverimage").toString());
                              }
                              flag_state = 3;
                              updateMyNotification(this,flag_state);
                        }
                        else
                        {
                               if(ChatingActivity.chat_status)
                               {
                            	
                                     ChatingActivity.finishActivity();
                               }
                                 sendNotification(json.toString(), flag_state);
                                 flag_state = 3;
                                 updateMyNotification(this,flag_state);

                        }
                        setBadge(getApplicationContext(), Integer.parseInt(extras.getString("unreadnotificationcount")));
                        // Here the total is stored after the badge is set, the reverse of the
                        // other cases; the stored value is the same.
                        temped.putInt("all_NotificationsCount", Integer.parseInt(extras.getString("unreadnotificationcount")));
                        temped.commit();
                    }
                    catch (JSONException e) 
                    {
                            e.printStackTrace();
                    }
                    break;
                case 5: // Admin
                   
                          try 
                          {
                        	  SharedPreferences temp = PreferenceManager.getDefaultSharedPreferences(this);
                        	  SharedPreferences.Editor temped = temp.edit();
                              json = new JSONObject();
                              json.put("message",
                                      extras.get("message"));
                              json.put("title",
                                      extras.get("title"));
                              // Same effect as case 2: the network_notifi counter and flag 2.
                              flag_state = 2;
                              	if (temp.getInt("network_notifi",0) > 0) 
                              	{
                              		temped.putInt("network_notifi",temp.getInt("network_notifi",0) + 1);

                              	} 
                              	else 
                              	{
                              		temped.putInt("network_notifi", 1);
                              	}
                              	temped.putInt("all_NotificationsCount", Integer.parseInt(extras.getString("unreadnotificationcount")));
                              	temped.commit();
                          
                              	if (!isAppIsInBackground(this)) 
                              	{
                              		updateMyNotification(this,flag_state);
                              	}
                              	sendNotification(json.toString(), flag_state);
                              	setBadge(getApplicationContext(), Integer.parseInt(extras.getString("unreadnotificationcount")));

                          	} 
                          	catch (JSONException e)
                          	{
                              e.printStackTrace();
                          	}
                      	break;
                case 6: 
                	try
                	{
                		SharedPreferences temp = PreferenceManager.getDefaultSharedPreferences(this);
                		SharedPreferences.Editor temped = temp.edit();
                		// Posts with flag 2 and stores only the total, changing no per-type
                		// counter.
                		flag_state = 2;
                		json = new JSONObject();
                		json.put("message",extras.get("message"));
                		json.put("title",extras.get("title"));
                		temped.putInt("all_NotificationsCount", Integer.parseInt(extras.getString("unreadnotificationcount")));
                		temped.commit();
                          
                		if (!isAppIsInBackground(this)) 
                		{
                			updateMyNotification(this,flag_state);
                		}
                		sendNotification(json.toString(), flag_state);
                		setBadge(getApplicationContext(), Integer.parseInt(extras.getString("unreadnotificationcount")));

                    } 
                    catch (JSONException e)
                    {
                    	e.printStackTrace();
                    }
                    break;
                default:
                        break;
            }


        }

    }
    
			}
    }
    	// Release the wake lock provided by the WakefulBroadcastReceiver.
    	GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    // Put the message into a notification and post it.
    private void sendNotification(String msg,int flag_state) {
            // msg must be a JSON object string with title and message; it is parsed back to fill
            // the title, ticker, text and expanded text. A JSONException there is only printed,
            // and nothing is posted.
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            Intent callingIntent = new Intent(this, AllNotificationsActivity.class);
            callingIntent.setAction(Intent.ACTION_MAIN);
            callingIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            callingIntent.putExtra("FLAG", flag_state);
            callingIntent.putExtra("INFO", msg);
            // Every call uses request code 0 and an intent that differs only in extras, so all
            // calls share one PendingIntent; FLAG_UPDATE_CURRENT writes this call's FLAG and INFO
            // onto it, and FLAG_ONE_SHOT lets it be sent once.
            PendingIntent contentIntent = PendingIntent.getActivity(
                            this, 
                            0,
                            callingIntent,
                            PendingIntent.FLAG_ONE_SHOT |
                            PendingIntent.FLAG_UPDATE_CURRENT);
      
            try 
            {
            JSONObject data = new JSONObject(msg);
            NotificationCompat.Builder mBuilder =
            new NotificationCompat.Builder(this).setSmallIcon(R.drawable.moozup_launcher_icon)
                                                                  .setContentTitle(data.getString("title").toString())
                                                                  .setStyle(
                                                                              new NotificationCompat.BigTextStyle()
                                                                                    .bigText(data.getString("message")))
                                                                  .setTicker(data.getString("message"))
                                                                  .setContentText(data.getString("message"));
      
                  mBuilder.setContentIntent(contentIntent);
                  mBuilder.setAutoCancel(true);
                  // DEFAULT_ALL asks for the default sound, vibration and lights; auto-cancel
                  // removes the notification when it is tapped.
                  mBuilder.setDefaults(Notification.DEFAULT_ALL);
                  // Posted under the current NOTIFICATION_ID, which this method leaves unchanged.
                  mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());

            } 
            catch (JSONException e) 
            {
            	e.printStackTrace();
            }

	}
     
    /**
     * Works like sendNotification, but attaches no FLAG or INFO extras and advances the id after
     * posting, so feed notifications do not replace each other. The id is also the request code,
     * so each keeps its own one-shot PendingIntent.
     */
    private void sendFeedNotification(String msg) {
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent callingIntent = new Intent(this, AllNotificationsActivity.class);
        callingIntent.setAction(Intent.ACTION_MAIN);
        callingIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent contentIntent = PendingIntent.getActivity(
                        this, 
                        NOTIFICATION_ID,
                        callingIntent,
                        PendingIntent.FLAG_ONE_SHOT |
                        PendingIntent.FLAG_UPDATE_CURRENT);
  
        try 
        {
         JSONObject data = new JSONObject(msg);
         NotificationCompat.Builder mBuilder =
         new NotificationCompat.Builder(this).setSmallIcon(R.drawable.moozup_launcher_icon)
                                                               .setContentTitle(data.getString("title").toString())
                                                               .setStyle(
                                                                           new NotificationCompat.BigTextStyle()
                                                                                 .bigText(data.getString("message")))
                                                               .setTicker(data.getString("message"))
                                                               .setContentText(data.getString("message"));
  
               mBuilder.setContentIntent(contentIntent);
               mBuilder.setAutoCancel(true);
               mBuilder.setDefaults(Notification.DEFAULT_ALL);
               mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
               // Reached only after a successful notify, so a JSON failure leaves the id as it
               // was.
               NOTIFICATION_ID++;

         } 
         catch (JSONException e) 
         {
         	e.printStackTrace();
         }

	}  
            
            /**
             * Returns false only when this package is found in the foreground. Above KitKat, any
             * running process at IMPORTANCE_FOREGROUND whose package list holds this package
             * counts; on KitKat and below, only the top activity of the most recent task is
             * checked. With no match the default true stands.
             */
            private boolean isAppIsInBackground(Context context) 
            {
            	boolean isInBackground = true;
            	ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            	if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) 
            	{
            		@SuppressWarnings("deprecation")
            		List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
            		for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses)
            		{
            			if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) 
            			{
            				for (String activeProcess : processInfo.pkgList) 
            				{
            					if (activeProcess.equals(context.getPackageName()))
            					{
            						isInBackground = false;
            					}
            				}
            			}
            		}
            	} 
            	else
            	{
            		@SuppressWarnings("deprecation")
            		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            		ComponentName componentInfo = taskInfo.get(0).topActivity;
            		if (componentInfo.getPackageName().equals(context.getPackageName()))
            		{
            			isInBackground = false;
            		}
            	}
            	return isInBackground;
            }
          
            /**
             * Broadcasts my_chat_call with the name and image as NAME and IMG.
             */
            static void updateMyActivity(Context context, String name,String img) 
            {
            	Intent intent = new Intent("my_chat_call");
            	intent.putExtra("NAME", name);
            	intent.putExtra("IMG", img);
            	context.sendBroadcast(intent);
            
            }
            
            /**
             * Broadcasts my_feed_call; the int given here, taken from the push's id extra, goes
             * out as ID.
             */
            static void updateMyFeedNotification(Context context, int conferenceid) 
            {
            	Intent intent = new Intent("my_feed_call");
            	intent.putExtra("ID", conferenceid);
            	context.sendBroadcast(intent);

            }
          
            /**
             * Broadcasts my_notifi_call with the flag as FLAG.
             */
            static void updateMyNotification(Context context, int flag_state) 
            {
            	Intent intent = new Intent("my_notifi_call");
            	intent.putExtra("FLAG", flag_state);
            	context.sendBroadcast(intent);

            }
         
            /**
             * Sends BADGE_COUNT_UPDATE with the count, this package and its launcher activity;
             * when the package has no launcher activity nothing is sent.
             */
            public static void setBadge(Context context, int count) 
            {
	            String launcherClassName = getLauncherClassName(context);
	            if (launcherClassName == null)
	            {  
	            	return;  
	            }  
	            Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
	            intent.putExtra("badge_count", count);
	            intent.putExtra("badge_count_package_name", context.getPackageName());
	            intent.putExtra("badge_count_class_name", launcherClassName);
	            context.sendBroadcast(intent);  
            }  
           
            /**
             * Queries activities for MAIN with LAUNCHER and returns the class name of the first
             * one in this package, matching the package name without regard to case, or null when
             * none is found.
             */
            public static String getLauncherClassName(Context context) 
           {  
               PackageManager pm = context.getPackageManager();
               Intent intent = new Intent(Intent.ACTION_MAIN);
               intent.addCategory(Intent.CATEGORY_LAUNCHER);
               List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
               for (ResolveInfo resolveInfo : resolveInfos)
               {
                   String pkgName = resolveInfo.activityInfo.applicationInfo.packageName;
                   if (pkgName.equalsIgnoreCase(context.getPackageName()))
                   {
                       return resolveInfo.activityInfo.name;
                   }
               }
               return null;  
           }  

}
