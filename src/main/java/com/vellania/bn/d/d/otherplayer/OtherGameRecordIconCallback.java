/*
 * Sets a loaded record avatar on an OtherGameAdapter row only when the path equals the string form
 * of the icon's tag. A null path is skipped, and the tag must be non-null because toString is
 * called on it.
 */
package com.vellania.bn.d.d.otherplayer;

import android.graphics.drawable.Drawable;

import com.vellania.battlenet.DrawableListener;

class OtherGameRecordIconCallback
  implements DrawableListener
{
  OtherGameRecordIconCallback(OtherGameAdapter otherGameAdapter, OtherGameHolder holder)
  {
    this.adapter = otherGameAdapter;
    this.holder = holder;
  }

  final OtherGameAdapter adapter;
  private final OtherGameHolder holder;

  public void onImageLoaded(String path, Drawable drawable)
  {
    if ((path != null) && (path.equals(this.holder.icon.getTag().toString())))
      this.holder.icon.setImageDrawable(drawable);
  }
}
