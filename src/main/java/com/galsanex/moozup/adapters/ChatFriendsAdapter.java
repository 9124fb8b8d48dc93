/*
 * Grid adapter over a JSONArray of people. allArray keeps the full list. shownArray is what
 * getCount, getItem and getView read: at first the same array, then a new array built by each
 * filterData call. getView binds the name and photo through a recycled ViewHolder and sets a click
 * listener that starts ChatingActivity with NAME and IMG extras.
 */
package com.galsanex.moozup.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralevo.headstartmoozup.ChatingActivity;
import com.bralevo.headstartmoozup.MoozUpApplication;
import com.bralevo.indianstartups.R;
import com.galsanex.moozup.utils.ImageLoader;
import com.mikhaellopez.circularimageview.CircularImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The people of a grid (first and last name, photo); a tap opens the chat with that person. */
public class ChatFriendsAdapter extends BaseAdapter {
	/**
	 * Static, so each new adapter replaces the loader used by all instances.
	 */
	public static ImageLoader imgLoader;
	private Context context;
	private JSONArray allArray;
	private JSONArray shownArray;
	private LayoutInflater inflater;

	public ChatFriendsAdapter(Context context, JSONArray array) {
		this.context = context;
		this.allArray = array;
		// Both fields share one array until the first filter; filterData never changes allArray.
		this.shownArray = array;
		imgLoader = new ImageLoader(context, R.drawable.dfl_user);
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/** Shows the people whose first or last name contains query (any case); "" shows all. */
	public void filterData(String query) {
		shownArray = new JSONArray();
		for (int i = 0; i < allArray.length(); i++) {
			JSONObject person = allArray.optJSONObject(i);
			// Matches against "First Last" joined by a space, so "ann smi" finds "Ann Smith"; only
			// the query is trimmed, "" matches everyone, and a null query throws.
			if ((person.optString("FirstName") + " " + person.optString("LastName")).toLowerCase()
					.contains(query.toLowerCase().trim())) {
				shownArray.put(person);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return shownArray.length();
	}

	@Override
	public Object getItem(int position) {
		return shownArray.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			// Inflated against the grid for layout parameters but not attached, since the grid
			// adds it.
			convertView = inflater.inflate(R.layout.chat_friend_item, parent, false);
			mViewHolder = new ViewHolder();
			mViewHolder.civ = (CircularImageView) convertView.findViewById(R.id.chat_friend_image);
			mViewHolder.name = (TextView) convertView.findViewById(R.id.chat_friend_name);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		try {
			// getString throws if FirstName, LastName or PhotoPath is missing; the exception is
			// printed, and a recycled view keeps the previous person's text, image and listener.
			final JSONObject person = shownArray.getJSONObject(position);
			mViewHolder.name.setText(person.getString("FirstName") + " " + person.getString("LastName"));
			imgLoader.DisplayImage(((MoozUpApplication) context.getApplicationContext()).getIMAGE_URI()
					+ person.getString("PhotoPath"), mViewHolder.civ);
			// Each bind sets a new listener, so a tap on a recycled cell opens the chat of the
			// person now shown; optString gives "" for missing fields.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ChatingActivity.class);
					intent.putExtra("NAME", person.optString("FirstName") + " " + person.optString("LastName"));
					intent.putExtra("IMG", person.optString("PhotoPath"));
					context.startActivity(intent);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}

	class ViewHolder {
		CircularImageView civ;
		TextView name;
	}
}
