/*
 * Callback for the diamond-shortage dialog: confirming asks the dialog manager to show panel 3
 * with true, and cancelling does nothing.
 */
package com.vellania.bn.d.d.shop;


import com.vellania.bn.dialog.DialogManager;
import com.vellania.bn.dialog.flow.DialogCallback;

class GoldConfirmListener implements DialogCallback {
	final GoldItemView outer;

	 GoldConfirmListener(final GoldItemView itemView) {
		  outer = itemView;
	}
	
	@Override
	public void onCancel() {
	}

	@Override
	public void onConfirm() {
		DialogManager.getInstance(null).showPanel(3, true);
	}

}
