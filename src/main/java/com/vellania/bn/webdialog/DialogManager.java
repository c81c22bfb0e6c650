/*
 * Lets one web dialog at a time be opened through it. A request that arrives while the current
 * dialog is showing is dropped. Once that dialog is gone, the next request builds and shows a new
 * one of the asked type.
 */
package com.vellania.bn.webdialog;

import android.content.Context;

public class DialogManager {
	private final int typeLogin = 1;
	private final int typeAuth = 2;
	private final int typeDownload = 3;
	private final int typeCancel = 4;
	private static DialogManager instance = null;
	private BaseWebDialog dialog;
	/**
	 * Turns false when a dialog is built and only becomes true again when a later request finds
	 * that dialog no longer showing.
	 */
	private boolean ready = true;

	public static DialogManager getInstance() {
		if (instance == null) {
			instance = new DialogManager();
		}
		return instance;
	}

	public void showLogin(Context context, String url, String title) {
		showDialog(context, url, title, typeLogin);
	}

	public void showAuth(Context context, String url, String title) {
		showDialog(context, url, title, typeAuth);
	}

	public void showDownload(Context context, String url, String title) {
		showDialog(context, url, title, typeDownload);
	}

	public void showCancel(Context context, String url, String title) {
		showDialog(context, url, title, typeCancel);
	}

	private void showDialog(Context context, String url, String title, int type) {
		synchronized (title) {
			if (ready) {
				ready = false;

				dialog = null;
				if (type == typeLogin) {
					dialog = new LoginWebDialog(context, url, title);
				} else if (type == typeAuth) {
					dialog = new AuthWebDialog(context, url, title);
				} else {
					// Both the download and the cancel types reach this branch and build a
					// DownloadWebDialog.
					dialog = new DownloadWebDialog(context, url, title);
				}

				if (!dialog.isShowing()) {
					dialog.show();
				}
			} else {
				// Example: with a login dialog showing, showAuth finds isIdle false and does
				// nothing. After that dialog is dismissed, the same call sets ready and recurses
				// into the first branch.
				ready = isIdle();
				if (ready) {
					showDialog(context, url, title, type);
				}
			}
		}
	}

	public boolean isIdle() {
		if (dialog == null || !dialog.isShowing()) {
			return true;
		} else {
			return false;
		}
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.close();
		}
	}
}
