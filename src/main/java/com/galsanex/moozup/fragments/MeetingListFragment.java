package com.galsanex.moozup.fragments;

import android.support.v4.app.Fragment;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.support.v4.widget.SwipeRefreshLayout;

import com.galsanex.moozup.adapters.AgendaExpandbleAdapter;
import com.galsanex.moozup.adapters.PeopleAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

// SKELETON: filled by its issue
public class MeetingListFragment extends Fragment {

	public static void onTaskFinish(String result) {
	}
}
