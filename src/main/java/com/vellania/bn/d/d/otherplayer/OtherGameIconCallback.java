/*
 * Sets a loaded game icon on an OtherGameAdapter row only when the path equals the icon's current
 * tag. A null path, or a tag cleared to null, makes it skip, so stale loads leave the row alone.
 */
package com.vellania.bn.d.d.otherplayer;

import android.graphics.drawable.Drawable;

import com.vellania.battlenet.DrawableListener;

class OtherGameIconCallback
  implements DrawableListener
{
  OtherGameIconCallback(OtherGameAdapter otherGameAdapter, OtherGameHolder holder)
  {
    this.adapter = otherGameAdapter;
    this.holder = holder;
  }

  final OtherGameAdapter adapter;
  private final OtherGameHolder holder;

  public void onImageLoaded(String path, Drawable drawable)
  {
    if ((path != null) && (path.equals(this.holder.icon.getTag())))
      this.holder.icon.setImageDrawable(drawable);
  }
}
