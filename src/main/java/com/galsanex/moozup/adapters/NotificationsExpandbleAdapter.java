package com.galsanex.moozup.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import org.json.JSONArray;

// SKELETON: filled by its issue
public class NotificationsExpandbleAdapter extends BaseExpandableListAdapter {
	public NotificationsExpandbleAdapter(Context context, JSONArray groups, JSONArray children) {
	}
	@Override public int getGroupCount() { return 0; }
	@Override public int getChildrenCount(int groupPosition) { return 0; }
	@Override public Object getGroup(int groupPosition) { return null; }
	@Override public Object getChild(int groupPosition, int childPosition) { return null; }
	@Override public long getGroupId(int groupPosition) { return groupPosition; }
	@Override public long getChildId(int groupPosition, int childPosition) { return childPosition; }
	@Override public boolean hasStableIds() { return false; }
	@Override public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) { return null; }
	@Override public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) { return null; }
	@Override public boolean isChildSelectable(int groupPosition, int childPosition) { return true; }
}
