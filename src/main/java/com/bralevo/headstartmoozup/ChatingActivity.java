package com.bralevo.headstartmoozup;

import android.app.Activity;

// SKELETON: filled by its issue
public class ChatingActivity extends Activity {
	public static boolean chat_status = false;
	public static void finishActivity() {
	}
}
