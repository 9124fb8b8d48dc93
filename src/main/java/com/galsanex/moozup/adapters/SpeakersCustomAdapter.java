/*
 * Fills a list of speaker rows, each with a full name and a circular photo. The constructor
 * receives a list, but the row count and every row's data are read from the application's
 * getTempSpeakerObject() list, so that list must match what the view expects. Rows are recycled
 * through convertView, and one ImageLoader built with a placeholder serves all rows.
 */
package com.galsanex.moozup.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.bralevo.headstartmoozup.MoozUpApplication;
import com.bralevo.indianstartups.R;
import com.galsanex.moozup.objects.SpeakerObject;
import com.galsanex.moozup.utils.ImageLoader;

import java.util.ArrayList;

public class SpeakersCustomAdapter extends BaseAdapter {

	private Typeface roboto_Regular;
	private ImageLoader imgLoader;
	private Context mContext;
	ArrayList<SpeakerObject> speakerArrayList = new ArrayList<SpeakerObject>();

	public SpeakersCustomAdapter(ArrayList<SpeakerObject> tempSpeakerObject, Context context) {
		this.speakerArrayList = tempSpeakerObject;
		mContext = context;
		roboto_Regular = Typeface.createFromAsset(mContext.getAssets(),
				"fonts/Roboto-Regular.ttf");
		// One loader is shared by every row, with dfl_user as its placeholder image.
		imgLoader = new ImageLoader(mContext, R.drawable.dfl_user);
	}

	/**
	 * Any exception while reading the application's list, such as a null list, is printed and the
	 * count falls back to 0, so the list simply shows no rows.
	 */
	public int getCount() {
		int SpeakerSize = 0;
		try {
			if (((MoozUpApplication) mContext.getApplicationContext()).getTempSpeakerObject().size() != 0) {
				SpeakerSize = ((MoozUpApplication) mContext.getApplicationContext()).getTempSpeakerObject().size();
			} else {
				SpeakerSize = 0;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return SpeakerSize;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself as the item; callers get an Integer, not a speaker object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its old views, so every field below is reset on each call.
		if (convertView == null) {
			convertView = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.speaker_custom_list_item_agenda, parent,
							false);
		}
		// The name is the first name, a single space and the last name, taken from the
		// application's list at this position.
		TextView speakerName = (TextView) convertView.findViewById(R.id.speaker_text);
		speakerName.setTypeface(roboto_Regular);
		speakerName.setText(((MoozUpApplication) mContext
				.getApplicationContext()).getTempSpeakerObject().get(position).getFirstName()
				+ " " + ((MoozUpApplication) mContext
						.getApplicationContext()).getTempSpeakerObject()
						.get(position).getLastName());
		// The image is reset to the placeholder before any load, so a recycled row never keeps the
		// previous speaker's photo when this speaker has none.
		CircularImageView SpeakerImage = (CircularImageView) convertView
				.findViewById(R.id.speaker_Image);
		Log.e("***",
				((MoozUpApplication) mContext
						.getApplicationContext()).getIMAGE_URI()+((MoozUpApplication) mContext
								.getApplicationContext()).getTempSpeakerObject().get(position).getPhotoGuid());
		// A photo is requested only when the guid is non-null, non-empty and not the text "null"
		// in any case; otherwise the row shows the placeholder. The URL is IMAGE_URI followed
		// directly by the guid.
		SpeakerImage.setImageResource(R.drawable.dfl_user);
		if (((MoozUpApplication) mContext.getApplicationContext()).getTempSpeakerObject()
				.get(position).getPhotoGuid() != null) {
			if (!((MoozUpApplication) mContext.getApplicationContext()).getTempSpeakerObject()
					.get(position).getPhotoGuid().isEmpty()) {
				if (!((MoozUpApplication) mContext.getApplicationContext()).getTempSpeakerObject()
						.get(position).getPhotoGuid().toString().equalsIgnoreCase("null")) {
					String url = ((MoozUpApplication) mContext
							.getApplicationContext()).getIMAGE_URI()
							+ ((MoozUpApplication) mContext.getApplicationContext()).getTempSpeakerObject()
									.get(position).getPhotoGuid();
					imgLoader.DisplayImage(url, SpeakerImage);
				}
			}
		}
		return convertView;

	}

}
