/*
 * Runs a gold purchase once the prompt is confirmed. It shows the loading indicator, then gives
 * PaymentManager the item's goodsId as text and a result listener that hides the indicator again.
 */
package com.vellania.bn.d.d.shop;

import com.vellania.bn.dialog.flow.DialogCallback;
import com.vellania.bn.utils.TimeUtils;

class  GoldPaymentListener implements DialogCallback {

	final GoldItemView outer;

    GoldPaymentListener(final GoldItemView paramGoldItemView) {
         outer = paramGoldItemView;
    }
	
	@Override
	public void onCancel() {
		
	}


	@Override
	public void onConfirm() {
		TimeUtils.showLoading(outer.context);
		PaymentManager.getInstance().sendPurchase(outer.context, outer.item.goodsId+"", new GoldPaymentResultListener(this));
	}



}
