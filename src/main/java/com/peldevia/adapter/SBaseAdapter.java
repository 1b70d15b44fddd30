/*
 * Keeps the rows in a list and builds each row view from one layout, reusing a recycled view
 * through the ViewHolder stored in its tag. Subclasses implement convert to fill the holder for
 * each item.
 */
package com.peldevia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** An adapter whose rows are one layout, filled for each item by convert. */
public abstract class SBaseAdapter<T> extends BaseAdapter {
	protected Context mContext;
	int mLayoutId;
	List<T> mList = new ArrayList<T>();

	public SBaseAdapter(Context context, int layoutId) {
		mContext = context;
		mLayoutId = layoutId;
	}

	public abstract void convert(ViewHolder holder, T item);

	/** Shows mlist in place of the current rows. */
	public void appendList(List<T> mlist) {
		// Keeps the caller's list itself, not a copy, so a later addList grows that same list.
		mList = mlist;
		notifyDataSetChanged();
	}

	/** Adds mlist after the current rows. */
	public void addList(List<T> mlist) {
		mList.addAll(mlist);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new ViewHolder tags its own view, which is how a recycled convertView yields its
		// holder here.
		ViewHolder holder = convertView == null
				? new ViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false))
				: (ViewHolder) convertView.getTag();
		convert(holder, getItem(position));
		return holder.mConvertView;
	}
}
