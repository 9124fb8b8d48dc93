package com.bralevo.headstartmoozup;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meetme.android.horizontallistview.HorizontalListView;
import com.galsanex.moozup.adapters.ExhibitorsHorizontalListAdapter;
import com.galsanex.moozup.http.AsyncTaskListener;
import com.galsanex.moozup.http.InternetStatus;
import com.galsanex.moozup.http.Task;
import com.galsanex.moozup.utils.CustomAlertDialogClass;
import com.galsanex.moozup.utils.ImageLoader2;
import com.galsanex.moozup.utils.TopExceptionHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * To show Exhibitor details like brief description of the company and its exhibitor persons
 */
public class CompanyDetailsExhibitors extends Activity implements AsyncTaskListener {
    private Bundle data;                                /** Bundle data (bundle between calling class and called class)*/
    private String COMPANY_ID, fb, ln, tw;              /** Strings representing company ids, facebook, linkedin and twitter id */
    private Typeface iconFont;                          /** Fonts for the UI */
    private TextView companyName, companyWebSite, companyDescription, companyLinkedIn, companyFacebook, companyTwitter;  /** Text Views for UI*/
    private ImageView companyProfileImage;              /** ImageView to show company profile image */
    private JSONArray exhibitorPersons;                 /** Exhibitor persons of the selected company */
    private int position;                               /** Position of the exibitor clicked in the pervious class */
    private LinearLayout exhibitorsLayout;              /** Linear layout component for UI */
    private HorizontalListView horizontalList;          /** Horizontal List view comonent to carry exhibitors list */

