package com.vellania.bn.d.d.otherplayer;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class PlayerUrlClickListener
  implements View.OnClickListener
{
  PlayerUrlClickListener(PlayerAdapter playerAdapter,UserStrings game)
  {
    this.adapter = playerAdapter;
    this.game=game;
  }

  final PlayerAdapter adapter;
  private final UserStrings game;

  public void onClick(View v)
  {
	  // The url is parsed as a URI and handed to whatever app handles ACTION_VIEW for it.
	  Uri uri = Uri.parse(this.game.url);
	  Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	  this.adapter.context.startActivity(intent);
  }
}
