/*
 * Loads the page named by the url extra into the layout's WebView and finishes when Up is pressed.
 */
package com.bralevo.headstartmoozup;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

/**
 * The page of the "url" extra in a WebView; Up closes it.
 */
public class WebActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_activity);
		// Only the Up arrow is set; this screen has no custom title bar.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		((WebView) findViewById(R.id.web_view)).loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			// Returning true ends handling of Up; other items go to the superclass.
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
