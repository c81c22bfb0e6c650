/*
 * Applies an avatar that finished loading in the background to a list row. It does so only while
 * that row's avatar view is still tagged with the same url, because the adapter reuses row views
 * for other friends.
 */
package com.vellania.battlenet.invite;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.vellania.battlenet.DrawableListener;

class AvatarLoadListener implements DrawableListener {
	final InviteFriendAdapter adapter;
	private final InviteViewHolder holder;
	
	AvatarLoadListener(InviteFriendAdapter adapter, InviteViewHolder holder) {
		super();
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onImageLoaded(String url, Drawable drawable) {
		String tag = (String) holder.avatarView.getTag();

		// only apply the image if the view still shows the same url
		if (url != null && drawable != null) {
			if (url.equals(tag)) {
				// The cast means the loader has to hand back a BitmapDrawable here.
				Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
				holder.avatarView.setImageBitmap(bitmap);
			}
		}
	}
}
