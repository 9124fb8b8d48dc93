/*
 * Shows one agenda session built entirely from the launching Intent's extras: start and end times
 * lower-cased and joined with " - ", title, location, an integer rating on a RatingBar, an HTML
 * summary, and a speaker list drawn from the application's shared temporary speaker list. The
 * action bar shows the left arrow and a centred custom title, "Agenda". Up finishes the screen.
 * The caller must put the extras and fill the temp speaker list before starting this activity.
 */
package com.bralevo.headstartmoozup;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galsanex.moozup.adapters.SpeakersCustomAdapter;

/**
 * One agenda session, from the extras the agenda's row puts: time, title, location, rating,
 * summary, and its speakers (the application's temp speaker list).
 */
public class AgendaSecondIntent extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agenda_second_intent);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.ACTIONBAR_BG));
		getActionBar().setIcon(R.drawable.left_arrow);
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setDisplayShowCustomEnabled(true);
		// The standard title is switched off so the inflated action_bar_title layout can supply
		// its own TextView, which is set right after.
		getActionBar().setCustomView(getLayoutInflater().inflate(R.layout.action_bar_title, null), new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		((TextView) findViewById(R.id.actionbar_title)).setText("Agenda");

		// Extras are read without a null check, so sTime and endTime must be present because
		// toLowerCase runs on them; for example "10:00 AM" and "11:30 AM" display as "10:00 am -
		// 11:30 am".
		Bundle data = getIntent().getExtras();
		((TextView) findViewById(R.id.agenda_detail_time)).setText(data.getString("sTime").toLowerCase()
				+ " - " + data.getString("endTime").toLowerCase());
		((TextView) findViewById(R.id.agenda_detail_title)).setText(data.getString("title"));
		((TextView) findViewById(R.id.agenda_detail_location)).setText(data.getString("location"));
		((RatingBar) findViewById(R.id.agenda_detail_rating)).setRating(data.getInt("rating"));
		((TextView) findViewById(R.id.agenda_detail_summary)).setText(Html.fromHtml(data.getString("summary")));
		((ListView) findViewById(R.id.agenda_detail_speakers)).setAdapter(new SpeakersCustomAdapter(
				((MoozUpApplication) getApplication()).getTempSpeakerObject(), this));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the Up item is handled; returning true ends its handling, and every other item goes
		// to the superclass.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
