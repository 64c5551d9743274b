package com.solrolin.housekeeping.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads images from the network off the main thread and keeps them in a soft cache.
 */
public class AsyncImageLoader {
	public interface ImageCallback {
		void imageLoaded(Drawable imageDrawable, String imageUrl);
	}

	private final Map<String, SoftReference<Drawable>> cache = new HashMap<String, SoftReference<Drawable>>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * The cached drawable of url, or null after starting its download; the callback then runs on
	 * the main thread.
	 */
	public Drawable loadDrawable(final String url, final ImageCallback callback) {
		// A soft reference the collector has cleared counts as a miss, so the image is downloaded
		// again.
		SoftReference<Drawable> ref = cache.get(url);
		if (ref != null && ref.get() != null)
			return ref.get();
		// Each miss starts its own thread, so two calls for one url before the first reply both
		// download it.
		new Thread() {
			public void run() {
				Bitmap bitmap = BitmapUtil.getBitmap(url);
				final Drawable drawable = bitmap == null ? null : new BitmapDrawable(bitmap);
				// Cache writes and the callback both run in this posted task, so the map is only
				// written on the main thread.
				handler.post(new Runnable() {
					public void run() {
						// A failed download is not cached, so the next call tries again; the
						// callback still gets null.
						if (drawable != null)
							cache.put(url, new SoftReference<Drawable>(drawable));
						callback.imageLoaded(drawable, url);
					}
				});
			}
		}.start();
		return null;
	}
}
