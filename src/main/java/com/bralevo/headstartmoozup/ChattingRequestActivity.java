package com.bralevo.headstartmoozup;

import android.os.Bundle;
import android.widget.GridView;

import com.galsanex.moozup.adapters.ChatFriendsAdapter;
import com.galsanex.moozup.fragments.PeopleFragment;

import org.json.JSONArray;

/** Starting a chat: the event's directory people; a tap opens the chat with that person. */
public class ChattingRequestActivity extends BackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setScreen(R.layout.chatting_request, "New Conversation");
		PeopleFragment.getDirectory(this);
	}

	@Override
	protected void showDirectory(JSONArray people) {
		((GridView) findViewById(R.id.chatting_request_grid)).setAdapter(new ChatFriendsAdapter(this, people));
	}
}
