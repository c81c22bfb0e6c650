/*
 * Puts an asynchronously loaded avatar into a rank row, but only while that row's avatar view is
 * still tagged with the requested URL, because the adapter recycles rows and retags them on each
 * bind.
 */
package com.vellania.bn.globalrank;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.vellania.battlenet.DrawableListener;

class AvatarLoadCallback implements DrawableListener {

	private final ViewHolder holder;
	final GlobalRankAdapter adapter;

	AvatarLoadCallback(GlobalRankAdapter globalRankAdapter, ViewHolder holder) {
		this.adapter = globalRankAdapter;
		this.holder = holder;
	}

	@Override
	public void onImageLoaded(String imageUrl, Drawable drawable) {
		// only apply the image if the view still shows the requested url
		if (imageUrl != null && imageUrl.equals(holder.avatarView.getTag()) && drawable != null) {
			// The drawable must be a BitmapDrawable; the cast throws for any other drawable type.
			Bitmap head = ((BitmapDrawable) drawable).getBitmap();
			if (head != null) {
				holder.avatarView.setImageBitmap(head);
			}
		}
	}

}
