/*
 * Sets an avatar image on one list row once the image loader delivers it, finding the row's holder
 * in the adapter by position.
 */
package com.vellania.bn.friendlist2;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.vellania.battlenet.DrawableListener;

class AvatarLoadCallback implements DrawableListener {

    final FriendChallengeAdapter adapter;

    private final int position;

    AvatarLoadCallback(FriendChallengeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onImageLoaded(String avatarUrl, Drawable drawable) {
        String url = (String)adapter.holders[position].avatarView.getTag();
        // The avatar view's tag holds the URL last bound to this row. If it no longer matches, the
        // row was rebound to another record while loading, so the late image is dropped.
        if(avatarUrl!=null && drawable!=null && avatarUrl.equals(url)) {
            Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
            adapter.holders[position].avatarView.setImageBitmap(bitmap);
        }

    }
}
