package com.vellania.bn.webdialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A download started in the download dialog opens in the system's viewer for its URL.
 */
class DialogDownloadListener implements DownloadListener {
	final DownloadWebDialog dialog;

	DialogDownloadListener(DownloadWebDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition,
			String mimetype, long contentLength) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			dialog.context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
	}
}
