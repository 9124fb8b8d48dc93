package com.bralevo.headstartmoozup;

import android.content.Context;
import android.widget.ImageView;

// SKELETON: filled by its issue
public class TouchImageView extends ImageView {
	public TouchImageView(Context context) {
		super(context);
	}
	public void setMaxZoom(float x) {
	}
}
