/*
 * Puts an asynchronously loaded avatar's bitmap into a row's avatar view, but only if the view's
 * url tag still matches the loaded url.
 */
package com.vellania.bn.friendlist3;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.vellania.battlenet.DrawableListener;

class AvatarLoadCallback implements DrawableListener {

	private final ViewHolder holder;
	final FriendRankAdapter adapter;

	AvatarLoadCallback(FriendRankAdapter adapter, ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onImageLoaded(String imageUrl, Drawable drawable) {
		// getView sets this tag each bind, so a recycled row now showing another friend drops
		// stale images.
		String text = (String) holder.avatarView.getTag();
		// Only apply the image if the view still shows the same avatar url
		if (imageUrl != null && imageUrl.equals(text) && drawable != null) {
			Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
			holder.avatarView.setImageBitmap(bmp);
		}
	}

}
