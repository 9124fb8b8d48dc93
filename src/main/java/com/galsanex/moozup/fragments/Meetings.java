package com.galsanex.moozup.fragments;

import android.support.v4.app.Fragment;

/** Nothing opens this screen: its reply (getmeetingsResult) goes to the meeting list. */
public class Meetings extends Fragment {

	public static void onTaskFinish(String result) {
		MeetingListFragment.onTaskFinish(result);
	}
}
