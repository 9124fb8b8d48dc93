/*
 * Shows the user's event RSVPs in a list. Callers pass raw service responses to setAdapterData,
 * which parses the event-association array into RsvpListObject rows, each labelled Yes, MayBe or
 * No, and binds them through RsvpAdapter2; an empty array shows a no-events text instead.
 * getRequestEventUserStatus reads a later RSVP answer and writes its accept and maybe flags onto
 * the row setAdapterData built last. Both methods rely on the views found in onCreateView and on
 * the context from onAttach, so they must only be called after those have run.
 */
package com.galsanex.moozup.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevo.headstartmoozup.RSVPServiceRequestResponse;
import com.bralevo.indianstartups.R;
import com.galsanex.moozup.adapters.RsvpAdapter2;
import com.galsanex.moozup.objects.RsvpListObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Manages Rspv Screen.
 */
public class RsvpFragment extends Fragment {
    private String mTime;
    /**
     * The date, place, person, conference, banner and name fields below are scratch values that
     * setAdapterData overwrites for each row, so after the loop they hold the last row's values.
     */
    private String mDate;
    private String mPlace;
    private String mMayBe;
    private String mIsaccept;
    private String mPersonId;
    private String mConferenceId;
    private String mBannerPath;
    private String mConferenceName;
    private String mAssociateConferenceId;

    /**
     * The label ("Yes", "MayBe" or "No") last computed by either method; each row keeps the label
     * set on it through setUserResponse.
     */
    private String responseUser;

    /**
     * The current row's IsAccept and MayBe as text; only a case-insensitive "true" counts as set.
     */
    private String mResponseMayBe;
    private String mResponseIsAccept;


    private ListView mListView;
    private Context mContext;
    private Fragment mFragment;
    View rootView;
    private View mView;
    private SharedPreferences mSharedPreferences;
    private static final String TAG = "RsvpFragment";


    private ArrayList<String> mGetArrayList;
    /**
     * Rows bound to the list. Each 200 response replaces it with a new list, so every adapter gets
     * a list of its own.
     */
    private ArrayList<RsvpListObject> mSetArrayList;


