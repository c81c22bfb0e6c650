/*
 * Handles the outcome of a power purchase on the handler's thread, reaching the item view through
 * outer.outer. Each callback starts by hiding the loading indicator.
 */
package com.vellania.bn.d.d.shop;

import android.widget.Toast;

import com.vellania.battlenet.R;
import com.vellania.bn.dialog.flow.DialogManager;
import com.vellania.bn.utils.TimeUtils;

class PowerPaymentResultListener implements ExchangeCallback {

	final PowerPaymentListener outer;

	PowerPaymentResultListener(final PowerPaymentListener paramPowerPaymentListener) {
		  outer = paramPowerPaymentListener;
	}
	
	@Override
	public void onNoNetwork() {
		TimeUtils.hideLoading();
		DialogManager.getInstance().showNetworkErrorDialog(outer.outer.context);
	}

	@Override
	public void onResult(int paramInt) {
		TimeUtils.hideLoading();
		// Status 1: the toast joins the pay text, price, buy text, amount and power text. Status
		// 2: a diamond-shortage dialog that offers confirmListener. Status 0: the item was already
		// removed from ShopManager by the thread, so a goods-changed notice without a callback is
		// shown. Other statuses only hide loading.
		if (paramInt == 1) {
			  Toast.makeText(outer.outer.context, outer.outer.context.getString(R.string.shop_pay_what)+outer.outer.item.price + outer.outer.context.getString(R.string.shop_buy)+outer.outer.item.amount+outer.outer.context.getString(R.string.shop_buy_power), Toast.LENGTH_SHORT).show();
		} else if (paramInt == 2) {
			//提示钻石不足
			DialogManager.getInstance().showConfirmDialog(outer.outer.getContext(), outer.outer.getContext().getResources().getString(R.string.diamondnotenough), outer.outer.confirmListener);
		}else if(paramInt == 0){
			 DialogManager.getInstance().showConfirmDialog(outer.outer.getContext(), outer.outer.getContext().getResources().getString(R.string.goodchange), null);
		}
	}
	
	@Override
	public void onFailure() {
		// Reached for code 0, which covers a missing flag or any exception in the request thread.
		TimeUtils.hideLoading();
		DialogManager.getInstance().showNetworkErrorDialog(outer.outer.context);
	}

}
