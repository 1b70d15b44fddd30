/*
 * Builds a 48dp white bar with a centred 18sp title and a back text at the left edge, hidden until
 * showLeft. The back text finishes the screen the bar was created with.
 */
package com.calvetra.itrytryc.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvetra.itrytryc.R;
import com.peldevia.utils.DensityUtils;

/** The title bar at the top of each screen: a title in the middle, a back button at the left. */
public class TabTitleBar extends RelativeLayout {
	TextView mTitle, mLeft;

	public TabTitleBar(final Context context) {
		super(context);
		// These params apply when a parent adds the bar without its own, as BaseActivity does. For
		// example, at density 2 the bar is 96px high.
		setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 48)));
		setBackgroundColor(Color.WHITE);
		mTitle = new TextView(context);
		mTitle.setTextColor(Color.BLACK);
		mTitle.setTextSize(18);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(CENTER_IN_PARENT);
		addView(mTitle, params);

		mLeft = new TextView(context);
		mLeft.setText("返回");
		mLeft.setTextColor(getResources().getColor(R.color.tab_check));
		mLeft.setTextSize(16);
		mLeft.setGravity(Gravity.CENTER);
		mLeft.setPadding(DensityUtils.dp2px(context, 10), 0, DensityUtils.dp2px(context, 10), 0);
		mLeft.setVisibility(GONE);
		// The context must be an Activity, or the cast in this handler throws on a tap.
		mLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((Activity) context).finish();
			}
		});
		addView(mLeft, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setTitle(int resId) {
		mTitle.setText(resId);
	}

	/** Shows the back button, which closes the screen. */
	public void showLeft() {
		mLeft.setVisibility(VISIBLE);
	}
}
