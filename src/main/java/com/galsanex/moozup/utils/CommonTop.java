package com.galsanex.moozup.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.headstartmoozup.MoozUpApplication;
import com.bralevo.indianstartups.R;
import com.galsanex.moozup.fragments.AgendaFragment;
import com.galsanex.moozup.fragments.EventHomeFragment;
import com.galsanex.moozup.fragments.FeedFragment;
import com.galsanex.moozup.fragments.PartnersFragment;
import com.galsanex.moozup.fragments.PeopleFragment;

/**
 * The top tab bar of the event screens: home, agenda, feed (with its count), directory and
 * sponsors. Each tab opens its screen as the drawer row of the same position does.
 */
public class CommonTop {
	public ImageView eventhomeButton;
	public View agendaline, feedline, peopleline, partnersline;
	public TextView feedNotificationCount;
	private View homeline;

	/** Finds the bar in the activity's views (the bar of the screen now shown). */
	public CommonTop(Context context) {
		find(((Activity) context).getWindow().getDecorView());
	}

	/** Binds the bar in rootView; each tab replaces frame_container with its screen. */
	public void touch(View rootView, final Activity activity, final FragmentManager fragmentManager) {
		find(rootView);
		View[] tabs = { homeline, agendaline, feedline, peopleline, partnersline };
		for (int i = 0; i < tabs.length; i++) {
			final int position = i + 1;
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Fragment fragment;
					switch (position) {
					case 2:
						fragment = new AgendaFragment();
						break;
					case 3:
						fragment = new FeedFragment();
						break;
					case 4:
						fragment = new PeopleFragment();
						break;
					case 5:
						fragment = new PartnersFragment();
						break;
					default:
						fragment = new EventHomeFragment();
						break;
					}
					((MoozUpApplication) activity.getApplication()).setFragment_index(position);
					fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commitAllowingStateLoss();
				}
			});
		}
	}

	private void find(View v) {
		eventhomeButton = (ImageView) v.findViewById(R.id.top_home_button);
		homeline = v.findViewById(R.id.top_home_line);
		agendaline = v.findViewById(R.id.top_agenda_line);
		feedline = v.findViewById(R.id.top_feed_line);
		peopleline = v.findViewById(R.id.top_people_line);
		partnersline = v.findViewById(R.id.top_partners_line);
		feedNotificationCount = (TextView) v.findViewById(R.id.top_feed_count);
	}
}
