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
        // The URL argument is ignored; whatever drawable arrives replaces the avatar image.
        avatar.setImageDrawable(drawable);
    }
}
