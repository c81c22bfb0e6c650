/*
 * Reacts to the purchase web dialog; of its callbacks, only close does anything.
 */
package com.vellania.bn.d.d.shop;

import com.vellania.bn.dialog.DialogManager;
import com.vellania.bn.webdialog.AuthCallback;

class ShopPurchaseListener implements AuthCallback {
	final DiamondItemView owner;

	ShopPurchaseListener(DiamondItemView owner) {
		this.owner = owner;
	}

	@Override
	public void onAuthFailed() {
	}

	@Override
	public void onClose() {
		// Shows panel 3, then schedules message 0 on the item's handler after 3000 ms, which
		// triggers the status refresh in ShopHandler.
		DialogManager.getInstance(null).showPanel(3, false);
		owner.handler.sendEmptyMessageDelayed(0, 3000);
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onType(int buttonClicked) {
	}

	@Override
	public void onUserInfo(String rgNickName, String rgGoldNumber, String rgTelephoneNumber) {
	}
}
