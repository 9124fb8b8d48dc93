/*
 * Base activity for screens that the Up arrow closes. Subclasses call setScreen in onCreate and
 * override showDirectory to receive the event's directory. As the listener of the Tasks they
 * start, onTaskComplete parses the response and calls showDirectory only when it holds
 * GetMoozupDirectoryResult and statusCode is 200. The base showDirectory does nothing.
 */
package com.bralevo.headstartmoozup;

import android.app.ActionBar;
import android.app.Activity;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.TextView;

import com.galsanex.moozup.http.AsyncTaskListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * A screen opened over the event screens: the action bar with the back arrow and a title, Up
 * closes it. The event's directory that its Tasks ask for (GetMoozupDirectory) goes to showDirectory.
 */
public class BackActivity extends Activity implements AsyncTaskListener {

	/**
	 * Subclasses must call this before findViewById, because setContentView creates the views; the
	 * ACTIONBAR_BG drawable is looked up by name at run time.
	 */
	protected void setScreen(int layout, String title) {
		setContentView(layout);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setBackgroundDrawable(getResources().getDrawable(getResources().getIdentifier("ACTIONBAR_BG", "drawable", getPackageName())));
		getActionBar().setIcon(R.drawable.left_arrow);
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setDisplayShowCustomEnabled(true);
		getActionBar().setCustomView(getLayoutInflater().inflate(R.layout.action_bar_title, null), new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		((TextView) findViewById(R.id.actionbar_title)).setText(title);
	}

	protected void showDirectory(JSONArray people) throws JSONException {
	}

	@Override
	public void onTaskComplete(String result, boolean myAgendaCheck) {
		try {
			// A top-level value that is not an object fails the cast; that, and any missing key,
			// is caught and printed, and the screen is left unchanged.
			JSONObject object = (JSONObject) new JSONTokener(result).nextValue();
			if (object.has("GetMoozupDirectoryResult") && object.getInt("statusCode") == 200) {
				showDirectory(object.getJSONArray("GetMoozupDirectoryResult"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// After finish the item still reaches the superclass, and its return value is passed
			// back.
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
