/*
 * Handles the not-enough-gold dialog: confirming asks the dialog package's DialogManager to show
 * panel 2, and cancelling does nothing.
 */
package com.vellania.bn.gameinfo;


import com.vellania.bn.dialog.DialogManager;
import com.vellania.bn.dialog.flow.DialogCallback;

class RechargeCallback implements DialogCallback {

	final BuyRequestThread request;

	RechargeCallback(BuyRequestThread buyrequestthread) {
		request = buyrequestthread;
	}

	@Override
	public void onConfirm() {
		DialogManager.getInstance(null).showPanel(2, true);
	}

	@Override
	public void onCancel() {
	}
}
