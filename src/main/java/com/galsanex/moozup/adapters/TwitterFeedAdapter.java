/*
 * Binds one of two tweet lists to list rows, inflating tw_feed_item_layout and caching its child
 * views in a ViewHolder stored as each row's tag. The flag set by the constructor decides, in both
 * getCount and getView, which list is read: 1 for TwitterTweet, 2 for HashTagTwitterTweet. Each
 * row shows the author name, the message text, a profile image loaded through ImageLoader and the
 * creation time reformatted by parseDateToddMMyyyy.
 */
package com.galsanex.moozup.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.bralevo.indianstartups.R;
import com.galsanex.moozup.utils.ImageLoader;
import com.galsanex.twitter.HashTagTwitterTweet;
import com.galsanex.twitter.TwitterTweet;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class TwitterFeedAdapter extends BaseAdapter {

	private Context mContext;
	private int itemCount;
	private LayoutInflater inflater;
	private ArrayList<TwitterTweet> mArray;
	private ArrayList<HashTagTwitterTweet> hArray;
	/**
	 * Selects the backing list, and only 1 and 2 are handled. The constructors store it without
	 * checking it against the list they were given, so callers must pass 1 with a TwitterTweet
	 * list and 2 with a HashTagTwitterTweet list.
	 */
	private long mFlag;

	private ImageLoader imgLoader;

	public TwitterFeedAdapter(Context ctx, ArrayList<TwitterTweet> list,
			int flag) {
		mContext = ctx;
		mArray = list;
		imgLoader = new ImageLoader(mContext, R.drawable.dfl_user);

		this.inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mFlag = flag;

	}

	public TwitterFeedAdapter(Context ctx, ArrayList<HashTagTwitterTweet> list,
			long flag) {
		mContext = ctx;
		hArray = list;
		imgLoader = new ImageLoader(mContext, R.drawable.dfl_user);

		this.inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mFlag = flag;

	}

	@Override
	public int getCount() {
		// itemCount is reassigned only for flags 1 and 2, so any other flag returns its initial 0
		// and the list stays empty.
		if (mFlag == 1) {
			itemCount = mArray.size();
		} else if (mFlag == 2) {
			itemCount = hArray.size();
		}
		return itemCount;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder mViewHolder;

		// Recycled rows reuse the holder from their tag instead of repeating the findViewById
		// lookups.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.tw_feed_item_layout, parent, false);
			mViewHolder = new ViewHolder(convertView);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		// Any exception, such as a null user or image URL reaching trim, skips the remaining
		// setText calls, so a recycled row keeps the previous row's values for those fields.
		try {

			if (mFlag == 1) {

				TwitterTweet tweetObject = mArray.get(position);

				String msg = tweetObject.getText();

				String name = tweetObject.getTwitterUser().getName();

				// A date that fails to parse yields null, which leaves the date view empty.
				mViewHolder.postedDate.setText(parseDateToddMMyyyy(tweetObject
						.getCreatedAt().trim()));

				String imageUrl = tweetObject.getTwitterUser()
						.getProfileImageUrl();

				imgLoader.DisplayImage(imageUrl.trim(), mViewHolder.userImage);

				mViewHolder.userName.setText(name);
				mViewHolder.message.setText(msg);

			} else if (mFlag == 2) {

				HashTagTwitterTweet tweetObject = hArray
						.get(position);

				String msg = tweetObject.getText();

				String name = tweetObject.getTwitterUser().getName();

				mViewHolder.postedDate.setText(parseDateToddMMyyyy(tweetObject
						.getCreatedAt().trim()));

				mViewHolder.userName.setText(name);
				mViewHolder.message.setText(msg);

				// The hashtag tweet's user exposes its picture through getImgUrl rather than
				// getProfileImageUrl.
				String imageUrl = tweetObject.getTwitterUser().getImgUrl();

				imgLoader.DisplayImage(imageUrl.trim(), mViewHolder.userImage);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		mViewHolder.like_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		mViewHolder.comment_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		return convertView;
	}

	class ViewHolder {

		CircularImageView userImage;
		ImageView postedImage;
		TextView userName;
		TextView message;
		TextView postedDate;
		Button like_button;
		Button comment_button;

		public ViewHolder(View item) {

			userImage = (CircularImageView) item
					.findViewById(R.id.tw_feed_UserImage);

			postedImage = (ImageView) item
					.findViewById(R.id.tw_feed_PostedImage);

			userName = (TextView) item.findViewById(R.id.tw_feed_UserName);

			message = (TextView) item.findViewById(R.id.tw_feed_Message);

			postedDate = (TextView) item.findViewById(R.id.tw_feed_postedDate);

			like_button = (Button) item.findViewById(R.id.tw_feed_like);

			comment_button = (Button) item.findViewById(R.id.tw_feed_comment);
		}
	}

	/**
	 * Parses the input with an English locale so day and month names match whatever the device
	 * language, and ZZZZ reads the zone offset. The output uses the default locale and time zone,
	 * so the shown day can differ from the source's when the offset crosses midnight. Returns null
	 * when the text does not match the input pattern.
	 */
	public static String parseDateToddMMyyyy(String time) {
		String inputPattern = "EEE MMM dd HH:mm:ss ZZZZ yyyy";

		String outputPattern = "MMM dd, yyyy";

		SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.ENGLISH);

		SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

		Date date = null;

		String formatted = null;

		try {

			date = inputFormat.parse(time);

			formatted = outputFormat.format(date);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return formatted;

	}

}
