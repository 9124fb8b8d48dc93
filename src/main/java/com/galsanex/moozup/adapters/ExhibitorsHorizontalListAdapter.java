/*
 * Reuses the parent's array, inflater, context, counting and static image loader, and overrides
 * only getView to bind exhibitor persons. It uses no ViewHolder and sets no click listener.
 * Missing fields show as "" because only optString is used.
 */
package com.galsanex.moozup.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.headstartmoozup.MoozUpApplication;
import com.bralevo.indianstartups.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The exhibitor persons of one exhibitor (photo, name, designation), for the horizontal list;
 * the array and image loader are kept as the exhibitors list keeps them.
 */
public class ExhibitorsHorizontalListAdapter extends ExhibitorsListAdapter {

	public ExhibitorsHorizontalListAdapter(Context context, JSONArray array) {
		// The parent constructor replaces the shared static imgLoader, with exibitor_user as its
		// placeholder.
		super(context, array);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.exhibitors_horizontal_item, parent, false);
		}
		// Read straight from the array each time; a recycled view is refilled through
		// findViewById.
		JSONObject person = array.optJSONObject(position);
		((TextView) convertView.findViewById(R.id.exhibitor_person_name)).setText(person.optString("FirstName")
				+ " " + person.optString("LastName"));
		((TextView) convertView.findViewById(R.id.exhibitor_person_designation)).setText(person.optString("Designation"));
		// Photo address is IMAGE_URI plus PhotoPath, as in the other people lists.
		imgLoader.DisplayImage(((MoozUpApplication) mContext.getApplicationContext()).getIMAGE_URI()
				+ person.optString("PhotoPath"), (ImageView) convertView.findViewById(R.id.exhibitor_person_image));
		return convertView;
	}
}
