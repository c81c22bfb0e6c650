/*
 * A dialog for download pages. At each page start it shows the loading view and attaches a
 * download listener, and an action address closes it.
 */
package com.vellania.bn.webdialog;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

public class DownloadWebDialog extends BaseWebDialog implements View.OnClickListener {

	public DownloadWebDialog(Context context, String url, String title) {
		super(context, url, title);
	}

	@Override
	public boolean handleUrl(WebView view, String url) {
		showLoading();
		view.setDownloadListener(new DialogDownloadListener(this));
	    if (url != null && url.startsWith("http://action.vellania/")) {
			close();
			return false;
	    } return false;
	}

}
