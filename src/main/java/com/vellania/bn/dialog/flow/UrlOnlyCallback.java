/*
 * Callback for the download dialog. Confirm opens the stored URL through DialogManager.openUrl,
 * and cancel does nothing, so declining just closes the dialog.
 */
package com.vellania.bn.dialog.flow;

import android.content.Context;

class UrlOnlyCallback implements DialogCallback{
	
	final DialogManager manager;
	private final Context context;
	private final String url;
	
	UrlOnlyCallback( DialogManager manager, Context context, String url ) {
	    this.manager = manager;
		this.context = context;
		this.url = url;
	}
	@Override
	public void onConfirm() {
		manager.openUrl( context, url );
	}

	@Override
	public void onCancel() {
	}
	
}
