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
		// The view's tag holds the url of the row it now shows, so a recycled row ignores the load
		// of its former row.
		if (imageUrl.equals(avatarImage.getTag())) {
			avatarImage.setImageDrawable(image);
		}
	}

}
