// Stand-in for xUtils 2's BitmapUtils (library not served), written from the app's calls: fetches
// an image over HTTP(S) off the main thread and sets it on the ImageView on the main thread,
// keeping fetched images in a small memory cache. A view that was given another URL meanwhile
// keeps the newer one. A failed load shows the configured failure image, if any.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class BitmapUtils {
	private static final int CACHE_SIZE = 64;
	private static final Map<String, Bitmap> CACHE = Collections.synchronizedMap(
			new LinkedHashMap<String, Bitmap>(16, 0.75f, true) {
				@Override
				protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
					return size() > CACHE_SIZE;
				}
			});
	private static final ExecutorService LOADER = Executors.newFixedThreadPool(3, new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "BitmapUtils");
			t.setDaemon(true);
			return t;
		}
	});
	/** The URL each view waits for; touched on the main thread only. */
	private static final Map<ImageView, String> PENDING = new WeakHashMap<ImageView, String>();

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private int loadFailedImage;
	private int readTimeout = 15000;

	public BitmapUtils(Context context) {
		this.context = context;
	}

	public void configDefaultLoadFailedImage(int resId) {
		loadFailedImage = resId;
	}

	public void configDefaultReadTimeout(int timeoutMillis) {
		readTimeout = timeoutMillis;
	}

	/**
	 * This clears only the memory cache, while the library's clearCache also empties its disk
	 * cache.
	 */
	public void clearCache() {
		CACHE.clear();
	}

	public void display(ImageView view, String url) {
		display(view, url, null);
	}

	public void display(final ImageView view, final String url, final BitmapDisplayConfig config) {
		if (url == null || url.length() == 0) {
			PENDING.remove(view);
			showFailed(view, config);
			return;
		}
		Bitmap cached = CACHE.get(url);
		PENDING.put(view, url);
		if (cached != null) {
			PENDING.remove(view);
			view.setImageBitmap(cached);
			return;
		}
		if (config != null && config.getLoadingDrawable() != null) {
			view.setImageDrawable(config.getLoadingDrawable());
		}
		LOADER.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = fetch(url);
				mainHandler.post(new Runnable() {
					public void run() {
						if (bitmap != null) {
							CACHE.put(url, bitmap);
						}
						if (!url.equals(PENDING.get(view))) {
							return;
						}
						PENDING.remove(view);
						if (bitmap != null) {
							view.setImageBitmap(bitmap);
						} else {
							showFailed(view, config);
						}
					}
				});
			}
		});
	}

	private Bitmap fetch(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// The read timeout doubles as the connect timeout here, while the library sets that
			// one through configDefaultConnectTimeout.
			conn.setConnectTimeout(readTimeout);
			conn.setReadTimeout(readTimeout);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void showFailed(ImageView view, BitmapDisplayConfig config) {
		if (config != null && config.getLoadFailedDrawable() != null) {
			view.setImageDrawable(config.getLoadFailedDrawable());
		} else if (loadFailedImage != 0) {
			view.setImageDrawable(context.getResources().getDrawable(loadFailedImage));
		}
	}
}
