/*
 * Works like the Sina callback, but for the Tencent button, and closing the dialog also removes
 * the web cookies.
 */
package com.vellania.battlenet.invite;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.vellania.bn.webdialog.AuthCallback;
import com.vellania.bn.dialog.flow.DialogManager;

class TencentShareCallback implements AuthCallback{
	final InviteMoreTabView owner;
	TencentShareCallback(InviteMoreTabView owner){
		this.owner = owner;
	}
	@Override
	public void onCancel() {
		
	}

	@Override
	public void onAuthFailed() {
		DialogManager.getInstance().showNetworkErrorDialog(owner.getContext());
	}

	@Override
	public void onClose() {
		// Drop the web login session cookies
		CookieSyncManager.createInstance(owner.context);
		// removeAllCookie clears every cookie in the app's WebView cookie store, not only the ones
		// from this login.
		CookieManager cm = CookieManager.getInstance();
		cm.removeAllCookie();
	}

	@Override
	public void onType(int type) {
		owner.showInviteResult(type);
	}
	@Override
	public void onUserInfo(String userKey, String userName, String token) {
		
	}
}
