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
import java.io.InputStream;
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
		// The image is fetched off the main thread and shown once it is in. On a malformed URL or
		// an I/O failure, bmp stays null and the view is shown without an image.
		mTouchImageView = new TouchImageView(getActivity());
		final String mapUrl = ((MoozUpApplication) getActivity().getApplication()).getIMAGE_URI() + "venuemap.jpg";
		new Thread(new Runnable() {
			public void run() {
				Bitmap bmp = null;
				try {
					URL url = new URL(mapUrl);

					InputStream in = url.openConnection().getInputStream();
					bmp = BitmapFactory.decodeStream(in);
					in.close();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				final Bitmap map = bmp;
				mTouchImageView.post(new Runnable() {
					public void run() {
						mTouchImageView.setImageBitmap(map);
					}
				});
			}
		}).start();
		// Pinch zoom is capped at a factor of 4.
		mTouchImageView.setMaxZoom(4f);
		((TextView) getActivity().findViewById(R.id.actionbar_title)).setText("Venue Map");
		return mTouchImageView;
	}

}
