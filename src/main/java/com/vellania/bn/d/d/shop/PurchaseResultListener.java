/*
 * Handles the outcome of the order sent by BuyConfirmListener. Each callback first hides the
 * loading indicator, and both no-network and failure show the network error dialog.
 */
package com.vellania.bn.d.d.shop;

import com.vellania.battlenet.R;
import com.vellania.bn.dialog.flow.DialogManager;
import com.vellania.bn.utils.TimeUtils;

class PurchaseResultListener implements OrderCallback {
	final BuyConfirmListener confirmListener;

	PurchaseResultListener(BuyConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	@Override
	public void onNoNetwork() {
		TimeUtils.hideLoading();
		DialogManager.getInstance().showNetworkErrorDialog(confirmListener.owner.context);
	}

	@Override
	public void onPayUrl(String url, int state) {
		TimeUtils.hideLoading();
		// State 0 shows a message dialog and ignores the URL. Any other state opens the URL
		// through the item's startPurchase.
		if(state == 0){
			DialogManager.getInstance().showConfirmDialog(confirmListener.owner.getContext(),
					confirmListener.owner.getContext().getResources().getString(R.string.goodchange),
					null);
		}
		else{
			confirmListener.owner.startPurchase(url);
		}
	}

	@Override
	public void onFailure() {
		TimeUtils.hideLoading();
		DialogManager.getInstance().showNetworkErrorDialog(confirmListener.owner.context);
	}
}
