package com.vellania.bn.battle.result;

import android.graphics.drawable.Drawable;

import com.vellania.battlenet.DrawableListener;
import com.vellania.bn.widget.imageview.RoundedCornersImage;

class AvatarImageCallback implements DrawableListener
{
    private final RoundedCornersImage avatar;

    AvatarImageCallback(RoundedCornersImage avatar)
    {
        this.avatar = avatar;
    }

    @Override
    public void onImageLoaded(String imageUrl, Drawable drawable)
    {
        // Only a drawable for the URL the row still shows (its tag) replaces the avatar image.
        if (imageUrl != null && imageUrl.equals(avatar.getTag()))
            avatar.setImageDrawable(drawable);
    }
}
