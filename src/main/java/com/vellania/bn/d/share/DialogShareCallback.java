/*
 * Ends a share started by the dialog: hides its progress bar and turns off its layout's drawing
 * cache.
 */
package com.vellania.bn.d.share;

class DialogShareCallback implements ShareCallback {

	final ShareDialog dialog;

	DialogShareCallback(ShareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onComplete() {
		dialog.hideProgress();
		dialog.shareLayout.setDrawingCacheEnabled(false);
	}
}
