/*
 * DisplayImage records the latest URL asked for each view and shows the cached bitmap if there is
 * one. Otherwise it shows the placeholder, downloads on a pool shared by all loaders, caches the
 * result and posts it to the main thread. The post only sets the bitmap if the view still wants
 * that URL. memoryCache and executor are static. The view-to-URL map belongs to each loader and
 * holds its views through weak keys.
 */
package com.galsanex.moozup.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows the placeholder at once, then the image of the URL, loaded off the main thread and kept
 * in a memory cache shared by all loaders.
 */
public class ImageLoader {

	private static final Map<String, Bitmap> memoryCache = Collections
			.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * All loaders share these two threads, so further downloads wait in the queue.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(2);

	/**
	 * Weak keys let a view that is no longer referenced elsewhere drop out of the map.
	 */
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final int placeholder;

	public ImageLoader(Context context, int placeholder) {
		this.placeholder = placeholder;
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// Recorded before the cache check, so an older download still running for this view sees a
		// different URL and does not overwrite it.
		imageViews.put(imageView, url);
		Bitmap cached = memoryCache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageResource(placeholder);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				// A failed download leaves the placeholder and caches nothing, so the next call
				// for that URL tries again.
				if (bitmap == null) {
					return;
				}
				// Entries stay until clearCache is called.
				memoryCache.put(url, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// the view may have been recycled for another URL meanwhile
						if (url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private static Bitmap download(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Connecting and reading are each limited to 10,000 ms, that is 10 seconds.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			try {
				// decodeStream returns null for data it cannot decode, which the caller treats
				// like a failed download.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.w("ImageLoader", "no image at " + url);
			return null;
		}
	}

	public void clearCache() {
		memoryCache.clear();
	}
}
