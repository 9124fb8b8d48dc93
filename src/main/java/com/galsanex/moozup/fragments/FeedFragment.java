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
public class FeedFragment extends Fragment {
	public static ArrayList<JSONObject> feedArray = new ArrayList<JSONObject>();
	public static ArrayList<Boolean> likeStatusArray = new ArrayList<Boolean>();
	public static ArrayList<Integer> commentStatusArray = new ArrayList<Integer>();
	public static int INDEX_COUNT = 10;
	public static android.widget.BaseAdapter adapter;
	public static void getListItems(int start, int end) {
	}
	public static void onTaskFinish(String result) {
	}
}
