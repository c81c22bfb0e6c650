package com.vellania.battlenet.account;

import com.vellania.battlenet.BattleNetDataCallback;
import com.vellania.bn.webdialog.AuthCallback;

class LoginResultHandler
  implements AuthCallback
{
  final LoginManager owner;
  private final int requestType;
  private final BattleNetDataCallback loginCallback;

  LoginResultHandler(LoginManager owner, BattleNetDataCallback callback, int requestType)
  {
    this.owner = owner;
    this.loginCallback = callback;
    this.requestType = requestType;
  }

  @Override
  public void onAuthFailed()
  {
    // A failure reports code 2 and a cancel reports code 3; a null callback is skipped.
    if (this.loginCallback != null)
      this.loginCallback.onLoginCallback(2);
  }

  @Override
  public void onUserInfo(String userKey, String userName, String token)
  {
    // Any current session is ended before the new user key, token and request type are stored, so
    // the stored login info always belongs to this new login.
    if (owner.isLoggedIn()) {
      owner.logout();
    }
    AccountInfo.setLoginInfo(userKey, token, requestType);
    // The user is refreshed only for a non-empty user key; otherwise this method never calls the
    // callback.
    if ((userKey != null) && (userKey.length() > 0))
      owner.refreshUser(loginCallback);
  }

  @Override
  public void onCancel()
  {
    if (this.loginCallback != null)
      this.loginCallback.onLoginCallback(3);
  }

  @Override
  public void onClose()
  {
  }

  @Override
  public void onType(int type)
  {
  }
}
