/*
 * Click handler for the confirm dialog's positive button; confirming the JsResult makes the page's
 * confirm() call return true.
 */
package com.vellania.bn.webdialog;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.webkit.JsResult;

class ChromeConfirmClickListener implements OnClickListener {
	final DialogChromeClient chromeClient;
	private final JsResult result;
	
	ChromeConfirmClickListener(DialogChromeClient chromeClient, JsResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}
}
