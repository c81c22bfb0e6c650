/*
 * Caches a row's icon, name and time views, found once when OtherGameAdapter inflates the row and
 * stored as its tag.
 */
package com.vellania.bn.d.d.otherplayer;

import android.widget.ImageView;
import android.widget.TextView;

class OtherGameHolder
{
  OtherGameHolder(OtherGameAdapter otherGameAdapter)
  {
    this.adapter = otherGameAdapter;
  }

  final OtherGameAdapter adapter;
  public ImageView icon;
  public TextView nameView;
  public TextView timeView;
}
