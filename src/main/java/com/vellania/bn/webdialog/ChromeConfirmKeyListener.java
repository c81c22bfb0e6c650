/*
 * Key listener for the confirm dialog; returning true consumes every key, back included, so keys
 * cannot cancel the dialog.
 */
package com.vellania.bn.webdialog;

import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.view.KeyEvent;

class ChromeConfirmKeyListener implements OnKeyListener {
	final DialogChromeClient chromeClient;
	
	ChromeConfirmKeyListener(DialogChromeClient chromeClient) {
		this.chromeClient = chromeClient;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return true;
	}
}
