/*
 * Fills a ViewFlipper with one centre-cropped NetImageView per ImageBean, all loaded through the
 * shared default loader. startScroll turns on automatic flipping.
 */
package com.calvetra.itrytryc.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.calvetra.itrytryc.bean.ImageBean;
import com.calvetra.itrytryc.image.NetImageView;

import java.util.List;

/** A carousel: one picture per ImageBean, turning to the next by itself after startScroll. */
public class TurnView extends ViewFlipper {
	List<ImageBean> mList;

	public TurnView(Context context, List<ImageBean> list) {
		// The cast picks the AttributeSet constructor, because a bare null would match both
		// constructors.
		this(context, (AttributeSet) null);
		setImgData(list);
	}

	public TurnView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows list, unless it is already shown, so a rebound header keeps its place. */
	public void setImgData(List<ImageBean> list) {
		// Compared by identity, so a different list with equal contents still rebuilds the
		// children.
		if (list == mList)
			return;
		mList = list;
		removeAllViews();
		for (ImageBean bean : list) {
			NetImageView image = new NetImageView(getContext(), null);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.LoadUrl(bean.getImgurl(), null);
			addView(image);
		}
	}

	public void startScroll() {
		startFlipping();
	}
}
