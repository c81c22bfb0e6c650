/*
 * Puts a loaded image into the dialog's avatar view, but only when the load key equals that view's
 * tag.
 */
package com.vellania.bn.d.d.otherplayer;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.vellania.battlenet.DrawableListener;

class AvatarImageCallback implements DrawableListener {
	@Override
	public void onImageLoaded(String key, Drawable drawable) {
		if (key != null && key.equals(this.outer.avatarView.getTag())) {
			try {
				// This cast fails for any drawable that is not a BitmapDrawable, and the empty
				// catch then leaves the current image in place.
				Bitmap bitmap = ((BitmapDrawable) drawable)
						.getBitmap();

				this.outer.avatarView.setImageBitmap(bitmap);
			} catch (Exception localException) {
			}
		}
	}

	final UserInfoDialog outer;

	AvatarImageCallback(UserInfoDialog outer) {
		this.outer = outer;
	}
}
