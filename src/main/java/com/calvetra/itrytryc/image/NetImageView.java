/*
 * Gives an ImageView a one-call way to show a server picture. All calls that pass no loader share
 * one static loader, and so one cache.
 */
package com.calvetra.itrytryc.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView that shows a picture from the server. */
public class NetImageView extends ImageView {
	static final ImageLoader DEFAULT_LOADER = new ImageLoader();

	public NetImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows the picture at url, loaded by loader, or by a shared one when loader is null. */
	public void LoadUrl(String url, ImageLoader loader) {
		(loader == null ? DEFAULT_LOADER : loader).load(url, this);
	}
}
