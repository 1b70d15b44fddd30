/*
 * Converts dp to whole pixels, rounding half up: 10dp at density 1.75 is 17.5, plus 0.5 gives 18.
 */
package com.peldevia.utils;

import android.content.Context;

public class DensityUtils {

	/** dp in pixels on this screen, rounded. */
	public static int dp2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
