/*
 * Delivers the outcome of the other-games fetch to its GameListActivity. Loaded games are cached
 * and bound through refresh. Errors and a missing network show the network error dialog. Every
 * path hides the progress bar.
 */
package com.vellania.bn.d.d.gamelist;

import com.vellania.bn.dialog.flow.DialogManager;
import com.vellania.bn.d.d.otherplayer.UserStrings;
import com.vellania.bn.d.d.feedback.OtherGamesCallback;

class GameLoadHandler
  implements OtherGamesCallback
{
  GameLoadHandler(GameListActivity gameListActivity)
  {
    this.activity = gameListActivity;
  }

  final GameListActivity activity;

  public void onGamesLoaded(UserStrings[] games)
  {
    this.activity.hideProgress();
    // A null answer leaves games unset, so the list stays as it was and the next refresh fetches
    // again.
    if (games != null)
    {
      this.activity.games = games;
      this.activity.refresh();
    }
  }

  public void onError()
  {
    DialogManager.getInstance().showNetworkErrorDialog(this.activity.context);
    this.activity.hideProgress();
  }

  public void onNoNetwork()
  {
    DialogManager.getInstance().showNetworkErrorDialog(this.activity.context);
    this.activity.hideProgress();
  }
}
