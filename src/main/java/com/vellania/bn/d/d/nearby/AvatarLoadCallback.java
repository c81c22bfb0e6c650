package com.vellania.bn.d.d.nearby;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.vellania.battlenet.R;
import com.vellania.battlenet.DrawableListener;

/**
 * Delivers one avatar load result to the row held by holder.
 */
class AvatarLoadCallback implements DrawableListener {

    final NearbyAdapter adapter;
    private final ViewHolder holder;

	AvatarLoadCallback(NearbyAdapter adapter, ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

	/**
	 * Shows the loaded avatar only if the view is still bound to the same url.
	 */
	@Override
	public void onImageLoaded(String url, Drawable drawable) {
		// A failed load resets to the default head, also only while the tag still names this url.
		if (!url.equals(holder.avatar.getTag())) {
			return;
		}
		if (drawable == null) {
			holder.avatar.setImageResource(R.drawable.general_default_head);
		} else {
			Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
			holder.avatar.setImageBitmap(bmp);
		}
	}

}
