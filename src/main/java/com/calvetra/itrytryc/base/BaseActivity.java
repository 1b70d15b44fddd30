/*
 * Gives each screen a vertical LinearLayout with a TabTitleBar on top and the content below it,
 * plus a network helper and an image loader for subclasses. Subclasses call super.onCreate first,
 * then set the title and call setContentView, which adds to the root instead of replacing it.
 */
package com.calvetra.itrytryc.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.calvetra.itrytryc.image.ImageLoader;
import com.calvetra.itrytryc.views.TabTitleBar;
import com.peldevia.utils.NetUtil;

/** A screen with a title bar; setContentView puts the content under it. */
public class BaseActivity extends Activity {
	protected Context mContext;
	protected TabTitleBar mTabTitleBar;
	protected View mContentView;
	protected NetUtil mNetUtil = new NetUtil();
	protected ImageLoader mLoader = new ImageLoader();
	LinearLayout mRoot;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mTabTitleBar = new TabTitleBar(this);
		mRoot = new LinearLayout(this);
		mRoot.setOrientation(LinearLayout.VERTICAL);
		mRoot.addView(mTabTitleBar);
		// Calls Activity's own setContentView, since this class's override would try to add mRoot
		// to itself.
		super.setContentView(mRoot);
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(getLayoutInflater().inflate(layoutResID, mRoot, false));
	}

	@Override
	public void setContentView(View view) {
		mContentView = view;
		// Height 0 with weight 1 makes the content fill whatever height the title bar leaves. Each
		// call adds one more view rather than replacing the last one, and it needs onCreate to
		// have run first.
		mRoot.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
	}
}
