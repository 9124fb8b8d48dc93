/*
 * Builds JSON request bodies for the event-association service and parses two kinds of service
 * reply. Each of the three request methods puts the stored username and password from
 * MoozUpApplication.get_SP into the body, adds its own ids, and hands the body to Task with an
 * operation name and the "MoozupServiceV1.svc/" path when InternetStatus reports Wi-Fi or mobile
 * data; otherwise it shows a "No Internet Connection" toast. setRvspUserRequest and
 * getRvspUserRequest both overwrite the shared mJsonObject field, while getEventAssocistionRequest
 * builds a local object. The two parsing methods take a reply string and read values out of nested
 * JSON.
 */
package com.bralevo.headstartmoozup;

import android.content.Context;
import android.util.Log;

import com.galsanex.moozup.http.InternetStatus;
import com.galsanex.moozup.http.Task;
import com.galsanex.moozup.objects.RsvpListObject;
import com.galsanex.moozup.utils.CustomToastMessageClass;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RSVPServiceRequestResponse {
	private static final String TAG = "RSVPServiceRequest";

	private Context mContext;
	private JSONObject mJsonObject;
	private ArrayList<RsvpListObject> mArrayListRsvp;

	/** Constructor */
	public RSVPServiceRequestResponse(Context context) {
		this.mContext = context;

	}

	/**
	 * Method to frame the json object for request Event association.
	 */
	/**
	 * 
	 * @param mContext
	 *            Context.
	 * @param response
	 *            String response from the user.
	 */
	public void setRvspUserRequest(Context mContext, String response,
			ArrayList<RsvpListObject> mArrayListRsvp, int position) {
		// Both flags start as "false", so any reply other than "Yes" or "mayBe"
		// (case-insensitive), such as "No", is sent as isaccept "false" and maybe "false". The
		// flags are strings, not JSON booleans.
		String isAccept = "false";
		String mayBe = "false";
		// A fresh object is made on every call, so fields from an earlier request never carry over
		// into this one.
		mJsonObject = new JSONObject();

		if (response.equalsIgnoreCase("Yes")) {
			isAccept = "true";
			mayBe = "false";
		} else if (response.equalsIgnoreCase("mayBe")) {
			isAccept = "false";
			mayBe = "true";
		}

		Log.d("TAG", "(( setRvspUserRequest isAccept :" + isAccept + " mayBe :"
				+ mayBe);

		try {
			Log.d(TAG, "setRvspUserRequest response" + response);

			mJsonObject.put("username",
					MoozUpApplication.get_SP(mContext).getString("username",
							"").toString());
			mJsonObject.put("password",
					MoozUpApplication.get_SP(mContext).getString("password", "")
							.toString());
			// position must be a valid index into mArrayListRsvp. Only JSONException is caught
			// here, so an out-of-range index throws out of the method.
			mJsonObject.put("personid", mArrayListRsvp.get(position)
					.getPersonId().toString());
			mJsonObject.put("conferenceid", mArrayListRsvp.get(position)
					.getConferenceId().toString());
			mJsonObject.put("associateconferenceid", mArrayListRsvp
					.get(position).getAssociateConferenceId().toString());
			Log.d("TAG",
					"(( setRvspUserRequest ConferenceId from Array "
							+ mArrayListRsvp.get(position).getConferenceId()
									.toString() + " isaccept :");
			mJsonObject.put("isaccept", isAccept);
			mJsonObject.put("maybe", mayBe);

			// Connectivity is checked only after the body is built. With no connection the body is
			// dropped and only the toast appears.
			if (InternetStatus.isWifiOrMobileConnected(mContext)) {
				new Task(mContext, mJsonObject, "RequestEventAssociation",
						"MoozupServiceV1.svc/").execute();
			} else {
				new CustomToastMessageClass(mContext,
						"No Internet Connection");
			}
		} catch (JSONException e) {
			Log.e(TAG, "JSONException is caught in setRVSPUserRequest");
		}
	}

	/**
	 * Method to frame the json object for requesting the Event association
	 * status.
	 */
	/**
	 * 
	 * @param mContext
	 *            Context.
	 */
	public void getRvspUserRequest(Context mContext) {
		// Here the ids come from shared preferences rather than from a list: "EVENT_ID" becomes
		// associateconferenceid and "ConferenceId" becomes conferenceid. A missing key yields "".
		mJsonObject = new JSONObject();
		try {
			Log.d(TAG, "(( getRvspUserRequest associateconferenceid "
					+ MoozUpApplication.get_SP(mContext)
							.getString("EVENT_ID", "").toString());
			mJsonObject.put("username",
					MoozUpApplication.get_SP(mContext).getString("username",
							"").toString());
			mJsonObject.put("password",
					MoozUpApplication.get_SP(mContext).getString("password", "")
							.toString());
			mJsonObject.put("associateconferenceid",
					MoozUpApplication.get_SP(mContext).getString("EVENT_ID", "")
							.toString());
			mJsonObject.put("conferenceid",
					MoozUpApplication.get_SP(mContext).getString("ConferenceId",
							"").toString());
			Log.d("TAG",
					"(( ConferenceId from Shared "
							+ MoozUpApplication.get_SP(mContext).getString(
									"ConferenceId", "").toString());
			if (InternetStatus.isWifiOrMobileConnected(mContext)) {
				new Task(mContext, mJsonObject, "GetEventAssociationStatus",
						"MoozupServiceV1.svc/").execute();
			} else {
				new CustomToastMessageClass(mContext,
						"No Internet Connection");
			}
		} catch (JSONException e) {
			Log.e(TAG, "JSONException is caught in setRVSPUserRequest");
		}
	}

	/**
	 * Method to frame the json object for request Event association.
	 */
	/**
	 * 
	 * @param context
	 *            Context.
	 */
	public void getEventAssocistionRequest(Context context) {
		JSONObject mJsonObject = new JSONObject();
		try {
			Log.d(TAG, "getEventAssocistionRequest");
			mJsonObject.put("username",
					MoozUpApplication.get_SP(context).getString("username",
							"").toString());
			mJsonObject.put("password",
					MoozUpApplication.get_SP(context).getString("password", "")
							.toString());
			// The appname value comes from the organiserEmail string resource, resolved through
			// the context stored by the constructor.
			mJsonObject.put("appname", mContext.getResources().getString(R.string.organiserEmail));

			if (InternetStatus.isWifiOrMobileConnected(context)) {
				new Task(context, mJsonObject, "GetEventAssociationRequest",
						"MoozupServiceV1.svc/").execute();
			} else {
				new CustomToastMessageClass(context,
						"No Internet Connection");
			}
		} catch (JSONException e) {
			Log.e(TAG, "JSONException caught");
		}
	}

	/**
	 * Method to Parse the result from Request object
	 * */
	public void getEventAssocistionRequestResult(Context context,
			String result) {
		if (result != null) {

			try {
				// The reply is expected to be a top-level JSON object, because the value is cast
				// to JSONObject with no type check.
				Object json = new JSONTokener(result).nextValue();
				String mConferenceId = null;
				String mConferenceName = null;
				Log.d("TAG", "(( getEventAssocistionRequestResult ");

				if (((JSONObject) json).has("GetEventAssociationRequestResult")) {

					// getInt throws JSONException if statusCode is absent. That exception is
					// caught below and logged.
					if (((JSONObject) json).getInt("statusCode") == 200) {

						// The result field holds a JSON array encoded as a string, so it is parsed
						// a second time. An empty array makes getJSONObject(0) throw
						// JSONException, which is caught.
						JSONArray mJsonArray = new JSONArray(((JSONObject) json)
								.getString("GetEventAssociationRequestResult"));
						Log.d("GetNotifications", " ArraySize:"
								+ mJsonArray.length());

						// Only the first array element is read, for its ConferenceId and
						// ConferenceName.
						mConferenceId = mJsonArray.getJSONObject(0)
								.getString("ConferenceId");
						mConferenceName = mJsonArray.getJSONObject(0)
								.getString("ConferenceName");

					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("TAG", "Exception getEventAssocistionRequestResult");
			}
		}
	}

	/**
	 * Method to save the User's Acceptance or Maybe or decline.
	 * */
	public void saveUserResponse(Context context, String result) {
		if (result != null) {
			try {
				Object json = new JSONTokener(result).nextValue();
				Log.d("TAG", "saveUserResponse ");
				// The outer object must carry both the result key and statusCode 200 before any
				// inner parsing happens.
				if (((JSONObject) json).has("GetEventAssociationStatusResult")) {
					if (((JSONObject) json).getInt("statusCode") == 200) {
						Log.d("***Response***","saveUserResponse RequestEventAssociationResult statusCode"
										+ result);

						// The whole reply string is tokenized again, and this copy is checked with
						// instanceof before it is cast.
						Object replyJson = new JSONTokener(result)
								.nextValue();
						String isAccept, mayBe = null;

						if (replyJson instanceof JSONObject) {
							Log.e("json String", replyJson.toString());
							if (((JSONObject) replyJson)
									.has("GetEventAssociationStatusResult")) {
								// The status result is itself JSON text inside a string, so it is
								// tokenized once more to reach IsAccept and MayBe.
								Object mainJson = new JSONTokener(
										((JSONObject) replyJson)
												.getString("GetEventAssociationStatusResult"))
										.nextValue();

								if (mainJson instanceof JSONObject) {
									Log.e("response-successfull", mainJson
											.toString());
									// If IsAccept or MayBe is missing or not a boolean, getBoolean
									// throws JSONException, which ends the parse and lands in the
									// catch at the bottom.
									boolean isAcceptResult = ((JSONObject) mainJson)
											.getBoolean("IsAccept");
									isAccept = String.valueOf(isAcceptResult);
									Log.d("***Response***",
											"isAcceptResult :" + isAcceptResult
													+ " isAccept : " + isAccept);

									boolean mayBeResult = ((JSONObject) mainJson)
											.getBoolean("MayBe");
									mayBe = String.valueOf(mayBeResult);
									Log.d("***Response***", "mayBeResult :"
											+ mayBeResult + " mayBe : " + mayBe);

								} else {
									Log.e("key not found",
											"GetEventAssociationStatusResult-key not found");
								}
							} else {
								Log.e("key not found",
										"GetEventAssociationStatusResult-key not found");
							}
						} else {
							Log.e("some thing wrong",
									"something wrong in response");
						}
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
}
