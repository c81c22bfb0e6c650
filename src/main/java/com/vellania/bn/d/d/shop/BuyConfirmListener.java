/*
 * Places the order for its item once the buy confirmation is accepted, and shows a loading
 * indicator that PurchaseResultListener hides when the order reports back.
 */
package com.vellania.bn.d.d.shop;

import com.vellania.bn.dialog.flow.DialogCallback;
import com.vellania.bn.utils.TimeUtils;

class BuyConfirmListener implements DialogCallback {
	final DiamondItemView owner;

	BuyConfirmListener(DiamondItemView owner) {
		this.owner = owner;
	}

	@Override
	public void onConfirm() {
		TimeUtils.showLoading(owner.context);
		PaymentManager.getInstance().sendOrder(owner.context, owner.product.goodsId + "", new PurchaseResultListener(this));
	}

	@Override
	public void onCancel() {
	}
}
