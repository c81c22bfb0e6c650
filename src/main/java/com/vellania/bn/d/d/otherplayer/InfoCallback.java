/*
 * Handles a UserInfoLoader result for the dialog: both failure paths hide the loading state and
 * show the network error dialog, and success fills in the profile.
 */
package com.vellania.bn.d.d.otherplayer;

import com.vellania.bn.dialog.flow.DialogManager;

class InfoCallback implements UserInfoCallback {
	@Override
	public void onNoNetwork() {
		this.outer.hideLoading();
		DialogManager.getInstance().showNetworkErrorDialog(
				this.outer.context);
	}

	@Override
	public void onFailure() {
		this.outer.hideLoading();
		DialogManager.getInstance().showNetworkErrorDialog(
				this.outer.context);
	}

	@Override
	public void onSuccess() {
		this.outer.hideLoading();
		this.outer.profile = new UserInfo();
		// The profile is read back from the cache, which FetchThread wrote before it sent success,
		// so the UserInfo created on the line above is replaced at once.
		this.outer.profile = UserInfoCache.getInstance(this.outer.context)
				.getUserInfo(this.outer.user.userKey);
		this.outer.fillProfile(this.outer.profile);
	}

	final UserInfoDialog outer;

	InfoCallback(UserInfoDialog outer) {
		this.outer = outer;
	}
}
