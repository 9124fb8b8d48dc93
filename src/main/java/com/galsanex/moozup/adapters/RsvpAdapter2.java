/*
 * Binds a list of RsvpListObject entries to list rows, each showing an event's name, date,
 * location, banner image, icon glyphs and three RSVP buttons. getView reuses a row's MyViewHolder
 * through the view tag, fills it from the item at that position, and highlights the button that
 * matches the stored user response. Each button click sends its choice through one
 * RSVPServiceRequestResponse shared by all rows, shows a toast and then navigates: Yes swaps in an
 * EventFragment for that conference, while Maybe and No ask the host to launch its event page. The
 * context must be an Activity for construction and a ChooseAnEvent once a button is clicked,
 * because it is cast to both.
 */
package com.galsanex.moozup.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.headstartmoozup.ChooseAnEvent;
import com.bralevo.headstartmoozup.RSVPServiceRequestResponse;
import com.bralevo.indianstartups.R;
import com.galsanex.moozup.fragments.EventFragment;
import com.galsanex.moozup.objects.RsvpListObject;
import com.galsanex.moozup.utils.ImageLoader;

import java.util.ArrayList;

public class RsvpAdapter2 extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The caller's list itself is stored, not a copy, and is handed on to setRvspUserRequest
     * together with a row position.
     */
    private ArrayList<RsvpListObject> mArrayList;


    /**
     * A new ImageLoader is assigned to this field on every getView call.
     */
    private ImageLoader mImageLoader = null;
    private RSVPServiceRequestResponse mRSVPServiceRequestResponse;
    /**
     * mFragment and mBundle are shared by all rows and rebuilt on each Yes click.
     */
    private Fragment mFragment;
    private Bundle mBundle;
    /**
     * Holds the item from the most recent getView call, so by click time it may belong to another
     * row; the listeners look items up by their captured position instead.
     */
    RsvpListObject currentListObject;

    public RsvpAdapter2(Context mContext, ArrayList<RsvpListObject> mArrayList) {

        this.mContext = mContext;
        this.mArrayList = mArrayList;
        // Casting to Activity means any other Context type throws ClassCastException here.
        this.mInflater = ((Activity)this.mContext).getLayoutInflater();

    }

    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public RsvpListObject getItem(int position) {
        return mArrayList.get(position);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        MyViewHolder mViewHolder;
        if (view == null) {
            // attachToRoot is false, so the parent supplies layout params without the row being
            // added to it; the ListView attaches it itself.
            view = this.mInflater.inflate(R.layout.rsvp_notification_layout, viewGroup, false);
            mViewHolder = new MyViewHolder(view); // call the constructor
            // Storing the holder in the tag lets a recycled row skip the findViewById lookups.
            view.setTag(mViewHolder); // set the view's tag to this holder
        } else {
            mViewHolder = (MyViewHolder) view.getTag(); // if the holder was already created, just get it again
        }



        /***
         * Create Imageloader object
         */
        mImageLoader = new ImageLoader(mContext, R.drawable.ACTIONBAR_BG);
        currentListObject = getItem(position);

        // Loaded from assets on each call; the font maps the icon string resources below to
        // glyphs.
        Typeface fontFamily = Typeface.createFromAsset(mContext.getAssets(), "fonts/fontawesome-webfont.ttf");

        mViewHolder.mRsvp_event_location_icon.setTypeface(fontFamily);
        mViewHolder.mRsvp_event_location_icon.setText(mContext.getResources().getString(R.string.icon_map_marker));

        mViewHolder.mRsvp_event_time_icon.setTypeface(fontFamily);
        mViewHolder.mRsvp_event_time_icon.setText(mContext.getResources().getString(R.string.icon_clock));

        mViewHolder.mRsvp_event_calendar_icon.setTypeface(fontFamily);
        mViewHolder.mRsvp_event_calendar_icon.setText(mContext.getResources().getString(R.string.icon_calendar));



        // Created on the first row bound and then reused by every listener for the adapter's
        // lifetime.
        if(mRSVPServiceRequestResponse==null){
            mRSVPServiceRequestResponse=new RSVPServiceRequestResponse(mContext);
        }



        /**
         * String mConferenceName=event_name
         * String mBannerPath=banner_url
         * String mDate=date
         * String mPlace=location
         * String mResponseIsAccept=Userresponse( info )
         * String mConferenceId=conference id
         * String mAssociateConferenceId=associate conference id
         */

        Log.d("", "mConferenceName :" + currentListObject.getEventName().toString() + " " +
                "mBannerPath :" + currentListObject.getBannerUrl() + " " +
                "mDate :" + currentListObject.getDate() + " " +
                "mPlace :" + currentListObject.getLocation() + " " +
                "mResponseIsAccept: " + currentListObject.getUserResponse()+" "+
                "mConferenceId: "+currentListObject.getConferenceId()+ " "+
                "mAssociateConferenceId:"+currentListObject.getAssociateConferenceId()
        );


        /**
         * Set Rsvp Conference Info
         */
        mViewHolder.mRsvp_event_name.setText(currentListObject.getEventName().toString());
        // Date and location strings are shown as stored, with no formatting.
        mViewHolder.mRsvp_event_calendar_text.setText(currentListObject.getDate());
        mViewHolder.mRsvp_event_location.setText(currentListObject.getLocation());
        // The URL is the IMAGE_URI string resource with the banner path appended directly, so a
        // prefix P and path B load P followed by B with no separator added.
        mImageLoader.DisplayImage(mContext.getResources().getString(R.string.IMAGE_URI) + currentListObject.getBannerUrl(), mViewHolder.mImage_rsvp_event_banner);


        /**
         * Set Rsvp Button Selected Or Not
         */
        if(currentListObject.getUserResponse().toString().equalsIgnoreCase("Yes")){
            mViewHolder.mRsvp_yes_Button.setBackgroundResource(R.drawable.corner_round_button_selected_yes);
            mViewHolder.mRsvp_maybe_Button.setBackgroundResource(R.drawable.corner_round_button_unselected_maybe);
            mViewHolder.mRsvp_no_Button.setBackgroundResource(R.drawable.corner_round_button_unselected_no);

            mViewHolder.mRsvp_yes_Button.setTextColor(mContext.getResources().getColor(R.color.white));
            mViewHolder.mRsvp_maybe_Button.setTextColor(mContext.getResources().getColor(R.color.black));
            mViewHolder.mRsvp_no_Button.setTextColor(mContext.getResources().getColor(R.color.black));

        }else if(currentListObject.getUserResponse().toString().equalsIgnoreCase("MayBe")){
            mViewHolder.mRsvp_yes_Button.setBackgroundResource(R.drawable.corner_round_button_unselected_yes);
            mViewHolder.mRsvp_maybe_Button.setBackgroundResource(R.drawable.corner_round_button_selected_maybe);
            mViewHolder.mRsvp_no_Button.setBackgroundResource(R.drawable.corner_round_button_unselected_no);

            mViewHolder.mRsvp_yes_Button.setTextColor(mContext.getResources().getColor(R.color.black));
            mViewHolder.mRsvp_maybe_Button.setTextColor(mContext.getResources().getColor(R.color.white));
            mViewHolder.mRsvp_no_Button.setTextColor(mContext.getResources().getColor(R.color.black));

        }else if(currentListObject.getUserResponse().toString().equalsIgnoreCase("No")){
            mViewHolder.mRsvp_yes_Button.setBackgroundResource(R.drawable.corner_round_button_unselected_yes);
            mViewHolder.mRsvp_maybe_Button.setBackgroundResource(R.drawable.corner_round_button_unselected_maybe);
            mViewHolder.mRsvp_no_Button.setBackgroundResource(R.drawable.corner_round_button_selected_no);

            mViewHolder.mRsvp_yes_Button.setTextColor(mContext.getResources().getColor(R.color.black));
            mViewHolder.mRsvp_maybe_Button.setTextColor(mContext.getResources().getColor(R.color.black));
            mViewHolder.mRsvp_no_Button.setTextColor(mContext.getResources().getColor(R.color.white));

        }

        /**
         * Click For Yes RSVP
         */
        mViewHolder.mRsvp_yes_Button.setOnClickListener(new View.OnClickListener() {
            // position is final, so each listener keeps the position it was bound with; binding
            // the row again replaces all three listeners.
            @Override
            public void onClick(View view) {
                // Sends the Yes choice with the list and row position before navigating away.
                mRSVPServiceRequestResponse.setRvspUserRequest(mContext,"Yes",mArrayList,position);
                Toast.makeText(mContext, "Thanks for Joining us.", Toast.LENGTH_LONG).show();



                mFragment = new EventFragment();


                mBundle = new Bundle();
                // EventFragment receives the clicked row's conference id under the key
                // "getConferenceId" and IsDirectoryLaunch set to true.
                mBundle.putString("getConferenceId", getItem(position).getConferenceId());
                mBundle.putBoolean("IsDirectoryLaunch", true);
                mFragment.setArguments(mBundle);

                if (mFragment != null) {
                    // commitAllowingStateLoss lets the replace run even after the activity has
                    // saved its state, at the cost that the change may not survive a restore.
                    FragmentManager fragmentManager = ((ChooseAnEvent) mContext).getSupportFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.frame_container, mFragment)
                            .commitAllowingStateLoss();
                }



            }
        });


        /**
         * Click For Maybe RSVP
         */
        mViewHolder.mRsvp_maybe_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same "MayBe" string the highlight check compares against, ignoring case.
                mRSVPServiceRequestResponse.setRvspUserRequest(mContext,"MayBe",mArrayList,position);

                Toast.makeText(mContext, "We will Wait for your decision.", Toast.LENGTH_LONG).show();
                ((ChooseAnEvent)mContext).launchEventFragmentPage();
            }
        });


        /**
         * Click For No RSVP
         */
        mViewHolder.mRsvp_no_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends No and, like Maybe, leaves the next screen to the host.
                mRSVPServiceRequestResponse.setRvspUserRequest(mContext,"No",mArrayList,position);

                Toast.makeText(mContext, "You can say \"Yes\" anytime.", Toast.LENGTH_LONG).show();
                ((ChooseAnEvent)mContext).launchEventFragmentPage();
            }
        });



        return view;
    }

    /**
     * Caches each view lookup once per inflated row so rebinding only sets values.
     */
    class MyViewHolder {
        TextView mRsvp_invite, mRsvp_event_name, mRsvp_event_time_text, mRsvp_event_time_icon, mRsvp_event_calendar_text, mRsvp_event_calendar_icon, mRsvp_event_location, mRsvp_event_location_icon;
        Button mRsvp_yes_Button, mRsvp_maybe_Button, mRsvp_no_Button;
        ImageView mImage_rsvp_event_banner;
        /**
         * Each id must exist in rsvp_notification_layout with the matching widget type, or the
         * cast fails; a missing id leaves the field null.
         */
        public MyViewHolder(View item) {
            mRsvp_invite = (TextView) item.findViewById(R.id.rsvp_invite);
            mRsvp_event_name = (TextView) item.findViewById(R.id.rsvp_event_name);
            mRsvp_event_time_text = (TextView) item.findViewById(R.id.rsvp_event_time_text);
            mRsvp_event_time_icon = (TextView) item.findViewById(R.id.rsvp_event_time_icon);
            mRsvp_event_calendar_text = (TextView) item.findViewById(R.id.rsvp_event_calendar_text);
            mRsvp_event_calendar_icon = (TextView) item.findViewById(R.id.rsvp_event_calendar_icon);
            mRsvp_event_location = (TextView) item.findViewById(R.id.rsvp_event_location);
            mRsvp_event_location_icon = (TextView) item.findViewById(R.id.rsvp_event_location_icon);
            mImage_rsvp_event_banner = (ImageView) item.findViewById(R.id.rsvp_event_banner);
            mRsvp_yes_Button = (Button) item.findViewById(R.id.rsvp_yes);
            mRsvp_maybe_Button = (Button) item.findViewById(R.id.rsvp_maybe);
            mRsvp_no_Button = (Button) item.findViewById(R.id.rsvp_no);
        }
    }
}
