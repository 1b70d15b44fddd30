/*
 * Caches a row's child views by id, so convert looks each one up only once per row view.
 */
package com.peldevia.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/** The views of one SBaseAdapter row, each looked up once and kept. */
public class ViewHolder {
	final View mConvertView;
	final SparseArray<View> mViews = new SparseArray<View>();

	ViewHolder(View convertView) {
		mConvertView = convertView;
		convertView.setTag(this);
	}

	@SuppressWarnings("unchecked")
	public <V extends View> V getView(int id) {
		View view = mViews.get(id);
		if (view == null) {
			view = mConvertView.findViewById(id);
			// A missing id caches null and is searched again on the next call. V must match the
			// view's class, or the assignment at the caller throws.
			mViews.put(id, view);
		}
		return (V) view;
	}

	public void setText(int id, String text) {
		TextView view = getView(id);
		view.setText(text);
	}
}
