/*
 * Downloads and decodes pictures on a new thread for each request, then caches and shows them on
 * the main thread. The view's tag holds the url it last asked for, so a result that arrives after
 * the view has been reused for another url is cached but not shown.
 */
package com.calvetra.itrytryc.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/** Loads pictures off the main thread and keeps the recent ones in memory. */
public class ImageLoader {
	/**
	 * Counts entries, not bytes, because sizeOf is not overridden, so the 40 most recently used
	 * bitmaps stay.
	 */
	final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(40);

	/** Shows the picture at url in view, unless view has been given another url by then. */
	public void load(final String url, final ImageView view) {
		view.setTag(url);
		Bitmap cached = mCache.get(url);
		// A cache miss sets null here and clears the old picture, so a reused view shows nothing
		// until its own picture arrives.
		view.setImageBitmap(cached);
		if (cached != null)
			return;
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					if (bitmap == null)
						return;
					handler.post(new Runnable() {

						@Override
						public void run() {
							mCache.put(url, bitmap);
							if (url.equals(view.getTag()))
								view.setImageBitmap(bitmap);
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
