/*
 * Feeds an expandable list of agenda sessions from application-wide static data. Group labels are
 * the date strings in MoozUpApplication.agendaDatesList, and each date is the key into
 * mainAgenda_HM, which maps it to that day's AgendaObject list. A child row shows times, title,
 * speakers and location. It also shows a status dot coloured by comparing the current date and
 * time with the session's date and end time. Tapping a row opens AgendaSecondIntent, and the
 * add/remove button sends an "adddeletesessiontomyagenda" request through Task. onGroupExpanded
 * uses AgendaFragment's static adapter and list to keep at most one group open.
 */
package com.galsanex.moozup.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.headstartmoozup.AgendaSecondIntent;
import com.bralevo.headstartmoozup.MoozUpApplication;
import com.bralevo.indianstartups.R;
import com.galsanex.moozup.fragments.AgendaFragment;
import com.galsanex.moozup.http.InternetStatus;
import com.galsanex.moozup.http.Task;
import com.galsanex.moozup.objects.AgendaObject;
import com.galsanex.moozup.utils.CustomAlertDialogClass;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AgendaExpandbleAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Static, so shared by every adapter instance. These hold the group and child positions of the
	 * most recent add/remove request that was sent.
	 */
	public static int temp_groupPostion,temp_childPosition;

	public AgendaExpandbleAdapter(Context context) {
		this.mContext = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getGroupCount() {
		// Every date in agendaDatesList must also be a key in mainAgenda_HM, or getChildrenCount
		// and getChildView fail with a null list.
		return MoozUpApplication.agendaDatesList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return MoozUpApplication.mainAgenda_HM.get(
				MoozUpApplication.agendaDatesList.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// No group or child objects are exposed. Rows read the static lists directly by position,
		// and every id is 0.
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	class ParentViewHolder {
		TextView groupText;
		ImageView imgExpandCollapse;

		public ParentViewHolder(View item) {
			groupText = (TextView) item
					.findViewById(R.id.agend_date_of_session);
			imgExpandCollapse = (ImageView) item
					.findViewById(R.id.agenda_group_indicator);
		}
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ParentViewHolder mViewHolder;
		// When a recycled view is supplied, its holder is reused from the tag. Otherwise the
		// layout is inflated once and the holder is attached as the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.agenda_parent_item, parent,
					false);
			mViewHolder = new ParentViewHolder(convertView);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ParentViewHolder) convertView.getTag();
		}
		mViewHolder.groupText
				.setText(MoozUpApplication.agendaDatesList.get(groupPosition));
		// If group is expanded then show the down arrow icon
		if (isExpanded) {

			mViewHolder.imgExpandCollapse
					.setImageResource(R.drawable.agenda_down_arrow);
		} else {
			// If group is collapsed then show the right arrow icon
			mViewHolder.imgExpandCollapse
					.setImageResource(R.drawable.agenda_right_arrow);
		}

		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder mViewHolder ;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.agenda_list_item,
					parent, false);
			mViewHolder = new ChildViewHolder(convertView);
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (ChildViewHolder) convertView.getTag();
		}

		final AgendaObject object = MoozUpApplication.mainAgenda_HM.get(
				MoozUpApplication.agendaDatesList.get(groupPosition)).get(
				childPosition);
		// A field is shown only when it is non-empty and is not the literal text "null". The start
		// time gets " to" appended, so "10:00 AM" displays as "10:00 am to".
		if (!object.getStartTime().isEmpty()
				&& !object.getStartTime().equals(null)
				&& !object.getStartTime().equals("null")) {
			mViewHolder.textView_1.setVisibility(View.VISIBLE);
			mViewHolder.textView_1.setText(object.getStartTime().toLowerCase()
					+ " to");
		} else {
			mViewHolder.textView_1.setVisibility(View.GONE);
		}

		if (!object.getEndTime().isEmpty() && !object.getEndTime().equals(null)
				&& !object.getEndTime().equals("null")) {
			mViewHolder.textView_3.setVisibility(View.VISIBLE);
			mViewHolder.textView_3.setText(object.getEndTime()
					.toLowerCase());
		} else {
			mViewHolder.textView_3.setVisibility(View.GONE);
		}

		if (!object.getTitle().isEmpty() && !object.getTitle().equals(null)
				&& !object.getTitle().equals("null")) {
			mViewHolder.textView_4.setVisibility(View.VISIBLE);
			mViewHolder.textView_4.setText(object.getTitle());
		} else {
			mViewHolder.textView_4.setVisibility(View.GONE);
		}

		// An empty speaker list still shows the bare text "by ". Two speakers give "by First1
		// Last1, First2 Last2", with the comma added before every name after the first.
		if (object.getSpeakers() != null) {
			mViewHolder.textView_5.setVisibility(View.VISIBLE);
			String speakersName = "by ";
			for (int i = 0; i < object.getSpeakers().size(); i++) {
				speakersName = speakersName + (i > 0 ? ", " : "")
						+ object.getSpeakers().get(i).getFirstName() + " "
						+ object.getSpeakers().get(i).getLastName();
			}
			mViewHolder.textView_5.setText(speakersName);
		} else {
			mViewHolder.textView_5.setVisibility(View.GONE);
		}

		if (!object.getLocation().isEmpty()
				&& !object.getLocation().equals(null)
				&& !object.getLocation().equals("null")) {
			mViewHolder.textView_6.setVisibility(View.VISIBLE);
			mViewHolder.textView_6.setText(object.getLocation());
		} else {
			mViewHolder.textView_6.setVisibility(View.GONE);
		}

		// Formatting the current time to "hh:mm a" and parsing it back drops the date part, so
		// compare1 and compare2 differ only by time of day. The date formatter does the same per
		// day. The group label must match "EEEE, d MMMM yyyy" in the default locale. If the end
		// time or the label fails to parse, the whole block is skipped and the dot and colours
		// keep whatever a recycled view last had.
		try {
			String currentTime = new SimpleDateFormat("hh:mm a")
					.format(new Date());
			Date compare1 = new SimpleDateFormat("hh:mm a")
					.parse(currentTime);

			Date compare2 = new SimpleDateFormat("hh:mm a").parse(String
					.valueOf(object.getEndTime()));
			
			
			String currentDate = new SimpleDateFormat("EEEE, d MMMM yyyy")
					.format(new Date());
			
			Date datecompare1 = new SimpleDateFormat("EEEE, d MMMM yyyy")
					.parse(currentDate);
			Date datecompare2 = new SimpleDateFormat("EEEE, d MMMM yyyy").parse(MoozUpApplication.agendaDatesList.get(groupPosition).toString());
			
			// On the session's own day, the dot is green with black times until the end time
			// passes, and red with grey times after that. A past day is always red and grey, and a
			// future day is always green and black.
			if (datecompare1.compareTo(datecompare2)==0) {
				if(compare1.before(compare2)){
					mViewHolder.agenda_session_status
							.setImageResource(R.drawable.agenda_circle_green);
					mViewHolder.textView_1.setTextColor(Color
							.parseColor("#000000"));
					mViewHolder.textView_3.setTextColor(Color
							.parseColor("#000000"));
				}else{
					mViewHolder.agenda_session_status
							.setImageResource(R.drawable.agenda_circle_red);
					mViewHolder.textView_1.setTextColor(Color
							.parseColor("#737373"));
					mViewHolder.textView_3.setTextColor(Color
							.parseColor("#737373"));
					}

			} else if (datecompare1.compareTo(datecompare2) > 0) {
							mViewHolder.agenda_session_status
								.setImageResource(R.drawable.agenda_circle_red);
						mViewHolder.textView_1.setTextColor(Color
								.parseColor("#737373"));
						mViewHolder.textView_3.setTextColor(Color
								.parseColor("#737373"));
				
			} else if (datecompare1.compareTo(datecompare2) < 0) {
				mViewHolder.agenda_session_status
				.setImageResource(R.drawable.agenda_circle_green);
		mViewHolder.textView_1.setTextColor(Color
				.parseColor("#000000"));
		mViewHolder.textView_3.setTextColor(Color
				.parseColor("#000000"));
				
				}
			

		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		// When the application reports this is not the user's own event or group, the add button
		// is hidden and disabled, and the row view is disabled as well.
		if (!((MoozUpApplication) mContext.getApplicationContext())
				.isMyEventOrGroup()) {
			mViewHolder.addto_my_agenda.setVisibility(View.INVISIBLE);
			mViewHolder.addto_my_agenda.setEnabled(false);
			convertView.setEnabled(false);

		}



		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {

					Intent agendasecondIntent = new Intent(mContext,
							AgendaSecondIntent.class);
					// The session is looked up again by position when the row is tapped, so the
					// data shown is whatever the static lists hold at that moment.
					final AgendaObject tempAgendaObject = MoozUpApplication.mainAgenda_HM
							.get(MoozUpApplication.agendaDatesList
									.get(groupPosition)).get(childPosition);
					agendasecondIntent.putExtra("sTime",
							tempAgendaObject.getStartTime());
					agendasecondIntent.putExtra("id",
							tempAgendaObject.getPKNewsAndEventsId());
					agendasecondIntent.putExtra("endTime",
							tempAgendaObject.getEndTime());
					agendasecondIntent.putExtra("summary",
							tempAgendaObject.getSummary());
					agendasecondIntent.putExtra("title",
							tempAgendaObject.getTitle());
					agendasecondIntent.putExtra("location",
							tempAgendaObject.getLocation());
					agendasecondIntent.putExtra("IsPersonalAgenda",
							tempAgendaObject.getIsInPersonalAgenda());
					
					agendasecondIntent.putExtra("rating",tempAgendaObject.getSessionRating());
					
					
					((MoozUpApplication) mContext
							.getApplicationContext())
							.setTempSpeakerObject(tempAgendaObject.getSpeakers());

					mContext.startActivity(agendasecondIntent);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		// A final copy lets the anonymous listener below reach this row's holder.
		final ChildViewHolder holder = mViewHolder;
		
		/*
		 * This code is for adding selected agendas to or removing them from
		 * MyAgenda.
		 */
		mViewHolder.addto_my_agenda.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						
					
					
					 AgendaObject tempAgendaObject = MoozUpApplication.mainAgenda_HM
							.get(MoozUpApplication.agendaDatesList
									.get(groupPosition)).get(childPosition);
					 
					// The request carries the credentials, the conference id from "EVENT_ID"
					// (default "0"), the person id from "PKPersonId" (default 0, sent as a string)
					// and the session's PKNewsAndEventsId as SessionId.
					JSONObject req_Obj = new JSONObject();
					
					req_Obj.put("username", MoozUpApplication.get_SP(mContext).getString("username", "")
							.toString());
					req_Obj.put("password", MoozUpApplication.get_SP(mContext).getString("password", "")
							.toString());
					req_Obj.put("conferenceid", MoozUpApplication.get_SP(mContext).getString("EVENT_ID", "0"));
					req_Obj.put("personid",
							Integer.toString(MoozUpApplication.get_SP(mContext).getInt("PKPersonId", 0)));
					req_Obj.put("SessionId",
							Integer.toString(tempAgendaObject.getPKNewsAndEventsId()));
					if (InternetStatus.isWifiOrMobileConnected(mContext)) {
						((MoozUpApplication) mContext.getApplicationContext()).setShow_progress(true);
						new Task(mContext, req_Obj,"adddeletesessiontomyagenda",
								"MoozupServiceV1.svc/").execute();
						
						// The positions are recorded only when a request is actually sent, not
						// when the device is offline.
						temp_groupPostion = groupPosition;
						temp_childPosition = childPosition;
						
						// The icon is chosen from the object captured when the row was bound. This
						// listener does not change the personal-agenda flag itself.
						if(object.getIsInPersonalAgenda()){
							holder.addto_my_agenda.setImageDrawable(mContext.getResources()
									.getDrawable(R.drawable.image_agenda_remove));
						}else{
							holder.addto_my_agenda.setImageDrawable(mContext.getResources()
									.getDrawable(R.drawable.image_agenda_add));
						}
						
					} else {
						 new CustomAlertDialogClass(mContext, "Alert",
								"Check Your Internet Connection", 0);
					}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				
				}
			});

		// The icon is set on every bind, so a recycled view never keeps the icon from the session
		// it showed before.
		if (object.getIsInPersonalAgenda()) {
			mViewHolder.addto_my_agenda.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.image_agenda_add));

		} else {
			mViewHolder.addto_my_agenda.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.image_agenda_remove));

		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children report as not selectable, so taps go only to the click listener set on the row
		// view.
		return false;
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);

		// This depends on AgendaFragment.adapter and AgendaFragment.expandableList being set.
		// Every group except the one just expanded is collapsed.
		int len = AgendaFragment.adapter.getGroupCount();
		for (int i = 0; i < len; i++) {
			if (i != groupPosition) {// expand one item at a time
				AgendaFragment.expandableList.collapseGroup(i);
			}
		}
	}

	/*
	 * ChildViewHolder is to hold child view reference and inflate child view
	 * only once.
	 */
	class ChildViewHolder {

		/**
		 * As bound in getChildView, textView_1 holds the start time, textView_3 the end time,
		 * textView_4 the title, textView_5 the speakers and textView_6 the location.
		 */
		TextView textView_1, textView_3, textView_4, textView_5, textView_6;

		ImageView agenda_session_status, addto_my_agenda;

		public ChildViewHolder(View item) {

			textView_1 = (TextView) item.findViewById(R.id.textView1);

			textView_3 = (TextView) item.findViewById(R.id.textView3);

			textView_4 = (TextView) item.findViewById(R.id.textView4);

			textView_5 = (TextView) item.findViewById(R.id.textView5);

			textView_6 = (TextView) item.findViewById(R.id.textView6);

			agenda_session_status = (ImageView) item
					.findViewById(R.id.agenda_session_status);

			addto_my_agenda = (ImageView) item
					.findViewById(R.id.agenda_addagenda);
		}
	}
}
