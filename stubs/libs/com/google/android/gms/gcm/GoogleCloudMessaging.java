/*
 * STAND-IN for Google's push messaging client (com.google.android.gms.gcm), which no registry
 * serves. It covers only what the app calls: getInstance, getMessageType, the MESSAGE_TYPE_*
 * constants and register. A push "delivered" by this stand-in is an intent with action
 * com.google.android.c2dm.intent.RECEIVE whose extras are the message's data and whose extra
 * "message_type" (when present) is one of the MESSAGE_TYPE_* values.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

	public static final String MESSAGE_TYPE_MESSAGE = "gcm";
	public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
	public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

	private static GoogleCloudMessaging instance;

	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleCloudMessaging(context);
		}
		return instance;
	}

	/** The type of a received push: its "message_type" extra, a plain message when absent. */
	public String getMessageType(Intent intent) {
		String type = intent.getStringExtra("message_type");
		return type == null ? MESSAGE_TYPE_MESSAGE : type;
	}

	/**
	 * Registers this app for the senders' pushes and returns its registration id: a new id for
	 * the package, the same one on every later call. Blocks; call it off the main thread.
	 */
	public synchronized String register(String... senderIds) throws IOException {
		if (senderIds == null || senderIds.length == 0) {
			throw new IOException("INVALID_SENDER");
		}
		String key = "registration_id:" + senderIds[0];
		android.content.SharedPreferences sp = context.getSharedPreferences("gcm_stand_in", Context.MODE_PRIVATE);
		String id = sp.getString(key, null);
		if (id == null) {
			id = context.getPackageName() + ":" + UUID.randomUUID();
			sp.edit().putString(key, id).commit();
		}
		return id;
	}
}
