/*
 * Reports true only when an active network exists and is connected; no active network yields
 * false.
 */
package com.galsanex.moozup.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether a Wi-Fi or mobile connection is up.
 */
public class InternetStatus {

	public static boolean isWifiOrMobileConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// The type of the active network is not checked.
		return info != null && info.isConnected();
	}
}
