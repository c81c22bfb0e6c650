/*
 * Callback for the diamond-shortage dialog on power items: confirming asks the dialog manager to
 * show panel 3 with true.
 */
package com.vellania.bn.d.d.shop;


import com.vellania.bn.dialog.DialogManager;
import com.vellania.bn.dialog.flow.DialogCallback;

class PowerConfirmListener implements DialogCallback {
	
	final PowerItemView outer;

	PowerConfirmListener(final PowerItemView itemView) {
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
