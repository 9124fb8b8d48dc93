/*
 * List adapter over the GetExhibitorsResult array. Each row shows a logo loaded from LOGO_URL +
 * "/" + LogoGuid and the company name, and a tap starts CompanyDetailsExhibitors with the row
 * position and CompanyId. The fields are package-visible so ExhibitorsHorizontalListAdapter can
 * reuse them with its own rows.
 */
package com.galsanex.moozup.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.headstartmoozup.CompanyDetailsExhibitors;
import com.bralevo.headstartmoozup.MoozUpApplication;
import com.bralevo.indianstartups.R;
import com.galsanex.moozup.utils.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Rows of GetExhibitorsResult (logo, company name); a tap opens that exhibitor's details.
 */
public class ExhibitorsListAdapter extends BaseAdapter {

	/**
	 * Static, so each new adapter here or in the subclass replaces the loader every instance uses.
	 */
	public static ImageLoader imgLoader;
	/**
	 * These three fields are package-visible, so the horizontal subclass reads them directly.
	 */
	Context mContext;
	JSONArray array;
	LayoutInflater inflater;

	public ExhibitorsListAdapter(Context context, JSONArray array) {
		mContext = context;
		this.array = array;
		inflater = LayoutInflater.from(context);
		imgLoader = new ImageLoader(context, R.drawable.exibitor_user);
	}

	@Override
	public int getCount() {
		return array.length();
	}

	@Override
	public Object getItem(int position) {
		return array.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.exhibitors_list_item, parent, false);
			mViewHolder = new ViewHolder();
			mViewHolder.logo = (ImageView) convertView.findViewById(R.id.exhibitor_logo);
			mViewHolder.name = (TextView) convertView.findViewById(R.id.exhibitor_company_name);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		// optString gives "" for a missing name or LogoGuid, so the logo address ends in "/" and
		// the placeholder image stays.
		final JSONObject exhibitor = array.optJSONObject(position);
		mViewHolder.name.setText(exhibitor.optString("CompanyName"));
		imgLoader.DisplayImage(((MoozUpApplication) mContext.getApplicationContext()).getLOGO_SLID()
				+ "/" + exhibitor.optString("LogoGuid"), mViewHolder.logo);

		// Each bind sets a new listener, so a recycled row opens the exhibitor now shown at this
		// position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// POSITION_ID indexes this same GetExhibitorsResult array, as the details screen reads it
				Intent intent = new Intent(mContext, CompanyDetailsExhibitors.class);
				intent.putExtra("POSITION_ID", position);
				// "" when CompanyId is missing; the details screen receives both the position and
				// this id.
				intent.putExtra("COMPANY_ID", exhibitor.optString("CompanyId"));
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView logo;
		TextView name;
	}
}
