/*
 * Shows the people the user can start conversations with in a grid, fetched from the server for
 * the current event and filtered through a SearchView. The static onTaskFinish works on static
 * fields (grid, defaultLayout, mContext, adapter, resultArray), so a reply can only be shown after
 * onAttach and onCreateView have set them, and each new instance overwrites them. onStart sends
 * the request, and the reply either installs a new grid adapter or reveals the empty-state layout.
 * Each of onPause, onStop, onDetach and onDestroy empties the application's chat-friend id list
 * and resets SlidingListAdapter.FLAG when that list is non-empty.
 */
package com.galsanex.moozup.fragments;

import android.app.ActionBar;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.bralevo.headstartmoozup.ChattingRequestActivity;
import com.bralevo.headstartmoozup.ChooseAnEvent;
import com.bralevo.headstartmoozup.MoozUpApplication;
import com.bralevo.indianstartups.R;
import com.galsanex.moozup.adapters.ChatFriendsAdapter;
import com.galsanex.moozup.adapters.SlidingListAdapter;
import com.galsanex.moozup.gcm.GcmIntentService;
import com.galsanex.moozup.http.InternetStatus;
import com.galsanex.moozup.http.Task;
import com.galsanex.moozup.utils.CustomToastMessageClass;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ChatFriendsFragment extends Fragment implements
		SearchView.OnQueryTextListener, SearchView.OnCloseListener {

	private static GridView grid = null;
	private static Context mContext = null;
	private SearchView search;
	private static ChatFriendsAdapter adapter;
	public static JSONArray resultArray;
	private static LinearLayout defaultLayout;
	private View searchLayout;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;

	}

	/**
	 * Replaces the activity's action bar title with the custom action_bar_title view and sets its
	 * text before inflating this fragment's layout.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
			((Activity) mContext).getActionBar().setDisplayShowTitleEnabled(
					false);
			((Activity) mContext).getActionBar().setDisplayShowCustomEnabled(
					true);
			((Activity) mContext).getActionBar().setCustomView(
					((Activity) mContext).getLayoutInflater().inflate(
							R.layout.action_bar_title, null),
					new ActionBar.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.MATCH_PARENT,
							Gravity.CENTER));
			((TextView) ((Activity) mContext).findViewById(R.id.actionbar_title)).setText("Conversations");

		ChooseAnEvent.f_status = 0;
		
		View view = inflater.inflate(R.layout.chat_friends, container, false);
		grid = (GridView) view.findViewById(R.id.friends_grid);
		
		defaultLayout = (LinearLayout) view.findViewById(R.id.chatfriend_default);
		
		searchLayout = view.findViewById(R.id.conversations_showview);
		SearchManager searchManager = (SearchManager) mContext
				.getSystemService(Context.SEARCH_SERVICE);

		search = (SearchView) view.findViewById(R.id.conversations_search);
		search.setSearchableInfo(searchManager.getSearchableInfo(((Activity) mContext)
				.getComponentName()));
		search.setIconifiedByDefault(false);
		search.setOnQueryTextListener(this);
		search.setOnCloseListener(this);

		// The close button clears the query without submitting it, drops keyboard focus and hides
		// the whole search bar.
		view.findViewById(R.id.conversations_closebutton).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						search.setQuery("", false);
						search.clearFocus();
						searchLayout.setVisibility(View.GONE);
					}
				});

		// Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked for
		// this fragment.
		setHasOptionsMenu(true);
		
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Refetches on every start, so returning to the screen reloads the list.
		getAllMyChatFriends();

	}

	@Override
	public void onDetach() {
		super.onDetach();

		if (((MoozUpApplication) mContext.getApplicationContext())
				.getChatFriendsId().size() > 0) {
			((MoozUpApplication) mContext.getApplicationContext())
					.getChatFriendsId().clear();
			SlidingListAdapter.FLAG = 0;
		}

	}

	@Override
	public void onPause() {
		super.onPause();

		// Whichever of these lifecycle callbacks runs first does the cleanup, and the size check
		// only skips the FLAG reset when nothing was stored.
		if (((MoozUpApplication) mContext.getApplicationContext())
				.getChatFriendsId().size() > 0) {
			((MoozUpApplication) mContext.getApplicationContext())
					.getChatFriendsId().clear();
			SlidingListAdapter.FLAG = 0;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (((MoozUpApplication) mContext.getApplicationContext())
				.getChatFriendsId().size() > 0) {
			((MoozUpApplication) mContext.getApplicationContext())
					.getChatFriendsId().clear();
			SlidingListAdapter.FLAG = 0;
		}

		// Resets the notification badge count to zero when the screen is destroyed.
		GcmIntentService.setBadge(mContext.getApplicationContext(), 0);

	}

	@Override
	public void onStop() {
		super.onStop();

		if (((MoozUpApplication) mContext.getApplicationContext())
				.getChatFriendsId().size() > 0) {
			((MoozUpApplication) mContext.getApplicationContext())
					.getChatFriendsId().clear();
			SlidingListAdapter.FLAG = 0;
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// imgLoader is a static field of ChatFriendsAdapter, so clearing its cache affects every
		// instance of that adapter.
		ChatFriendsAdapter.imgLoader.clearCache();
	}

	/**
	 * Sends the stored username, password and event id (default "0") as a
	 * GetAllPersonsForConversation request. Without a connection only a toast is shown and the
	 * grid keeps its current state.
	 */
	private void getAllMyChatFriends() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("username", MoozUpApplication.get_SP(mContext)
					.getString("username", "").toString());
			jsonObject.put("password", MoozUpApplication.get_SP(mContext)
					.getString("password", "").toString());
			jsonObject.put("conferenceid", MoozUpApplication.get_SP(mContext)
					.getString("EVENT_ID", "0"));

			if (InternetStatus.isWifiOrMobileConnected(mContext)) {
				new Task(mContext, jsonObject, "GetAllPersonsForConversation",
						"MoozupServiceV1.svc/").execute();
			} else {
				new CustomToastMessageClass(mContext, "No internet connection");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * When the application's GET_SOURSE_FLAG is set, parses the reply directly and clears the flag
	 * so the next reply takes the other path. Otherwise it first stores the reply under
	 * GetMyNetworkPeopleResult and, when addOrUpdateRecord returns a positive row id, parses the
	 * copy read back from the table instead.
	 */
	public static void onTaskFinish(String result) {
		try {
			JSONTokener tokener = null;
			JSONObject object = null;
			if (((MoozUpApplication) mContext.getApplicationContext())
					.isGET_SOURSE_FLAG()) {
				tokener = new JSONTokener(result);
				object = (JSONObject) tokener.nextValue();
				((MoozUpApplication) mContext.getApplicationContext())
						.setGET_SOURSE_FLAG(false);
			} else {
				long rowId = ((MoozUpApplication) mContext
						.getApplicationContext())
						.getDb()
						.addOrUpdateRecord(
								"GetMyNetworkPeopleResult",
								result,
								"MoozupDataTable");

				String db_result = result;

				if (rowId > 0) {
					db_result = ((MoozUpApplication) mContext
							.getApplicationContext())
							.getDb()
							.getJSONData(
									"GetMyNetworkPeopleResult",
									"MoozupDataTable");
				}
				tokener = new JSONTokener(db_result);
				object = (JSONObject) tokener.nextValue();
			}

			// The result field holds the array as a string, so it is parsed a second time into a
			// JSONArray. A reply without that field leaves the screen unchanged.
			if (object.has("GetAllPersonsForConversationResult")) {
				resultArray = new JSONArray(
						object.getString("GetAllPersonsForConversationResult"));
				// With entries present, invalidateOptionsMenu re-runs onCreateOptionsMenu so the
				// search item becomes visible.
				if (resultArray.length() > 0) {
					defaultLayout.setVisibility(View.GONE);
					grid.setVisibility(View.VISIBLE);
					adapter = new ChatFriendsAdapter(mContext, resultArray);
					grid.setAdapter(adapter);
					((Activity) mContext).invalidateOptionsMenu();
				} else
				{
					// An empty array hides the grid and shows the default layout, and the menu is
					// not invalidated here.
					grid.setVisibility(View.GONE);
					defaultLayout.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
			// Catches everything, including a ClassCastException when the reply's top level is not
			// a JSON object, and only logs it.
			e.printStackTrace();
		}
	}

	/**
	 * All three search callbacks pass the current text to the adapter's filter and return false,
	 * so the SearchView still runs its default behaviour, such as collapsing on close.
	 */
	@Override
	public boolean onClose() {
		adapter.filterData("");
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		adapter.filterData(query);
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		adapter.filterData(newText);
		return false;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
		inflater.inflate(R.menu.conversations_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
		// Hides the search item while the grid has no rows, which is also the case before the
		// first reply arrives.
		if(grid.getCount() == 0){
			menu.findItem(R.id.conversations_search).setVisible(false);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		switch (item.getItemId()) {
		case R.id.conversations_search:

			// The search item toggles the search bar. Hiding it also clears the query and focus,
			// and showing it expands the SearchView and requests focus so typing can start at
			// once.
			if (searchLayout.getVisibility() == LinearLayout.VISIBLE) {
				searchLayout.setVisibility(View.GONE);
				search.setQuery("", false);
				search.clearFocus();
			} else {
				searchLayout.setVisibility(View.VISIBLE);
				search.setIconifiedByDefault(true);
				search.setFocusable(true);
				search.setIconified(false);
				search.requestFocusFromTouch();
			}

			break;

		case R.id.meeting_add_user:
			
			intent = new Intent(mContext, ChattingRequestActivity.class);
			startActivity(intent);

			break;

		default:
			break;
		}
		// Returns true even for unhandled items, which marks them as consumed.
		return true;
	}

}
