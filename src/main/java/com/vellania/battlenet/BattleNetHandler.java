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
		// 1: show loading, 2: hide loading, 7: hide logo
		if (msg.what == 1) {
			TimeUtils.showLoading(api.mContext);
		} else if (msg.what == 2) {
			TimeUtils.hideLoading();
		} else if (msg.what == 7) {
			api.mLogoView.dismiss();
			if (api.BnGetLoginStatus()) {
				api.BnShowGameHome();
			} else {
				api.showLoginPage();
			}
		}
	}
}
