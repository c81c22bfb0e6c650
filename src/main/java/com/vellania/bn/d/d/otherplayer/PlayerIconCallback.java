/*
 * Sets a loaded game icon on a PlayerAdapter row only when the path equals the avatar's current
 * tag, so a recycled row ignores loads for its earlier content. A null path is ignored, and the
 * tag must be non-null.
 */
package com.vellania.bn.d.d.otherplayer;

import android.graphics.drawable.Drawable;

import com.vellania.battlenet.DrawableListener;

class PlayerIconCallback
  implements DrawableListener
{
  PlayerIconCallback(PlayerAdapter playerAdapter, ViewHolder holder)
  {
    this.adapter = playerAdapter;
    this.holder = holder;
  }

  final PlayerAdapter adapter;
  private final ViewHolder holder;

  public void onImageLoaded(String path, Drawable drawable)
  {
    if ((path != null) && (path.equals(this.holder.avatar.getTag().toString())))
      this.holder.avatar.setImageDrawable(drawable);
  }
}
