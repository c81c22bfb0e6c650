package com.vellania.bn.d.d.otherplayer;

import android.view.View;

import com.vellania.battlenet.R;
import com.vellania.bn.webdialog.AuthManager;
import com.vellania.bn.webdialog.DialogManager;

class OtherGameInviteClickListener
  implements View.OnClickListener
{
  OtherGameInviteClickListener(OtherGameAdapter otherGameAdapter,UserStrings game)
  {
    this.adapter = otherGameAdapter;
    this.game=game;
  }

  final OtherGameAdapter adapter;
  private final UserStrings game;

  /**
   * Opens the download dialog for the game's url with the bngame title, then clears AuthManager's
   * listener, as InviteHandler does.
   */
  public void onClick(View v)
  {
	  DialogManager.getInstance().showDownload(this.adapter.context, this.game.url, this.adapter.context.getString(R.string.bngame));
	    AuthManager.getInstance().clearListener();
	  }
  }
