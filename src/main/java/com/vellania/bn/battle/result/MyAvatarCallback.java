/*
 * Sets the own-player avatar of the owning dialog to each drawable the image loader delivers,
 * without reading the URL argument.
 */
package com.vellania.bn.battle.result;

import android.graphics.drawable.Drawable;

import com.vellania.battlenet.DrawableListener;

class MyAvatarCallback implements DrawableListener
{
    /**
     * Dialog whose myAvatar view receives the drawable.
     */
    final RelookResultDialog owner;

    @Override
    public void onImageLoaded(String url, Drawable drawable)
    {
        owner.myAvatar.setImageDrawable(drawable);
    }

    MyAvatarCallback(RelookResultDialog dialog)
    {
        owner = dialog;
    }
}