    /**
     * Points at the last row built by setAdapterData; getRequestEventUserStatus changes that same
     * object, which mSetArrayList also holds.
     */
    private RsvpListObject mRsvpListObject;
    private RSVPServiceRequestResponse mRSVPServiceRequestResponse;
    private TextView mTextRsvpNoEvent;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for setAdapterData, which needs it to build the adapter and to read the no-events
        // string.
        mContext = activity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.rspv_fragment_layout, container, false);
        Log.e(TAG, "RsvpFragment onCreateView");
        mListView = (ListView) rootView.findViewById(R.id.rsvp_event_list);
        mTextRsvpNoEvent = (TextView) rootView.findViewById(R.id.rsvp_text_no_events);
        // Each new view starts with the list shown and the empty-state text hidden. setAdapterData
        // flips them when a response has no events, and back when a later one has events.
        mListView.setVisibility(View.VISIBLE);
        mTextRsvpNoEvent.setVisibility(View.GONE);
        getActivity().getActionBar().setTitle("RSVP");
        // Both lists are kept by the fragment instance, so the rows of the last response survive
        // the view being recreated.
        if (mSetArrayList == null) {
            mSetArrayList = new ArrayList<>();
        }

        if (mGetArrayList == null) {
            mGetArrayList = new ArrayList<String>();
        }

        // This view is looked up in the activity's layout, not in rootView, so the activity must
        // contain actionbar_title.
        TextView mTextView = (TextView) getActivity().findViewById(R.id.actionbar_title);
        mTextView.setText("Rsvp");

        return rootView;
    }

    /**
     * Rsvp Event List
     *
     * @param jsonStringFromActivity -------------> Get Event List from Service Class
     */
    public void setAdapterData(String jsonStringFromActivity) {

        // A null string is only logged; views and rows stay as they were.
        if (jsonStringFromActivity != null) {
            try {
                // Creates a new JSONTokener
                Object mObject = new JSONTokener(jsonStringFromActivity).nextValue();
                Log.d("TAG", "(( setAdapterData ");
                // The response must parse to a JSON object; without the result key nothing
                // changes.
                if (((JSONObject) mObject).has("GetEventAssociationRequestResult")) {
                    // Any statusCode other than 200 leaves the list, the views and the rows
                    // untouched.
                    if (((JSONObject) mObject).getInt("statusCode") == 200) {
                        mSetArrayList = new ArrayList<>();
                        // The result is read as text and parsed again, so the array may arrive
                        // either directly or as a JSON string holding it.
                        JSONArray mJsonArray = new JSONArray(((JSONObject) mObject).getString("GetEventAssociationRequestResult"));
                        if (mJsonArray.length() > 0) {
                            mListView.setVisibility(View.VISIBLE);
                            mTextRsvpNoEvent.setVisibility(View.GONE);
                            for (int i = 0; i < mJsonArray.length(); i++) {
                                // Each key is read with getString, so a row missing any of them
                                // throws JSONException and ends the whole loop.
                                mRsvpListObject = new RsvpListObject();
                                mPersonId = mJsonArray.getJSONObject(i).getString("PersonId");
                                mConferenceName = mJsonArray.getJSONObject(i).getString("ConferenceName");
                                mBannerPath = mJsonArray.getJSONObject(i).getString("ConferenceBanner");
                                mDate = mJsonArray.getJSONObject(i).getString("StartDate");
                                mPlace = mJsonArray.getJSONObject(i).getString("Location");

                                mResponseIsAccept = mJsonArray.getJSONObject(i).getString("IsAccept");
                                mResponseMayBe = mJsonArray.getJSONObject(i).getString("MayBe");

                                mAssociateConferenceId = mJsonArray.getJSONObject(i).getString("AssociateConferenceId");
                                mConferenceId = mJsonArray.getJSONObject(i).getString("ConferenceId");
                                Log.d("ArrayAdapter", "mBannerPath :" + mBannerPath + " mResponseIsAccept :" + mResponseIsAccept + "  mResponseMayBe :" + mResponseMayBe + " mAssociateConferenceId : " + mAssociateConferenceId + "  mConferenceId : " + mConferenceId);
                                mRsvpListObject.setEventName(mConferenceName);
                                mRsvpListObject.setBannerUrl(mBannerPath);
                                mRsvpListObject.setDate(mDate);
                                mRsvpListObject.setLocation(mPlace);
                                mRsvpListObject.setPersonId(mPersonId);
                                mRsvpListObject.setAssociateConferenceId(mAssociateConferenceId);
                                mRsvpListObject.setConferenceId(mConferenceId);
                                mRsvpListObject.setIsAccept(mResponseIsAccept);
                                mRsvpListObject.setMayBe(mResponseMayBe);


                                // Accept wins over maybe: IsAccept "true" with MayBe "true" gives
                                // "Yes"; IsAccept "False" with MayBe "TRUE" gives "MayBe", as case
                                // is ignored; anything else, such as "0", gives "No".
                                if (mResponseIsAccept.equalsIgnoreCase("true")) {
                                    responseUser = "Yes";
                                    Log.d("&&Rsvp", "responseUser Yes:" + responseUser);
                                } else if (mResponseMayBe.equalsIgnoreCase("true")) {
                                    responseUser = "MayBe";
                                    Log.d("&&Rsvp", "responseUser MayBe:" + responseUser);
                                } else {
                                    responseUser = "No";
                                    Log.d("&&Rsvp", "responseUser No:" + responseUser);

                                }
                                mRsvpListObject.setUserResponse(responseUser);
                                // Rows are appended to mSetArrayList, made anew for this response,
                                // so each call replaces the rows of the last one.
                                mSetArrayList.add(mRsvpListObject);

                            }
                        } else {
                            // An empty result array swaps the list for the "no events" text. The
                            // adapter below is still set, with no rows.
                            mListView.setVisibility(View.GONE);
                            mTextRsvpNoEvent.setVisibility(View.VISIBLE);
                            mTextRsvpNoEvent.setText(mContext.getString(R.string.no_rsvp_events));
                        }

                        // apply adapter
                        RsvpAdapter2 mRsvpAdapter2 = new RsvpAdapter2(mContext, mSetArrayList);
                        // A new adapter is built on each successful response instead of updating
                        // the old one.
                        mListView.setAdapter(mRsvpAdapter2);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // A failure partway leaves mSetArrayList with the rows added before it, while the
                // list keeps its previous adapter.
                Log.e(TAG, "Exception getEventAssocistionRequestResult");

            }
        } else {
            Log.e(TAG, "jsonStringFromActivity is null");
        }
    }


    /**
     * Reads the RSVP status from a RequestEventAssociation response.
     *
     * @param jsonStr service response
     */
    public void getRequestEventUserStatus(String jsonStr) {
        JSONObject mJsonObjectRequestEventUserStatus;

        try {
            // The outer response must be an object holding RequestEventAssociationResult, whose
            // value is read as text and parsed again into an object with boolean IsAccept and
            // MayBe.
            Object mObjectRequestEventUserStatus = new JSONTokener(jsonStr).nextValue();
            if (mObjectRequestEventUserStatus instanceof JSONObject) {
                mJsonObjectRequestEventUserStatus = (JSONObject) mObjectRequestEventUserStatus;
                if (mJsonObjectRequestEventUserStatus.has("RequestEventAssociationResult")) {
                    Object mObject = new JSONTokener(mJsonObjectRequestEventUserStatus.getString("RequestEventAssociationResult")).nextValue();
                    if (mObject instanceof JSONObject) {
                        ((JSONObject) mObject).getBoolean("IsAccept");
                        Log.e("response-successfull", mObject.toString());


                        // A missing or non-boolean IsAccept or MayBe throws JSONException, which
                        // the catch below prints.
                        boolean isAcceptResult = ((JSONObject) mObject).getBoolean("IsAccept");
                        // The booleans become "true" or "false" strings so they fill the same
                        // string fields and pass the same case-insensitive checks as in
                        // setAdapterData.
                        String isAccept = String.valueOf(isAcceptResult);

                        Log.d("***Response***", "getRequestEventUserStatus isAcceptResult :" + isAcceptResult + " isAccept : " + isAccept);

                        boolean mayBeResult = ((JSONObject) mObject).getBoolean("MayBe");
                        String mayBe = String.valueOf(mayBeResult);
                        Log.d("***Response***", "getRequestEventUserStatus mayBeResult :" + mayBeResult + " mayBe : " + mayBe);


                        // setAdapterData must have produced at least one row before this runs, or
                        // mRsvpListObject is still null here.
                        mRsvpListObject.setIsAccept(isAccept);
                        mRsvpListObject.setMayBe(mayBe);
                        // Same order as in setAdapterData: accept, then maybe, then no.
                        if (isAccept.equalsIgnoreCase("true")) {
                            responseUser = "Yes";
                            Log.d("&&Rsvp", "responseUser Yes:" + responseUser);
                        } else if (mayBe.equalsIgnoreCase("true")) {
                            responseUser = "MayBe";
                            Log.d("&&Rsvp", "responseUser MayBe:" + responseUser);
                        } else {
                            responseUser = "No";
                            Log.d("&&Rsvp", "responseUser No:" + responseUser);
                        }
                        mRsvpListObject.setUserResponse(responseUser);

                    }
                } else {
                    Log.e("key not found", "RequestEventAssociationResult-key not found");

                }
                // Logged for any JSON object response, whether or not the key was found.
                Log.d("***Response***", "saveUserResponse RequestEventAssociationResult getJSONObject");

            }

        } catch (JSONException e) {
            // Malformed text or a missing boolean ends here before either setter runs, so the row
            // is left unchanged.
            e.printStackTrace();
        }
    }


}
