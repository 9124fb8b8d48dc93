package com.galsanex.moozup.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galsanex.moozup.utils.ImageLoader;

import org.json.JSONArray;

// SKELETON: filled by its issue
public class ExhibitorsHorizontalListAdapter extends BaseAdapter {
	public static ImageLoader imgLoader;
	public ExhibitorsHorizontalListAdapter(Context context, JSONArray array) {
	}
	public void filterData(String query) {
	}
	@Override public int getCount() { return 0; }
	@Override public Object getItem(int position) { return null; }
	@Override public long getItemId(int position) { return position; }
	@Override public View getView(int position, View convertView, ViewGroup parent) { return null; }
}
