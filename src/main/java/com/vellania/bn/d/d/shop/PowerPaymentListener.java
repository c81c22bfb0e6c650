/*
 * Runs a power purchase after the prompt is confirmed. It shows loading, then passes the item's
 * goodsId as text to PaymentManager with a result listener that hides loading again.
 */
package com.vellania.bn.d.d.shop;

import com.vellania.bn.dialog.flow.DialogCallback;
import com.vellania.bn.utils.TimeUtils;

class  PowerPaymentListener implements DialogCallback{

	final PowerItemView outer;

    PowerPaymentListener(final PowerItemView paramPowerItemView) {
         outer = paramPowerItemView;
    }
	
	@Override
	public void onCancel() {
		
	}

	@Override
	public void onConfirm() {
		TimeUtils.showLoading(outer.context);
		PaymentManager.getInstance().sendPurchase(outer.context, outer.item.goodsId+"", new PowerPaymentResultListener(this));
	}
}
