package com.galsanex.moozup.utils;

import android.content.Context;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Writes an uncaught exception's stack trace to the app's private file "stack.trace", which
 * ChooseAnEvent offers as a report on the next start, then hands the exception on to the handler
 * it replaced.
 */
public class TopExceptionHandler implements Thread.UncaughtExceptionHandler {

	private final Thread.UncaughtExceptionHandler defaultHandler;
	private final Context context;

	public TopExceptionHandler(Context context) {
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		this.context = context.getApplicationContext();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		StringWriter trace = new StringWriter();
		e.printStackTrace(new PrintWriter(trace));
		try {
			FileOutputStream out = context.openFileOutput("stack.trace", Context.MODE_PRIVATE);
			out.write(trace.toString().getBytes("UTF-8"));
			out.close();
		} catch (Exception ioe) {
			Log.e("TopExceptionHandler", "stack.trace not written", ioe);
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, e);
		}
	}
}
