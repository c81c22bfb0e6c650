/*
 * Sets a loaded avatar on a list row only when the load key equals the avatar's current tag, so an
 * image for a key the row no longer carries is dropped.
 */
package com.vellania.bn.d.d.otherplayer;

import android.graphics.drawable.Drawable;

import com.vellania.battlenet.DrawableListener;

class AvatarCallback implements DrawableListener {
	@Override
	public void onImageLoaded(String key, Drawable drawable) {
		// The tag must be set before loading, since toString() is called on it.
		if (key != null && key.equals(this.holder.avatar.getTag().toString())) {
			this.holder.avatar.setImageDrawable(drawable);
		}
	}

	final PlayerAdapter outer;
	private final ViewHolder holder;

	AvatarCallback(PlayerAdapter outer, ViewHolder holder) {
		this.outer = outer;
		this.holder = holder;
	}
}
