/*
 * Key listener for the alert built in onJsAlert; it consumes every key, back included, so keys
 * cannot close the alert.
 */
package com.vellania.bn.webdialog;

import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.view.KeyEvent;

class ChromeAlertKeyListener implements OnKeyListener {
	final DialogChromeClient chromeClient;
	
	ChromeAlertKeyListener(DialogChromeClient chromeClient) {
		this.chromeClient = chromeClient;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return true;
	}
}
