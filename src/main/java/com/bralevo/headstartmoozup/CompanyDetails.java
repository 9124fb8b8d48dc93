/*
 * Shows one sponsor company, chosen by the COMPANY_ID extra. onCreate builds a request body from
 * the stored username, password and EVENT_ID, then runs a GetMoozupCompanies Task if Wi-Fi or
 * mobile data is connected, or shows an alert if not. The Task reports to onTaskComplete, which
 * scans the whole company list and passes each object whose CompanyId equals COMPANY_ID to show.
 * show fills the logo, name, website, HTML profile and three social links, and hides the exhibitor
 * persons' list. Up finishes the screen.
 */
package com.bralevo.headstartmoozup;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galsanex.moozup.http.AsyncTaskListener;
import com.galsanex.moozup.http.InternetStatus;
import com.galsanex.moozup.http.Task;
import com.galsanex.moozup.utils.CustomAlertDialogClass;
import com.galsanex.moozup.utils.ImageLoader2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * One sponsor's details (COMPANY_ID) from GetMoozupCompanies, in the exhibitor details layout
 * without its exhibitor persons.
 */
public class CompanyDetails extends Activity implements AsyncTaskListener {

	/**
	 * Compared as a string with each CompanyId; when the extra is absent it is null, and then no
	 * company matches.
	 */
	private String COMPANY_ID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_details_exhibitors);
		COMPANY_ID = getIntent().getStringExtra("COMPANY_ID");

		getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.tedx_red_bg));
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setDisplayShowCustomEnabled(true);
		getActionBar().setIcon(R.drawable.left_arrow);
		// The title starts as a single space, and show replaces it with the company name.
		getActionBar().setCustomView(getLayoutInflater().inflate(R.layout.action_bar_title, null), new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		((TextView) findViewById(R.id.actionbar_title)).setText(" ");

		JSONObject jObject = new JSONObject();
		try {
			// With nothing stored, username and password go as "" and conferenceid as "0".
			jObject.put("username", MoozUpApplication.get_SP(this).getString("username", ""));
			jObject.put("password", MoozUpApplication.get_SP(this).getString("password", ""));
			jObject.put("conferenceid", MoozUpApplication.get_SP(this).getString("EVENT_ID", "0"));
		} catch (JSONException e) {
			// A failure here is only printed, and the request is still sent with the fields put so
			// far.
			e.printStackTrace();
		}
		if (InternetStatus.isWifiOrMobileConnected(this)) {
			// The Task receives this activity as listener, the body, the method name and the
			// service path; its result comes back in onTaskComplete.
			new Task(this, jObject, "GetMoozupCompanies", "MoozupServiceV1.svc/").execute();
		} else {
			new CustomAlertDialogClass(this, "Alert", "Please Connect To internet", 0);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onTaskComplete(String result, boolean myAgendaCheck) {
		try {
			JSONObject resultObj = (JSONObject) new JSONTokener(result).nextValue();
			// Any status other than 200 leaves the screen with its layout defaults and the blank
			// title.
			if (resultObj.getInt("statusCode") != 200) {
				return;
			}
			JSONArray companies = resultObj.getJSONArray("GetMoozupCompaniesResult");
			for (int i = 0; i < companies.length(); i++) {
				JSONObject obj = companies.getJSONObject(i);
				// Every match is shown in turn, so if CompanyId repeats, the last match's values
				// stay on screen.
				if (obj.getString("CompanyId").equals(COMPANY_ID)) {
					show(obj);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void show(JSONObject obj) throws JSONException {
		new ImageLoader2(this, R.drawable.exibitor_user).DisplayImage(((MoozUpApplication) getApplication()).getLOGO_SLID()
				+ "/" + obj.getString("LogoGuid"), (ImageView) findViewById(R.id.company_profile_images_main));
		((TextView) findViewById(R.id.actionbar_title)).setText(obj.getString("CompanyName"));
		((TextView) findViewById(R.id.company_profile_name)).setText("Company: " + obj.getString("CompanyName"));
		((TextView) findViewById(R.id.company_profile_website)).setText("Website:  " + obj.getString("Website"));
		((TextView) findViewById(R.id.company_profile_description)).setText(Html.fromHtml(obj.getString("Profile")));
		// The view is kept visible only when the profile has non-blank text; INVISIBLE still keeps
		// its space in the layout.
		findViewById(R.id.comapny_textView6).setVisibility(obj.getString("Profile").trim().length() > 0 ? View.VISIBLE : View.INVISIBLE);
		link(R.id.company_profile_facebook, R.string.facebook, obj.getString("Facebook"), "#3b579d");
		link(R.id.company_profile_linkedin, R.string.linkedin, obj.getString("LinkedIn"), "#0097bd");
		link(R.id.company_profile_twitter, R.string.Twitter, obj.getString("Twitter"), "#5eaade");
		// Companies have no exhibitor persons, so the horizontal list from the shared layout is
		// removed from the layout entirely.
		findViewById(R.id.exhibitors_horizontal_list_layout).setVisibility(View.GONE);
	}

	// a social link: shown when it has a value; a tap opens it in WebActivity when it is a URL
	private void link(int id, int text, final String url, String color) {
		TextView view = (TextView) findViewById(id);
		view.setText(getResources().getString(text));
		// The string resource is drawn in the Font Awesome icon font from the assets.
		view.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/fontawesome-webfont.ttf"));
		// For null or "" the view keeps the visibility the layout gives it, gets no listener, and
		// keeps its text and font.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		view.setVisibility(View.VISIBLE);
		view.setTextColor(Color.parseColor(color));
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A value without a scheme, such as a bare host name, fails this check and shows a
				// toast instead of opening.
				if (URLUtil.isValidUrl(url)) {
					startActivity(new Intent(CompanyDetails.this, WebActivity.class).putExtra("url", url));
				} else {
					Toast.makeText(getApplicationContext(), "NOT A VALID URL", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
