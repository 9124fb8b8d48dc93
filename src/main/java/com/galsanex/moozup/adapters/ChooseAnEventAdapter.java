/*
 * List adapter for choosing an event. The constructor turns each element of the static
 * EventFragment.j_arr into an EventObject in adapterData, then copies all of them into
 * tempAdapterData. filter rebuilds tempAdapterData from adapterData on every call, and the row
 * methods read only tempAdapterData. Both lists and the image loader are static, so every instance
 * shares them, and each new adapter resets them.
 */
package com.galsanex.moozup.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.headstartmoozup.MoozUpApplication;
import com.bralevo.indianstartups.R;
import com.galsanex.moozup.fragments.EventFragment;
import com.galsanex.moozup.objects.EventObject;
import com.galsanex.moozup.utils.ImageLoader;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;

/**
 * The event list: the events of EventFragment.j_arr (adapterData), of which the rows show those
 * matching the search (tempAdapterData).
 */
public class ChooseAnEventAdapter extends BaseAdapter {

	/**
	 * Cleared and refilled by every constructor, so one adapter's filter result replaces
	 * another's.
	 */
	public static ArrayList<EventObject> adapterData = new ArrayList<EventObject>();
	public static ArrayList<EventObject> tempAdapterData = new ArrayList<EventObject>();
	/**
	 * Replaced by each constructor; ACTIONBAR_BG is shown until a banner loads.
	 */
	public static ImageLoader imgLoader = null;
	private Context mContext;
	private LayoutInflater inflater;

	public ChooseAnEventAdapter(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(context);
		imgLoader = new ImageLoader(context, R.drawable.ACTIONBAR_BG);
		adapterData.clear();
		// The try wraps the whole loop, so a bad element ends it, and the events read before it
		// stay.
		try {
			for (int i = 0; i < EventFragment.j_arr.length(); i++) {
				adapterData.add(new EventObject(EventFragment.j_arr.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		tempAdapterData.clear();
		// Filled with every event, so nothing is filtered until filter is called.
		tempAdapterData.addAll(adapterData);
	}

	/** Keeps the events whose name contains the lower-case text; empty text keeps them all. */
	public void filter(String charText) {
		// Both sides are lower-cased in the default locale, so "TECH" matches "Tech Week"; the
		// text is not trimmed, and null throws here.
		charText = charText.toLowerCase(Locale.getDefault());
		tempAdapterData.clear();
		for (EventObject event : adapterData) {
			if (charText.length() == 0
					|| event.getConferenceName().toLowerCase(Locale.getDefault()).contains(charText)) {
				tempAdapterData.add(event);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return tempAdapterData.size();
	}

	@Override
	public Object getItem(int position) {
		return tempAdapterData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		ImageView banner;
		TextView name, dates, location;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.choose_an_event_item, parent, false);
			holder = new ViewHolder();
			holder.banner = (ImageView) convertView.findViewById(R.id.event_item_banner);
			holder.name = (TextView) convertView.findViewById(R.id.event_item_name);
			holder.dates = (TextView) convertView.findViewById(R.id.event_item_dates);
			holder.location = (TextView) convertView.findViewById(R.id.event_item_location);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		EventObject event = tempAdapterData.get(position);
		holder.name.setText(event.getConferenceName());
		// For example, "12 Mar - 14 Mar 2024", with each part exactly as EventObject returns it.
		holder.dates.setText(event.getStartDate() + " - " + event.getEndDate() + " " + event.getEndYear());
		holder.location.setText(event.getLocation());
		// Banner address is BANNER_URL followed directly by ConferenceBanner, with no separator
		// added.
		imgLoader.DisplayImage(((MoozUpApplication) mContext.getApplicationContext()).getBANNER_URL()
				+ event.getConferenceBanner(), holder.banner);
		return convertView;
	}
}
