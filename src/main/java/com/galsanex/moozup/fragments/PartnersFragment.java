/*
 * Shows the sponsors of the stored event in an expandable list, one group per sponsor category.
 * onCreateView sends the stored username, password and event id in a GetMoozupCompanies Task, but
 * only when a connection is up; otherwise it shows an alert. The static onTaskFinish builds the
 * groups from the reply and sets a new PartnersAdapter on the static expandableList. It relies on
 * the static context and list that onAttach and onCreateView set.
 */
package com.galsanex.moozup.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.bralevo.headstartmoozup.MoozUpApplication;
import com.bralevo.indianstartups.R;
import com.galsanex.moozup.adapters.PartnersAdapter;
import com.galsanex.moozup.http.InternetStatus;
import com.galsanex.moozup.http.Task;
import com.galsanex.moozup.utils.CustomAlertDialogClass;
import com.galsanex.moozup.utils.P_Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The sponsors of the chosen event, grouped by their sponsor category.
 */
public class PartnersFragment extends Fragment {

	private static Context mContext;
	public static ExpandableListView expandableList;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.partners_fragment, container, false);
		expandableList = (ExpandableListView) view.findViewById(R.id.partners_list);

		((TextView) getActivity().findViewById(R.id.actionbar_title))
				.setText("Sponsors");

		JSONObject req_Obj = new JSONObject();
		try {
			req_Obj.put("username", MoozUpApplication.get_SP(mContext).getString("username", ""));
			req_Obj.put("password", MoozUpApplication.get_SP(mContext).getString("password", ""));
			req_Obj.put("conferenceid", MoozUpApplication.get_SP(mContext).getString("EVENT_ID", "0"));

			// When offline, no request is made and the list is left without an adapter.
			if (InternetStatus.isWifiOrMobileConnected(mContext)) {
				new Task(mContext, req_Obj, "GetMoozupCompanies", "MoozupServiceV1.svc/").execute();
			} else {
				new CustomAlertDialogClass(mContext, "Alert", "No Internet Connection", 0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return view;
	}

	// GetMoozupCompaniesResult: one group a sponsor category, in the order the categories first
	// come, holding that category's companies in reply order
	public static void onTaskFinish(String result) {
		// parents and children are parallel lists: children.get(k) holds the companies of category
		// parents.get(k). For example, companies in categories Gold, Silver, Gold give parents
		// [Gold, Silver] and children [[first, third], [second]].
		ArrayList<String> parents = new ArrayList<String>();
		ArrayList<Object> children = new ArrayList<Object>();
		try {
			JSONObject object = (JSONObject) new JSONTokener(result).nextValue();
			// A missing result key or a missing company field throws JSONException. It is printed,
			// and the previous adapter, if any, stays.
			JSONArray companies = object.getJSONArray("GetMoozupCompaniesResult");

			for (int i = 0; i < companies.length(); i++) {
				JSONObject company = companies.getJSONObject(i);
				String category = company.getString("SponsorCategory");
				// contains and indexOf both match the category by equals. Each company's group is
				// therefore found by a linear scan over the categories seen so far.
				if (!parents.contains(category)) {
					parents.add(category);
					children.add(new ArrayList<P_Util>());
				}
				P_Util p_Util = new P_Util();
				p_Util.set_Name(company.getString("CompanyName"));
				p_Util.set_Desing(company.getString("Website"));
				// The logo URL is the application's getLOGO_SLID() value, a "/" separator, then
				// the LogoGuid.
				p_Util.set_iPath(((MoozUpApplication) mContext.getApplicationContext()).getLOGO_SLID()
						+ "/" + company.getString("LogoGuid"));
				p_Util.set_uid(company.getLong("CompanyId"));
				((ArrayList<P_Util>) children.get(parents.indexOf(category))).add(p_Util);
			}

			// A new adapter replaces the old one on every reply rather than updating it.
			expandableList.setAdapter(new PartnersAdapter(parents, children, mContext));

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
