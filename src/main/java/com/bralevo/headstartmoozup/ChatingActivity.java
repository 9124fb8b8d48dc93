package com.bralevo.headstartmoozup;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsanex.moozup.utils.ImageLoader;

/**
 * The chat screen of one person (extras NAME and IMG, the photo's path): shows that person. While
 * it is in front chat_status is true, and a "my_chat_call" broadcast shows its sender instead.
 */
public class ChatingActivity extends BackActivity {
	public static boolean chat_status = false;
	private static Activity mActivity = null;
	private ImageLoader imgLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setScreen(R.layout.chating_activity, "Chat");
		mActivity = this;
		imgLoader = new ImageLoader(this, R.drawable.dfl_user);
		showPerson(getIntent().getStringExtra("NAME"), getIntent().getStringExtra("IMG"));
	}

	private void showPerson(String name, String img) {
		((TextView) findViewById(R.id.chating_name)).setText(name);
		imgLoader.DisplayImage(((MoozUpApplication) getApplicationContext()).getIMAGE_URI() + img,
				(ImageView) findViewById(R.id.chating_image));
	}

	private BroadcastReceiver mChatReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showPerson(intent.getStringExtra("NAME"), intent.getStringExtra("IMG"));
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		chat_status = true;
		registerReceiver(mChatReceiver, new IntentFilter("my_chat_call"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		chat_status = false;
		unregisterReceiver(mChatReceiver);
	}

	/** Closes the chat screen last opened. */
	public static void finishActivity() {
		mActivity.finish();
	}
}
