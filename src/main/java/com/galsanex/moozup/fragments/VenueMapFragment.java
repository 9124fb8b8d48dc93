package com.galsanex.moozup.fragments;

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
import com.galsanex.moozup.utils.ImageLoader;

/**
 * Manages Venue map fragment
 */
public class VenueMapFragment extends Fragment{

	private TouchImageView mTouchImageView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// The image is fetched off the main thread and shown once it is in. On a failure the view
		// is shown without an image.
		mTouchImageView = new TouchImageView(getActivity());
		new ImageLoader(getActivity(), 0).DisplayImage(((MoozUpApplication) getActivity().getApplication()).getIMAGE_URI() + "venuemap.jpg", mTouchImageView);
		// Pinch zoom is capped at a factor of 4.
		mTouchImageView.setMaxZoom(4f);
		TextView mTextView = (TextView) getActivity().findViewById(R.id.actionbar_title);
		mTextView.setText("Venue Map");
		return mTouchImageView;
	}

}
