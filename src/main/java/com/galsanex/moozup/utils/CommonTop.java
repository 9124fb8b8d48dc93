package com.galsanex.moozup.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

// SKELETON: filled by its issue
public class CommonTop {
	public ImageView eventhomeButton;
	public View agendaline, feedline, peopleline, partnersline;
	public TextView feedNotificationCount;
	public CommonTop(Context context) {
	}
	public void touch(View rootView, Activity activity, FragmentManager fragmentManager) {
	}
}
