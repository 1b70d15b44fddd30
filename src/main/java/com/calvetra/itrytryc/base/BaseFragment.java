/*
 * Lets a subclass build its view in onCreateContentView with mInflater and mContext already set,
 * and optionally put a title bar at the top of that view.
 */
package com.calvetra.itrytryc.base;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvetra.itrytryc.views.TabTitleBar;

/** A fragment that builds its view in onCreateContentView and may put a title bar on top of it. */
public abstract class BaseFragment extends Fragment {
	protected View mContentView;
	protected LayoutInflater mInflater;
	protected Context mContext;
	protected TabTitleBar mTitlebar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mInflater = inflater;
		mContext = getActivity();
		// mInflater and mContext are assigned before this call, so the subclass can use them while
		// it builds its view.
		return onCreateContentView(inflater, container, savedInstanceState);
	}

	public abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	/** Puts mTitlebar at the top of mContentView, a vertical LinearLayout. */
	protected void addFragTitleBar() {
		// mContentView must already be assigned by the subclass, or the addView call below throws.
		mTitlebar = new TabTitleBar(mContext);
		((ViewGroup) mContentView).addView(mTitlebar, 0);
	}

	protected int getColor(int id) {
		return getResources().getColor(id);
	}
}
