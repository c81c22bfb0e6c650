package com.vellania.bn.d.c.powergain;

import android.graphics.drawable.Drawable;

import com.vellania.battlenet.DrawableListener;
import com.vellania.bn.widget.imageview.RoundedCornersImage;

class AvatarLoadCallback implements DrawableListener{
	AvatarLoadCallback(RoundedCornersImage avatarImage){
		this.avatarImage = avatarImage;
	}

	private final RoundedCornersImage avatarImage;

	@Override
	public void onImageLoaded(String imageUrl, Drawable image) {
		// imageUrl is not checked; the drawable goes to the view captured when the row was bound.
		avatarImage.setImageDrawable(image);
	}

}
