/*
 * Stores strings in one private preferences file named itry, shared by every caller.
 */
package com.peldevia.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Values kept between starts of the app. */
public class SharedUtil {

	static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("itry", Context.MODE_PRIVATE);
	}

	/** The value saved under key, or null. */
	public static String getString(Context context, String key) {
		return preferences(context).getString(key, null);
	}

	public static void putString(Context context, String key, String value) {
		// apply writes to disk in the background, but a following getString already sees the
		// value.
		preferences(context).edit().putString(key, value).apply();
	}
}
