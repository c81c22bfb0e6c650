/*
 * Puts a loaded game icon into a row only while the icon's tag still equals the loaded url, so a
 * late load for a game the recycled row no longer shows is dropped. url must be non-null, because
 * equals is called on it.
 */
package com.vellania.bn.d.d.gamelist;

import android.graphics.drawable.Drawable;

import com.vellania.battlenet.DrawableListener;

class GameIconCallback
  implements DrawableListener
{
  GameIconCallback(GameListAdapter gameListAdapter, GameViewHolder holder)
  {
    this.adapter = gameListAdapter;
    this.holder = holder;
  }

  final GameListAdapter adapter;
  private final GameViewHolder holder;

  public void onImageLoaded(String url, Drawable drawable)
  {
    if (url.equals(holder.icon.getTag()))
      holder.icon.setImageDrawable(drawable);
  }
}
