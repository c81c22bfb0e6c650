/*
 * Caches the child views of one game row, found once when the row is inflated, so rebinding a
 * recycled row needs no lookups. url keeps the game that was bound when the row was created.
 */
package com.vellania.bn.d.d.gamelist;

import android.widget.ImageView;
import android.widget.TextView;

public class GameViewHolder
{
	public GameViewHolder(GameListAdapter gameListAdapter)
	{
		this.adapter = gameListAdapter;
	}

	final GameListAdapter adapter;
	ImageView icon;
	TextView nameView;
	TextView descriptionView;
	TextView playerCountView;
	public String url;
}
