/*
 * Builds a service URL from the application's base URL, the service name and the method name, and
 * appends the JSON's entries as an encoded query string. It then runs one HTTP request off the
 * main thread and hands the response text to the launching context through AsyncTaskListener. The
 * method name decides the verb: a fixed set of names sends a POST whose body is the request string
 * held on the application object, and every other name sends a GET. onPreExecute shows a spinner
 * only when the application's show-progress flag is set, and onPostExecute dismisses it. The
 * context given to either constructor must implement AsyncTaskListener, because both constructors
 * cast it.
 */
package com.galsanex.moozup.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.bralevo.headstartmoozup.MoozUpApplication;
import com.bralevo.indianstartups.R;
import com.galsanex.moozup.utils.CustomToastMessageClass;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * this class is used for net connection it will execute a GET or POST request in
 * background and will use a interface to return back the result when done
 */

public class Task extends AsyncTask<String, String, String> {

	/**
	 * Full request URL, built once by the constructor and set to null in onPostExecute.
	 */
	private String URL = null;
	private JSONObject requestData_JSON = null;

	private ArrayList<String> keyArrayList = null;
	private AsyncTaskListener callback = null;
	private Context mContext = null;
	private String json;
	/**
	 * Returned untouched with the result in onTaskComplete; it stays false when the four-argument
	 * constructor is used.
	 */
	private boolean MYAGENDA_CHECK;
	/**
	 * Stays null unless the server answers 200, so on any other status no body is read.
	 */
	private InputStream is = null;
	private BufferedReader bufferedReader = null;
	private ProgressDialog pd = null;

	private String mName;

	/**
	 * Constructor
	 * 
	 * @param act
	 *            -->current Context
	 * @param jsonObject
	 *            -->parameters
	 * @param methodName
	 *            -->method name of the service
	 */

