/*
 * Pages the event's news feed into three parallel static lists: feedArray holds each post, and
 * likeStatusArray and commentStatusArray hold its like state and comment count at the same index.
 * onCreateView resets paging to the first ten posts and requests them. onTaskFinish appends each
 * returned page, swaps in the post returned by a like or unlike, and reloads everything on any
 * other reply. FeedAdapter draws the rows from these lists and sends like or unlike requests from
 * each row's button.
 */
package com.galsanex.moozup.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevo.headstartmoozup.ChooseAnEvent;
import com.bralevo.headstartmoozup.MoozUpApplication;
import com.bralevo.indianstartups.R;
import com.galsanex.moozup.utils.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The event's news feed, loaded a page at a time. ChooseAnEvent clears the static lists on a switch
 * of event and on a feed push.
 */
public class FeedFragment extends Fragment {
	public static ArrayList<JSONObject> feedArray = new ArrayList<JSONObject>();
	public static ArrayList<Boolean> likeStatusArray = new ArrayList<Boolean>();
	/**
	 * The three lists must stay the same length, since a row is bound by its position in all of
	 * them.
	 */
	public static ArrayList<Integer> commentStatusArray = new ArrayList<Integer>();
	/** The last post of the pages asked for so far. */
	public static int INDEX_COUNT = 10;
	/**
	 * Static so that onTaskFinish can refresh it; null until the first onCreateView.
	 */
	public static BaseAdapter adapter;
	private static Context mContext = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.feed_fragment, container, false);
		ChooseAnEvent.f_status = 0;
		((TextView) getActivity().findViewById(R.id.actionbar_title)).setText("News Feed");
		// the new posts are read here, so the feed badge is cleared
		PreferenceManager.getDefaultSharedPreferences(mContext).edit().putInt("feed_NotificationCount", 0).commit();

		// launchEventFragmentPage drops the list on a switch of event
		if (feedArray == null)
			feedArray = new ArrayList<JSONObject>();
		// Each new view starts with one page, so returning to the feed asks only for posts 1 to 10
		// again.
		INDEX_COUNT = 10;
		adapter = new FeedAdapter(inflater);
		ListView feedList = (ListView) rootView.findViewById(R.id.feed_list);
		feedList.setAdapter(adapter);
		feedList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// at the end of a page that has come in whole, the next page while the event has more
				if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
						&& feedArray.size() == INDEX_COUNT
						&& feedArray.size() < ((MoozUpApplication) mContext.getApplicationContext()).getFeed_Max_Items()) {
					// With ten posts shown and a TotalCount of 25, this makes INDEX_COUNT 20 and
					// asks for posts 11 to 20. While they are in flight, size is 10 and not 20, so
					// further scroll events send nothing. Later 21 to 30 are asked, only 5 arrive,
					// and the size of 25 neither equals 30 nor is below 25, so paging stops.
					INDEX_COUNT = INDEX_COUNT + 10;
					getListItems(INDEX_COUNT - 9, INDEX_COUNT);
				}
			}
		});
		((MoozUpApplication) mContext.getApplicationContext()).setShow_progress(true);
		// reload clears the lists before asking, because NewsFeedResult is appended rather than
		// replacing them.
		reload();
		return rootView;
	}

	/** Asks the event's posts start..end (counted from 1, newest first). */
	public static void getListItems(int start, int end) {
		EventRequest.send(mContext, "NewsFeed", "startindex", Integer.toString(start), "endindex",
				Integer.toString(end));
	}

	/** Reads the pages asked for so far again. */
	private static void reload() {
		feedArray.clear();
		likeStatusArray.clear();
		commentStatusArray.clear();
		// Asks for every post up to INDEX_COUNT in one request, e.g. posts 1 to 30 after three
		// pages, so the list is rebuilt at its current length.
		getListItems(1, INDEX_COUNT);
	}

	public static void onTaskFinish(String result) {
		try {
			JSONObject json = (JSONObject) new JSONTokener(result).nextValue();
			if (json.has("NewsFeedResult")) {
				JSONObject page = json.getJSONObject("NewsFeedResult");
				((MoozUpApplication) mContext.getApplicationContext()).setFeed_Max_Items(page.getInt("TotalCount"));
				JSONArray feeds = page.getJSONArray("Feeds");
				for (int i = 0; i < feeds.length(); i++) {
					feedArray.add(feeds.getJSONObject(i));
					likeStatusArray.add(feeds.getJSONObject(i).getBoolean("IsLiked"));
					commentStatusArray.add(feeds.getJSONObject(i).getInt("CommentCount"));
				}
			} else if (json.has("statuslikeResult") || json.has("statusunlikeResult")) {
				// the reply is the post as it now stands
				JSONObject post = json.optJSONObject(json.has("statuslikeResult") ? "statuslikeResult" : "statusunlikeResult");
				// Every entry with the same NewsFeedId is replaced, so a post listed twice is
				// updated in both places.
				for (int i = 0; i < feedArray.size(); i++) {
					if (feedArray.get(i).getInt("NewsFeedId") == post.getInt("NewsFeedId")) {
						feedArray.set(i, post);
						likeStatusArray.set(i, post.getBoolean("IsLiked"));
						commentStatusArray.set(i, post.getInt("CommentCount"));
					}
				}
			} else {
				// a comment deleted or a poll answered changes a post: the list is read again
				reload();
			}
			// Checked because onTaskFinish is static and may run before any view has created the
			// adapter.
			if (adapter != null)
				adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** A list of JSON rows in one row layout, each row with its view holder. */
	abstract static class RowAdapter extends BaseAdapter implements View.OnClickListener {
		private final LayoutInflater inflater;
		private final int layout;

		RowAdapter(LayoutInflater inflater, int layout) {
			this.inflater = inflater;
			this.layout = layout;
		}

		/**
		 * Subclasses supply the list, how to build a holder from a fresh row, and how to fill that
		 * holder from one item. Because getCount and getItem read rows() each time, changes to the
		 * list appear after notifyDataSetChanged.
		 */
		abstract ArrayList<JSONObject> rows();

		abstract Object holder(View row);

		abstract void bind(Object holder, JSONObject item, int position);

		@Override
		public int getCount() {
			return rows().size();
		}

		@Override
		public Object getItem(int position) {
			return rows().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(layout, parent, false);
				// The holder is built once per inflated row and kept in its tag; recycled rows
				// reuse it, so bind must set every view on each call.
				convertView.setTag(holder(convertView));
			}
			bind(convertView.getTag(), rows().get(position), position);
			return convertView;
		}
	}

	private static class FeedAdapter extends RowAdapter {
		private final ImageLoader imgLoader = new ImageLoader(mContext, R.drawable.dfl_user);

		FeedAdapter(LayoutInflater inflater) {
			super(inflater, R.layout.feed_item);
		}

		@Override
		ArrayList<JSONObject> rows() {
			return feedArray;
		}

		@Override
		Object holder(View row) {
			return new ViewHolder(row);
		}

		@Override
		void bind(Object tag, JSONObject post, int position) {
			ViewHolder holder = (ViewHolder) tag;
			// Both photo paths are relative and get the application's IMAGE_URI as prefix.
			String imageUri = ((MoozUpApplication) mContext.getApplicationContext()).getIMAGE_URI();
			holder.userName.setText(post.optString("PersonName"));
			holder.postedDate.setText(post.optString("PostedDate"));
			holder.message.setText(post.optString("Message"));
			imgLoader.DisplayImage(imageUri + post.optString("PhotoPath"), holder.userImage);
			// Visibility is set in both branches because a recycled row may still carry the state
			// of another post.
			if (post.optString("PostedImage").length() > 0) {
				holder.postedImage.setVisibility(View.VISIBLE);
				imgLoader.DisplayImage(imageUri + post.optString("PostedImage"), holder.postedImage);
			} else {
				holder.postedImage.setVisibility(View.GONE);
			}
			// LikeCount comes from the post itself, but the comment count and the like state come
			// from the parallel lists at this position.
			holder.likeCount.setText(post.optInt("LikeCount") + " Likes");
			holder.commentCount.setText(commentStatusArray.get(position) + " Comments");
			holder.like.setText(likeStatusArray.get(position) ? "Unlike" : "Like");
			// The tag carries the row position that onClick reads back, since this adapter is the
			// single listener for every row's button.
			holder.like.setTag(position);
			holder.like.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// The reply returns to onTaskFinish as the updated post, which replaces this row and
			// so changes the button text.
			int position = (Integer) v.getTag();
			// a post I like is unliked, any other liked
			EventRequest.send(mContext, likeStatusArray.get(position) ? "statusunlike" : "statuslike",
					"newsfeedid", feedArray.get(position).optString("NewsFeedId"));
		}
	}

	private static class ViewHolder {
		final ImageView userImage, postedImage;
		final TextView userName, postedDate, message, likeCount, commentCount;
		final Button like;

		ViewHolder(View v) {
			userImage = (ImageView) v.findViewById(R.id.feed_user_image);
			postedImage = (ImageView) v.findViewById(R.id.feed_posted_image);
			userName = (TextView) v.findViewById(R.id.feed_user_name);
			postedDate = (TextView) v.findViewById(R.id.feed_posted_date);
			message = (TextView) v.findViewById(R.id.feed_message);
			likeCount = (TextView) v.findViewById(R.id.feed_like_count);
			commentCount = (TextView) v.findViewById(R.id.feed_comment_count);
			like = (Button) v.findViewById(R.id.feed_like);
		}
	}
}
