/*
 * Applies an avatar image loaded for a FinishAdapter row. The image is set only while the row's
 * avatar view still has the same URL as its tag, because a recycled row may have been rebound to
 * another record before loading finished.
 */
package com.vellania.bn.d.share;

import android.graphics.drawable.Drawable;

import com.vellania.battlenet.DrawableListener;

class AvatarLoadCallback implements DrawableListener {
	final FinishAdapter adapter;
	private final ViewHolder holder;

	AvatarLoadCallback( FinishAdapter adapter, ViewHolder holder) {
		this.adapter =  adapter; 
		this.holder = holder;
	}

	@Override
	public void onImageLoaded(String url, Drawable drawable) {
		// only apply the image if the view still shows the same url
		String drawableUrl = (String) holder.avatarView
				.getTag();
		if (url != null && drawable != null) {
			if (drawableUrl.equals(url)) {
				holder.avatarView.setImageDrawable(drawable);
			}
		}
	}
}
