/*
 * Re-posts itself every second while time is left, showing the seconds remaining as days and
 * hh:mm:ss. mCounting marks its own setText call, so the override cancels the pending tick only
 * for text set from outside.
 */
package com.calvetra.itrytryc.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Counts down to setTimes, then shows setEndText; text set from outside stops the countdown. */
public class TimeTextView extends TextView implements Runnable {
	long mEndTime;
	String mEndText;
	boolean mCounting;

	public TimeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTimes(long endTime) {
		mEndTime = endTime;
		// Cancels any pending tick first, because run's own setText does not, and two chains would
		// otherwise tick at once.
		removeCallbacks(this);
		run();
	}

	public void setEndText(String endText) {
		mEndText = endText;
	}

	@Override
	public void run() {
		long left = Math.max(0, (mEndTime - System.currentTimeMillis()) / 1000);
		mCounting = true;
		// For example, 90061 seconds left shows 1天01:01:01, and at zero the end text replaces it
		// when one was set.
		setText(left == 0 && mEndText != null ? mEndText
				: String.format("%d天%02d:%02d:%02d", left / 86400, left / 3600 % 24, left / 60 % 60, left % 60));
		mCounting = false;
		if (left > 0)
			postDelayed(this, 1000);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		if (!mCounting)
			removeCallbacks(this);
		super.setText(text, type);
	}
}
