package com.galsanex.moozup.utils;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows an alert with an OK button as soon as it is built: a titled message, or the log-out
 * notice.
 */
public class CustomAlertDialogClass {

	public CustomAlertDialogClass(Context context, String title, String message, int icon) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		if (icon != 0) {
			builder.setIcon(icon);
		}
		builder.setPositiveButton("OK", null);
		builder.show();
	}

	/** The log-out notice. */
	public CustomAlertDialogClass(Context context) {
		this(context, "Logout", "You have been logged out.", 0);
	}
}
