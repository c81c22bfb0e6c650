/*
 * Answers a game row click by opening the download dialog for the game's url, titled with the
 * bngame string, then clearing AuthManager's listener.
 */
package com.vellania.bn.d.d.gamelist;

import com.vellania.battlenet.R;
import com.vellania.bn.webdialog.AuthManager;
import com.vellania.bn.webdialog.DialogManager;

class InviteHandler
  implements InviteListener
{
  InviteHandler(GameListActivity gameListActivity)
  {
    this.activity = gameListActivity;
  }

  final GameListActivity activity;

  public void onInvite(String url)
  {
    DialogManager.getInstance().showDownload(this.activity.context, url, this.activity.context.getString(R.string.bngame));
    AuthManager.getInstance().clearListener();
  }
}