	public Task(Context act, JSONObject jsonObject, String methodName, String serviceName) {


		// The application context must be a MoozUpApplication, or this cast throws
		// ClassCastException.
		URL = ((MoozUpApplication) act.getApplicationContext())
				.getSERVICE_URL();

		mName = methodName;

		// A null JSON gives a bare URL with no query string; POST methods send their body
		// separately, from the application object.
		if (jsonObject == null) {
			URL = URL + serviceName + methodName;
			Log.e("Post URL String : ", URL);
		} else {
			URL = URL + serviceName + methodName + "?";
			requestData_JSON = jsonObject;

			// Keys are copied into a list so they can be read by index in the same loop that
			// counts up to length().
			Iterator<String> iter = requestData_JSON.keys();

			keyArrayList = new ArrayList<String>();
			while (iter.hasNext()) {
				keyArrayList.add(iter.next());
			}
			int count = 0;

			for (count = 0; count < requestData_JSON.length(); count++) {
				try {
					// Each value must be a String: the cast throws ClassCastException for numbers
					// or booleans, and the JSONException catch below does not handle that.
					URL = URL + keyArrayList.get(count) + "="
							+ URLEncoder.encode((String) requestData_JSON.get(keyArrayList.get(count))) + "&";

					// remove last & from the string
					if (count == requestData_JSON.length() - 1) {
						// Example: entries a="1" and b="x y" give "...?a=1&b=x+y&", and on the
						// last entry the trailing '&' is cut off. An empty JSON object skips the
						// loop, so the URL ends in "?".
						URL = URL.substring(0, URL.length() - 1);
					}
					Log.d("Get URL String : ", URL);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		mContext = act;
		// The context itself becomes the listener, so it must implement AsyncTaskListener.
		callback = (AsyncTaskListener) act;
	}

	/**
	 * Builds the URL exactly as the other constructor does, and also stores isMy for the callback.
	 */
	public Task(Context ActivityContext, JSONObject jsonObject,
			String methodName, String serviceName, boolean isMy) {
		URL = ((MoozUpApplication) ActivityContext.getApplicationContext())
				.getSERVICE_URL();

		mName = methodName;

		if (jsonObject == null) {
			URL = URL + serviceName + methodName;
			Log.d("Post URL String : ", URL);
		} else {
			URL = URL + serviceName + methodName + "?";
			requestData_JSON = jsonObject;
			Iterator<String> iter = requestData_JSON.keys();
			keyArrayList = new ArrayList<String>();
			while (iter.hasNext()) {
				keyArrayList.add(iter.next());
			}
			int count = 0;

			for (count = 0; count < requestData_JSON.length(); count++) {
				try {
					URL = URL + keyArrayList.get(count) + "=" + URLEncoder.encode((String) requestData_JSON.get(keyArrayList.get(count))) + "&";
					// remove last & from the string
					if (count == requestData_JSON.length() - 1) {
						URL = URL.substring(0, URL.length() - 1);
					}
					Log.d("Get URL String : ", URL);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		this.MYAGENDA_CHECK = isMy;
		mContext = ActivityContext;
		callback = (AsyncTaskListener) ActivityContext;

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// The flag works once: it is cleared after the dialog is made, so later tasks show no
		// spinner until something sets it again.
		if (((MoozUpApplication) mContext.getApplicationContext())
				.isShow_progress()) {

			pd = new ProgressDialog(mContext, R.style.MyTheme);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setCancelable(false);

			try {
				// show() can throw when the context's window is already gone; the task then
				// continues without a dialog.
				pd.show();
			} catch (Exception e) {
				Log.e("dialog", "window leaked");
			}
			((MoozUpApplication) mContext.getApplicationContext())
					.setShow_progress(false);
		}

	}

	@Override
	protected String doInBackground(String... params) {

		HttpGet getRequest = null;
		try {
			HttpPost getPostRequest = null;
			DefaultHttpClient client = new DefaultHttpClient();

			HttpResponse getResponse = null;

			// Only these method names are sent as POST; any other name falls through to GET with
			// the query string built in the constructor.
			if (mName.equals("LoginOrRegister")

					|| mName.equals("commentonnewsfeed")
					|| mName.equals("uploadphoto")
					|| mName.equals("StatusUpdate")
					|| mName.equals("updatepersonprofile")
					|| mName.equals("PostEventFeedBack")
					|| mName.equals("PostSessionFeedBack")
					|| mName.equals("PostSpeakerFeedBack")
					|| mName.equals("GetTop5Notifications")
					|| mName.equals("PostQuestion")
					|| mName.equals("UpdatePrivacySettings")
					|| mName.equals("UploadDocument")

			  ) {

				getPostRequest = new HttpPost(URL);

				// In this branch the stored request string is cleared only when the entity is
				// built without error. In the other branch it is cleared even when building fails.
				if (mName.equals("uploadphoto")) {
					try {
						MoozUpApplication globalVariable = (MoozUpApplication) mContext.getApplicationContext();
						StringEntity entity = new StringEntity(globalVariable.getReqest_String());
						getPostRequest.setEntity(entity);
						globalVariable.setReqest_String(null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					MoozUpApplication globalVariable = (MoozUpApplication) mContext.getApplicationContext();
					try {
						StringEntity entity = new StringEntity(globalVariable.getReqest_String());
						getPostRequest.setEntity(entity);
					} catch (Exception e) {
						Log.e("null string", "null in task");
					}
					globalVariable.setReqest_String(null);
				}
				getResponse = client.execute(getPostRequest);
			} else {
				getRequest = new HttpGet(URL);
				getResponse = client.execute(getRequest);
			}

			// Only a 200 status loads the body; for any other status json becomes an empty string,
			// not null, so the listener is still called.
			int statusCode = getResponse.getStatusLine().getStatusCode();
			Log.e("response code......", statusCode+"");
			if (statusCode == HttpStatus.SC_OK) {
				Log.d("* Http Status Code *","Http Response Status : " + statusCode);
				HttpEntity getResponseEntity = getResponse.getEntity();
				is = getResponseEntity.getContent();
			}
			if (is != null) {
				bufferedReader = new BufferedReader(new InputStreamReader(is));
			}

			StringBuilder sb = new StringBuilder();
			String line = null;

			if (bufferedReader != null) {

				while ((line = bufferedReader.readLine()) != null) {

					Log.d("line length : ", line.length() + "");
					// A "\n" is added after every line, so a non-empty result always ends with a
					// newline.
					sb.append(line + "\n");

				}
			}

			// json is set only here, so it stays null when any caught exception fires before this
			// line.
			json = String.valueOf(sb);

			if (is != null) {
				is.close();
			}

		} catch (UnsupportedEncodingException e) {
			// publishProgress sends the text to onProgressUpdate, which shows it as a toast on the
			// main thread.
			publishProgress("check 1 unsuppor");
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			publishProgress("check 2 client");
			e.printStackTrace();
		} catch (ConnectTimeoutException e) {

			publishProgress("check 3 conn time");
			e.printStackTrace();
		} catch (SocketTimeoutException e) {

			publishProgress("check 4 socket");
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			if (getRequest != null) {
				getRequest.abort();
			}
			Log.w(getClass().getSimpleName(), "Error for URL " + URL, e);
		}

		Log.e("Res", json + "");
		// Returns null after a caught exception, an empty string for a non-200 status, and
		// otherwise the body text.
		return json;
	}

	// A toast needs the main thread, so doInBackground hands its messages here.
	@Override
	protected void onProgressUpdate(String... values) {
		// Only the first value is shown; every publishProgress call here passes a single message.
		Toast.makeText(mContext, values[0], Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		try {


			// A null result shows the no-connection message instead of calling back.
			if (result != null) {
				// The result is passed on together with MYAGENDA_CHECK, so one listener can tell
				// which constructor made the task.
				callback.onTaskComplete(result, MYAGENDA_CHECK);
			} else {
				new CustomToastMessageClass(mContext, "No Internet Connection");
			}

			URL = null;
			if (pd != null) {
				try {
					pd.dismiss();
				} catch (Exception e) {
					Log.e("progress dailog", e.getMessage());
				}
			}
		} catch (NullPointerException npe) {
			// A NullPointerException thrown by the callback also lands here; the pd.dismiss() step
			// above is then skipped.
			npe.printStackTrace();
			new CustomToastMessageClass(mContext, "No Internet Connection");
		}
	}

}
