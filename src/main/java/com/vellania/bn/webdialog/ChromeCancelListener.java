/*
 * Runs when the confirm dialog is canceled without a button press; cancelling the JsResult gives
 * the page's confirm() false instead of leaving it pending.
 */
package com.vellania.bn.webdialog;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.webkit.JsResult;

class ChromeCancelListener implements OnCancelListener {
	final DialogChromeClient chromeClient;
	private final JsResult result;
	
	ChromeCancelListener(DialogChromeClient chromeClient, JsResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}
		
	@Override
	public void onCancel(DialogInterface dialog) {
		result.cancel();
	}
}
