/*
 * Sets the opponent avatar of the owning dialog to each drawable the image loader delivers,
 * without reading the URL argument.
 */
package com.vellania.bn.battle.result;

import android.graphics.drawable.Drawable;

import com.vellania.battlenet.DrawableListener;

class HisAvatarCallback implements DrawableListener
{
    /**
     * Dialog whose hisAvatar view receives the drawable.
     */
    final RelookResultDialog owner;

    @Override
    public void onImageLoaded(String url, Drawable drawable)
    {
        owner.hisAvatar.setImageDrawable(drawable);
    }

    HisAvatarCallback(RelookResultDialog dialog)
    {
        owner = dialog;
    }
}
