package com.vellania.bn.friendlist;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.vellania.battlenet.DrawableListener;

/**
 * Sets a loaded avatar only if the row's avatar tag still equals the URL that was loaded.
 */
class AvatarLoadCallback implements DrawableListener {

    final FriendListAdapter adapter;

    private final FriendViewHolder holder;

    AvatarLoadCallback(FriendListAdapter adapter, FriendViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onImageLoaded(String url, Drawable drawable) {
        // the view may have been recycled for another avatar meanwhile
        String tag = (String) holder.avatarView.getTag();
        // A null URL or null drawable leaves the current image in place. getView sets the tag
        // before any load starts; a row rebound to an item with no URL carries a null tag.
        if (url == null || drawable == null || !url.equals(tag))
            return;
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        holder.avatarView.setImageBitmap(bitmap);
    }
}
