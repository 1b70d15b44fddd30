/*
 * Stacks a ListView, a centred no-data text and a 40dp status bar at the bottom in one
 * FrameLayout. Three things call the listener: a pull of more than 80dp that starts at the top,
 * reaching the last row, or a tap on the status bar. The caller must answer with
 * setRefreshComplete, setLoadMoreComplete or setLoadFailure, and until then mLoading blocks any
 * further load. setAdapter and setOnRefreshAndLoadMoreListener must be called before the user can
 * touch the list, because the handlers use both.
 */
package com.calvetra.itrytryc.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peldevia.adapter.SBaseAdapter;
import com.peldevia.utils.DensityUtils;

import java.util.List;

/** A ListView that refreshes when pulled down and loads more at its end; a status line shows loads and failures. */
public class SListViewLayout<T> extends FrameLayout {

	public interface OnRefreshAndLoadMoreListener {
		void onRefresh();

		void LoadMore();
	}

	ListView mListView;
	TextView mNoDataText, mStatusText;
	SBaseAdapter<T> mAdapter;
	OnRefreshAndLoadMoreListener mListener;
	boolean mCanLoadMore, mLoading;
	/** The row count of the last load-more since a refresh, not asked twice. */
	int mLoadMoreAt = -1;
	float mDownY = -1;

	public SListViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mListView = new ListView(context);
		addView(mListView);
		mNoDataText = new TextView(context);
		addView(mNoDataText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		mStatusText = new TextView(context);
		mStatusText.setGravity(Gravity.CENTER);
		mStatusText.setBackgroundColor(0xFFEEEEEE);
		mStatusText.setVisibility(GONE);
		addView(mStatusText, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 40), Gravity.BOTTOM));
		mStatusText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retries as a refresh when there are no rows, and as another load-more otherwise.
				if (!mLoading)
					load(mAdapter.getCount() == 0);
			}
		});

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// visibleItemCount > 0 stops an empty list, where 0 >= 0 holds, from loading. For
				// example, reaching the end of 10 rows sets mLoadMoreAt to 10, so after a failure
				// the same end does not load again until the bar is tapped. After a success, 20
				// rows fire again.
				if (mCanLoadMore && !mLoading && visibleItemCount > 0 && totalItemCount != mLoadMoreAt
						&& firstVisibleItem + visibleItemCount >= totalItemCount) {
					mLoadMoreAt = totalItemCount;
					load(false);
				}
			}
		});
		mListView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// The list counts as at the top when the first row is fully shown, or when it
					// is empty. mDownY of -1 marks a gesture that did not start at the top, so its
					// release never refreshes.
					boolean atTop = mListView.getFirstVisiblePosition() == 0
							&& (mListView.getChildCount() == 0 || mListView.getChildAt(0).getTop() >= 0);
					mDownY = atTop ? event.getY() : -1;
				} else if (event.getAction() == MotionEvent.ACTION_UP && mDownY >= 0 && !mLoading
						&& event.getY() - mDownY > DensityUtils.dp2px(getContext(), 80)) {
					load(true);
				}
				// Returning false lets the list still handle the touch and scroll normally.
				return false;
			}
		});
	}

	void load(boolean refresh) {
		// Set before the listener runs, so a listener that completes at once still ends with
		// mLoading false.
		mLoading = true;
		mStatusText.setText("加载中…");
		mStatusText.setVisibility(VISIBLE);
		if (refresh)
			mListener.onRefresh();
		else
			mListener.LoadMore();
	}

	void loaded() {
		mLoading = false;
		mStatusText.setVisibility(GONE);
		mNoDataText.setVisibility(mAdapter.getCount() == 0 ? VISIBLE : GONE);
	}

	public ListView getListView() {
		return mListView;
	}

	public TextView getNoDataText() {
		return mNoDataText;
	}

	public void setAdapter(SBaseAdapter<T> adapter) {
		mAdapter = adapter;
		mListView.setAdapter(adapter);
	}

	public void setOnRefreshAndLoadMoreListener(OnRefreshAndLoadMoreListener listener) {
		mListener = listener;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		mCanLoadMore = canLoadMore;
	}

	/** Shows list in place of the rows. */
	public void setRefreshComplete(List<T> list) {
		mAdapter.appendList(list);
		// Reset so the first time the end is reached after a refresh, it loads again even if the
		// row count equals the old mark.
		mLoadMoreAt = -1;
		loaded();
	}

	/** Adds list after the rows. */
	public void setLoadMoreComplete(List<T> list) {
		mAdapter.addList(list);
		loaded();
	}

	public void setLoadFailure() {
		loaded();
		// loaded() has just hidden the bar, so it is shown again with the retry text. mLoading is
		// now false, so a tap retries.
		mStatusText.setText("加载失败，点击重试");
		mStatusText.setVisibility(VISIBLE);
	}
}
