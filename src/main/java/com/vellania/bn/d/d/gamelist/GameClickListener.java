package com.vellania.bn.d.d.gamelist;

import android.view.View;

import com.vellania.bn.d.d.otherplayer.UserStrings;

/**
 * Forwards a row click to the adapter's listener, with the game's url.
 */
class GameClickListener
  implements View.OnClickListener
{
  GameClickListener(GameListAdapter gameListAdapter, UserStrings game)
  {
    this.adapter = gameListAdapter;
    this.game = game;
  }

  final GameListAdapter adapter;
  private final UserStrings game;

  public void onClick(View v)
  {
    this.adapter.listener.onInvite(this.game.url);
  }
}
