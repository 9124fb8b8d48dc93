/*
 * Loads the event's FAQ HTML from the server and renders it in a WebView. The request is built
 * with org.json, while the reply is parsed with the JSON classes bundled in twitter4j. faq_text is
 * static so the static onTaskFinish can write to it, and since each onCreateView reassigns it,
 * replies always go to the most recently created view.
 */
package com.galsanex.moozup.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bralevo.headstartmoozup.ChooseAnEvent;
import com.bralevo.headstartmoozup.MoozUpApplication;
import com.bralevo.indianstartups.R;
import com.galsanex.moozup.http.AsyncTaskListener;
import com.galsanex.moozup.http.Task;

import org.json.JSONException;
import org.json.JSONObject;

import twitter4j.internal.org.json.JSONTokener;

public class FaqsFragment extends Fragment implements AsyncTaskListener{

    private View view ;
    private Context mContext;
    public static WebView faq_text;
    

    @Override
    public void onAttach(Activity activity) {
        mContext = activity;
        super.onAttach(activity);
        	
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view =  inflater.inflate(R.layout.faqs_fragment,null);
        faq_text = (WebView) view.findViewById(R.id.faqs_text);

        ((ChooseAnEvent) mContext).getActionBar().setTitle("FAQs");
        JSONObject jsonObject = new JSONObject();
        
        ((TextView) getActivity().findViewById(R.id.actionbar_title)).setText("FAQs");
        
        try {
        	
        	jsonObject.put("username", MoozUpApplication.get_SP(mContext).getString("username", "").toString());
        	jsonObject.put("password", MoozUpApplication.get_SP(mContext).getString("password", "").toString());
        	jsonObject.put("conferenceid", MoozUpApplication.get_SP(mContext).getString("EVENT_ID", "0"));
        	
			new Task(mContext, jsonObject, "getconferencefaqs", "MoozupServiceV1.svc/").execute();
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
        
        return  view;
    }

	/**
	 * Only logs the reply, while the WebView is filled by onTaskFinish.
	 */
	@Override
	public void onTaskComplete(String result, boolean myAgendaCheck) {
		
		Log.e("faq-response", result);
		
	}
	
	public static void onTaskFinish(String result){
		Log.e("result", result);
		
	
		JSONTokener tokener = null;
		try {
			tokener = new JSONTokener(result);
			// A top-level value that is not an object is only logged as json-error, and the
			// WebView keeps its content.
			Object json = tokener.nextValue();
			if(json instanceof twitter4j.internal.org.json.JSONObject){
				
				twitter4j.internal.org.json.JSONObject object = (twitter4j.internal.org.json.JSONObject) json;
				String data = object.getString("GetConferenceFaqsResult");
				
				// An empty result shows a fixed apology message instead of a blank page.
				if(data.isEmpty()){
					faq_text.loadData("Sorry!! FAQ's for this event are not posted", "text/html; charset=UTF-8", null);
				}else{
					
					// Strips the two-character sequences backslash-n, backslash-r and backslash-t
					// from the HTML text. Real newline, return and tab characters are untouched,
					// because each Java literal here matches a backslash followed by a letter.
					faq_text.loadData(data.replace("\\n", "").replace("\\r", "").replace("\\t", ""), "text/html; charset=UTF-8", null);
					

				}
				
				
			}else{
				Log.e("faq-page", "json-error");
			}
		} catch (twitter4j.internal.org.json.JSONException e) {
			e.printStackTrace();
		}
		
	}
	
}
