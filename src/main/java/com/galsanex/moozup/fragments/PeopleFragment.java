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
public class PeopleFragment extends Fragment {
	public static ExpandableListView expandableList;
	public static PeopleAdapter peopleAdapter;
	public static ArrayList<String> parentItems = new ArrayList<String>();
	public static ArrayList<Object> childItems = new ArrayList<Object>();
	public static LinearLayout defaultLayout;
	public static SwipeRefreshLayout swipeView;
	public static TextView no_internet;
	public static void onTaskFinish(String result) {
	}
}
