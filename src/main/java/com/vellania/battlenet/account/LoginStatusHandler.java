/*
 * Reacts to the outcome of an account-info load for a LoginManager. Every outcome first dismisses
 * the owner's dialog. A failed load or a network error also closes the web dialog, tells the
 * optional callback (login code 2 or onNetWorkError) and shows a network error dialog on
 * LoginManager's activity. A successful load reports login status 1 to the engine.
 */
package com.vellania.battlenet.account;

import com.vellania.battlenet.BattleNetApi;
import com.vellania.battlenet.BattleNetDataCallback;

class LoginStatusHandler
  implements AccountInfoCallback
{
  final LoginManager owner;
  private final BattleNetDataCallback callback;

  LoginStatusHandler(LoginManager owner, BattleNetDataCallback callback)
  {
    this.owner = owner;
    this.callback = callback;
  }

  @Override
  public void onLoadFailed()
  {
    owner.dismissDialog();
    com.vellania.bn.webdialog.DialogManager.getInstance().dismiss();
    if (this.callback != null)
      this.callback.onLoginCallback(2);
    com.vellania.bn.dialog.flow.DialogManager.getInstance().showNetworkErrorDialog(LoginManager.activity);
  }

  @Override
  public void onNetworkError()
  {
    owner.dismissDialog();
    com.vellania.bn.webdialog.DialogManager.getInstance().dismiss();
    if (this.callback != null)
      this.callback.onNetWorkError();
    com.vellania.bn.dialog.flow.DialogManager.getInstance().showNetworkErrorDialog(LoginManager.activity);
  }

  @Override
  public void onLoaded()
  {
    owner.dismissDialog();
    BattleNetApi.BnInitEngine(null).loginStatuNotice(1);
  }

  @Override
  public void onFinished()
  {
    owner.dismissDialog();
  }
}
