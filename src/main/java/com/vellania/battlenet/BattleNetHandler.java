/*
 * Handler, bound to the looper of the thread that builds BattleNetApi, that acts on BattleNetApi's
 * message codes. It shows or hides the loading indicator, and on the logo code it dismisses the
 * logo and opens the home page or the login page.
 */
package com.vellania.battlenet;

import android.os.Handler;
import android.os.Message;

import com.vellania.bn.utils.TimeUtils;

class BattleNetHandler extends Handler {

	final BattleNetApi api;

	BattleNetHandler(BattleNetApi api) {
		this.api= api;
	}

	@Override
	public void handleMessage(Message msg) {
		 super.handleMessage(msg);
		if (msg.what == api.SHOWLOADING) {
			TimeUtils.showLoading(api.mContext);
		} else if (msg.what == api.HIDELOADING) {
			TimeUtils.hideLoading();
		} else if (msg.what == api.HIDELOGO) {
			// showLogoView creates mLogoView before it posts this delayed code.
			api.mLogoView.dismiss();
			if (api.BnGetLoginStatus()) {
				api.BnShowGameHome();
			} else {
				api.showLoginPage();
			}
		}
	}
}
