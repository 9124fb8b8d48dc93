package com.galsanex.moozup.utils;

import android.content.Context;

/**
 * The loader the banner and company logos use: the same as ImageLoader.
 */
public class ImageLoader2 extends ImageLoader {

	public ImageLoader2(Context context, int placeholder) {
		super(context, placeholder);
	}
}
