package com.galsanex.moozup.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralevo.headstartmoozup.MoozUpApplication;
import com.bralevo.headstartmoozup.TouchImageView;
import com.bralevo.indianstartups.R;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Manages Venue map fragment
 */
public class VenueMapFragment extends Fragment{

	private TouchImageView mTouchImageView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// The image is fetched before the view is returned. On a malformed URL or an I/O failure,
		// bmp stays null and the view is shown without an image.
		Bitmap bmp = null;
		try {
			URL url = new URL(((MoozUpApplication) getActivity().getApplication()).getIMAGE_URI() + "venuemap.jpg");

			bmp = BitmapFactory.decodeStream(url.openConnection().getInputStream());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mTouchImageView = new TouchImageView(getActivity());
		mTouchImageView.setImageBitmap(bmp);
		// Pinch zoom is capped at a factor of 4.
		mTouchImageView.setMaxZoom(4f);
		TextView mTextView = (TextView) getActivity().findViewById(R.id.actionbar_title);
		mTextView.setText("Venue Map");
		return mTouchImageView;
	}

}
