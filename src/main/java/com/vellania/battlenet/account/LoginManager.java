/*
 * Entry point for login, account refresh and logout. login opens a web login dialog and registers
 * a LoginResultHandler with AuthManager, refreshUser shows a loading dialog while AccountInfoApi
 * reloads the account, and logout wipes the stored account data and cookies.
 */
package com.vellania.battlenet.account;

import android.app.Activity;
import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.vellania.battlenet.R;
import com.vellania.battlenet.BattleNetDataCallback;
import com.vellania.battlenet.UrlConfig;
import com.vellania.bn.gameinfo.MyGameInfoStorage;
import com.vellania.bn.webdialog.AuthManager;
import com.vellania.bn.webdialog.DialogManager;
import com.vellania.battlenet.widget.LoadingDialog;

/**
 * Gate class for login events
 */
public class LoginManager {
	static LoginManager instance = null;
	static Activity activity = null;
	
	LoadingDialog loadingDialog = null;
	
	/**
	 * After the first call the activity argument is ignored and the first instance is returned.
	 */
	public static LoginManager getInstance(Activity activity) {
		if (instance == null) {
			instance = new LoginManager(activity);
		}
		return instance;
	}
	
	public LoginManager(Activity activity) {
		LoginManager.activity = activity;
	}
	
	/**
	 * Types 2 and 3 pick their own prompt text. Types 4 and 5 share the visitor text and both load
	 * URL type 4, so type 5 opens the same page as 4 while the handler still gets 5. Any other
	 * type uses the default text and its own number as the URL type.
	 */
	public void login (Activity activity, int type, final BattleNetDataCallback callback) {
		int urlType = type;
		int msgId = R.string.bn_login;
		if (type == 2) {
			msgId = R.string.sinalogin;
		} else if (type == 3) {
			msgId = R.string.tencentlogin;
		} else if (type == 4 || type == 5) {
			msgId = R.string.visitorlogin;
			urlType = 4;
		}
		String txt = activity.getString(msgId);
		String url = UrlConfig.getUrlForType(activity, urlType);
		DialogManager.getInstance().showLogin(activity, url, txt);
		AuthManager.getInstance().setListener(new LoginResultHandler(this, callback, type));
	}

	private void showDialog(Context context) {
		if (loadingDialog == null) {
			// With no dialog yet and a null context, nothing is shown.
			if (context == null) {
				return;
			}
			loadingDialog = new LoadingDialog(context, 0);
		}
		if (!loadingDialog.isShowing()) {
			try {
				loadingDialog.show();
			} catch (Exception e) {
			}
		}
	}
	
	final void dismissDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
	
	void refreshUser(final BattleNetDataCallback callback) {
		// Uses the static activity set by the constructor, not a caller's context.
		showDialog(activity);
		AccountInfoApi.getInstance().load(activity, new LoginStatusHandler(this, callback) );
	}
	
	public void logout() {
		AccountInfo.clear();
		UserInfoDao.getInstance(activity).recreateTables();
		MyGameInfoStorage.getInstance(activity).setMusicOn(true);
		MyGameInfoStorage.getInstance(activity).setVoiceOn(true);
		CookieSyncManager.createInstance(activity);
		CookieManager.getInstance().removeAllCookie();
	}
	
	public boolean isLoggedIn() {
		return UserInfoDao.getInstance(activity).isLoggedIn();
	}
}