    /**
     * Called when Activity is created. Initialise all the views and request the exhibitors
     *
     * @param savedInstanceState - saved instance to load for screen first time
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This replaces the default handler for every thread in the process, not only this
        // activity's threads, each time the screen is created.
        Thread.setDefaultUncaughtExceptionHandler(new TopExceptionHandler(this));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.company_details_exhibitors);
        data = getIntent().getExtras();
        if (data != null) {
            COMPANY_ID = data.getString("COMPANY_ID");
            position = data.getInt("POSITION_ID");  // Importing cureent selected exibitors id
            Log.d("ExhibitorsAdapter!!", "Position received :" + position);
        }
        getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.tedx_red_bg));
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setDisplayShowTitleEnabled(false);
        getActionBar().setDisplayShowCustomEnabled(true);
        getActionBar().setIcon(R.drawable.left_arrow);
        getActionBar().setCustomView(getLayoutInflater().inflate(R.layout.action_bar_title, null), new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        TextView t = (TextView) findViewById(R.id.actionbar_title);
        // The title stays blank until the response sets the company name.
        t.setText(" ");
        companyName = (TextView) findViewById(R.id.company_profile_name);
        // Assign controls
        companyProfileImage = (ImageView) findViewById(R.id.company_profile_images_main);
        companyWebSite = (TextView) findViewById(R.id.company_profile_website);
        companyLinkedIn = (TextView) findViewById(R.id.company_profile_linkedin);
        companyFacebook = (TextView) findViewById(R.id.company_profile_facebook);
        companyTwitter = (TextView) findViewById(R.id.company_profile_twitter);
        companyDescription = (TextView) findViewById(R.id.company_profile_description);
        horizontalList = (HorizontalListView) findViewById(R.id.exhibitors_horizontal_list);
        exhibitorsLayout = (LinearLayout) findViewById(R.id.exhibitors_horizontal_list_layout);

        JSONObject jObject = new JSONObject();
        try {
            // Credentials and the event id come from shared preferences. If a key is absent, its
            // literal fallback is sent instead, for example conferenceid "0".
            jObject.put("username", MoozUpApplication.get_SP(this).getString("username", "username"));
            jObject.put("password", MoozUpApplication.get_SP(this).getString("password", "password"));
            jObject.put("conferenceid", MoozUpApplication.get_SP(this).getString("EVENT_ID", "0"));
        } catch (JSONException e) {
            //Show exception Stack trace
            e.printStackTrace();
        }
        // Initilising fonts to set different icons
        iconFont = Typeface.createFromAsset(getAssets(), "fonts/fontawesome-webfont.ttf");
        // Without a connection no request is made, and the views stay unfilled behind the alert.
        if (InternetStatus.isWifiOrMobileConnected(this)) {
            ((MoozUpApplication) getApplication()).setShow_progress(true); // Settting progress bar to show data loading is in progress
            new Task(this, jObject, "GetExhibitors", "MoozupServiceV1.svc/").execute();
            //Call get Exhibitors for A separate Conference ID
        } else {
            new CustomAlertDialogClass(this, "Alert", "Please Connect To internet", 0);
        }

    }

    /**
     * Called on Menu item Selected
     *
     * @param item - Menu item
     * @return true if the item was handled
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean flag;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up closes this screen and returns to whatever is below it on the back stack.
                finish();
                flag = true;
                break;
            default:
                flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }

    /**
     * Called on Task completed to show contents in the screen
     *
     * @param result        - response of the request as Json String
     * @param myAgendaCheck - not used here
     */
    @Override
    public void onTaskComplete(String result, boolean myAgendaCheck) {
        try {
            // The response must be a JSON object. Any other value fails the cast, and the outer
            // catch swallows it.
            JSONObject resultObj = (JSONObject) new JSONTokener(result).nextValue();

            if (resultObj.has("GetExhibitorsResult")) {
                // Check status code and take action based on it
                int status = resultObj.getInt("statusCode");
                // Any other status code leaves every view as the layout defined it.
                if (status == 200) {
                    // GetExhibitorsResult holds a JSON array encoded as a string, so it is parsed
                    // a second time rather than read with getJSONArray.
                    JSONArray exhibitors = new JSONArray(resultObj.getString("GetExhibitorsResult"));
                    // The position from the previous screen indexes the full, unfiltered
                    // exhibitors list in response order, so both screens must list exhibitors in
                    // the same order. Without extras it stays 0. An out-of-range position throws
                    // here, and the outer catch leaves the screen empty.
                    JSONObject obj = exhibitors.getJSONObject(position);
                    ImageLoader2 imgLoader = new ImageLoader2(this, R.drawable.exibitor_user);
                    imgLoader.DisplayImage(((MoozUpApplication) getApplication()).getLOGO_SLID() + "/" + obj.getString("LogoGuid"), companyProfileImage);
                    Log.e("ex-image", ((MoozUpApplication) getApplication()).getLOGO_SLID() + obj.getString("LogoGuid"));
                    companyProfileImage.setAdjustViewBounds(true);
                    // Assign contorls
                    TextView tv = (TextView) findViewById(R.id.actionbar_title);
                    tv.setText(obj.getString("CompanyName"));
                    companyName.setText("Company: " + obj.getString("CompanyName"));
                    companyWebSite.setText("Website:  " + obj.getString("Website"));
                    // The profile text is HTML, so it is rendered as styled text rather than shown
                    // as raw tags.
                    companyDescription.setText(Html.fromHtml(obj.getString("Profile")));
                    // These strings are icon glyphs, so they only render correctly with the icon
                    // font set below.
                    companyFacebook.setText(getResources().getString(R.string.facebook));
                    companyLinkedIn.setText(getResources().getString(R.string.linkedin));
                    companyTwitter.setText(getResources().getString(R.string.Twitter));
                    companyFacebook.setTypeface(iconFont);
                    companyLinkedIn.setTypeface(iconFont);
                    companyTwitter.setTypeface(iconFont);
                    fb = obj.getString("Facebook");
                    ln = obj.getString("LinkedIn");
                    tw = obj.getString("Twitter");
                    // This separate try means a missing or malformed exhibitorpersons field only
                    // hides the exhibitors row. The company details above are still shown, and
                    // exhibitorPersons keeps its previous value (null on the first response).
                    try {
                        exhibitorPersons = new JSONArray(obj.getString("exhibitorpersons"));
                    } catch (JSONException e) {
                        //Show exception stack trace
                        e.printStackTrace();
                    }
                    // A link view is made visible only when its value is non-empty. Otherwise it
                    // keeps the visibility set in the layout.
                    if (!TextUtils.isEmpty(fb)) {
                        companyFacebook.setVisibility(View.VISIBLE);
                        companyFacebook.setTextColor(Color.parseColor("#3b579d"));
                        companyFacebook.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The check runs at click time against the field, so a bare handle
                                // that is not a full URL only shows the toast.
                                if (URLUtil.isValidUrl(fb)) {
                                    showview(fb);
                                } else {
                                    Toast.makeText(getApplicationContext(), "NOT A VALID URL", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }

                    if (!TextUtils.isEmpty(tw)) {
                        companyTwitter.setVisibility(View.VISIBLE);
                        companyTwitter.setTextColor(Color.parseColor("#5eaade"));
                        companyTwitter.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (URLUtil.isValidUrl(tw)) {
                                    showview(tw);
                                } else {
                                    Toast.makeText(getApplicationContext(), "NOT A VALID URL", Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
                    }
                    if (!TextUtils.isEmpty(ln)) {
                        companyLinkedIn.setVisibility(View.VISIBLE);
                        companyLinkedIn.setTextColor(Color.parseColor("#0097bd"));
                        companyLinkedIn.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (URLUtil.isValidUrl(ln)) {
                                    showview(ln);
                                } else {
                                    Toast.makeText(getApplicationContext(), "NOT A VALID URL", Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
                    }
                    // The description heading is shown only when the profile has non-whitespace
                    // text. INVISIBLE still keeps its space in the layout.
                    if (obj.getString("Profile").trim().length() > 0) {
                        TextView tv_desc = (TextView) findViewById(R.id.comapny_textView6);
                        tv_desc.setVisibility(View.VISIBLE);
                    } else {
                        TextView tv_desc = (TextView) findViewById(R.id.comapny_textView6);
                        tv_desc.setVisibility(View.INVISIBLE);
                    }
                    if (exhibitorPersons != null) {
                        horizontalList.setAdapter(new ExhibitorsHorizontalListAdapter(this, exhibitorPersons));
                        exhibitorsLayout.setVisibility(View.VISIBLE);
                    } else {
                        // GONE removes the exhibitors row and its space entirely when no person
                        // list was parsed.
                        exhibitorsLayout.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called to show up required web view
     *
     * @param link - link to open in the web view
     */
    private void showview(String link) {
        if (link.equalsIgnoreCase(null) || link.equalsIgnoreCase("") || TextUtils.isEmpty(link)) {
            Toast.makeText(this, "sorry link not avialable", Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(CompanyDetailsExhibitors.this, WebActivity.class);
            // WebActivity reads the address from the "url" extra.
            intent.putExtra("url", link);
            startActivity(intent);
        }
    }

}
