/*
 * Shows one person's profile. onCreate sets the screen and calls PeopleFragment.getDirectory, and
 * the directory comes back through BackActivity.onTaskComplete into showDirectory. There each
 * PersonId is compared with the USER_ID extra, and the name, designation, company and photo of the
 * match are filled in.
 */
package com.bralevo.headstartmoozup;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsanex.moozup.fragments.PeopleFragment;
import com.galsanex.moozup.utils.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The profile of the person USER_ID (a string): name, designation, company and photo, from the event's directory. */
public class MyProfile2 extends BackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setScreen(R.layout.my_profile, "Profile");
		PeopleFragment.getDirectory(this);
	}

	@Override
	protected void showDirectory(JSONArray people) throws JSONException {
		for (int i = 0; i < people.length(); i++) {
			JSONObject person = people.getJSONObject(i);
			// getString also returns numbers as text, so a PersonId of 42 matches the extra "42";
			// without the extra nothing matches and the views keep their layout text.
			if (person.getString("PersonId").equals(getIntent().getStringExtra("USER_ID"))) {
				((TextView) findViewById(R.id.profile_name)).setText(person.getString("FirstName") + " " + person.getString("LastName"));
				((TextView) findViewById(R.id.profile_designation)).setText(person.getString("Designation"));
				((TextView) findViewById(R.id.profile_company)).setText(person.getString("Company"));
				// Photo address is IMAGE_URI plus PhotoPath, with dfl_user shown until it loads or
				// if it fails.
				new ImageLoader(this, R.drawable.dfl_user).DisplayImage(((MoozUpApplication) getApplicationContext()).getIMAGE_URI()
						+ person.getString("PhotoPath"), (ImageView) findViewById(R.id.profile_image));
			}
		}
	}
}
