package com.galsanex.moozup.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short toast as soon as it is built.
 */
public class CustomToastMessageClass {

	public CustomToastMessageClass(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
