/*
 * doRegister runs the blocking register call on an AsyncTask worker thread. It writes the result
 * in onPostExecute on the main thread. A failed registration is only logged, and nothing is
 * stored.
 */
package com.galsanex.moozup.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.bralevo.headstartmoozup.MoozUpApplication;
import com.bralevo.indianstartups.R;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Registers the app for push messages and keeps the registration id, with the signed-in person's
 * id that GcmIntentService compares each message with, in the default preferences.
 */
public class RegisterGcmMain {

	private static final String TAG = "RegisterGcmMain";
	private Context mContext;

	public RegisterGcmMain(Context context) {
		// The application context is kept, so the background task does not hold on to the Activity
		// that created this object.
		mContext = context.getApplicationContext();
	}

	public void doRegister() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				try {
					return GoogleCloudMessaging.getInstance(mContext).register(mContext.getString(R.string.gcm_sender_id));
				} catch (IOException e) {
					Log.e(TAG, "register failed: " + e.getMessage());
					return null;
				}
			}

			@Override
			protected void onPostExecute(String regId) {
				if (regId != null) {
					SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
					ed.putString("registration_id", regId);
					// The person id is read when the registration returns, with 0 when none is
					// stored.
					ed.putInt("personid", MoozUpApplication.get_SP(mContext).getInt("PKPersonId", 0));
					ed.commit();
				}
			}
		}.execute();
	}
}
