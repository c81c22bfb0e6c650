package com.vellania.bn.webdialog;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.vellania.battlenet.R;
import com.vellania.bn.utils.NetworkUtils;

class DialogWebViewClient extends WebViewClient {
	final BaseWebDialog dialog;
	
	DialogWebViewClient(BaseWebDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return super.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		handler.cancel();
	}
		
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if(NetworkUtils.isNetworkAvailable(dialog.context)) {
			dialog.handleUrl(view, url);
		} else {
			Toast.makeText(dialog.context, dialog.context.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
			dialog.close();
		}
	}
		
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		dialog.hideLoading();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		// The action address is handled at page start and is no page, so its failed load is no
		// error; a download dialog is no sign-in, so its load errors only close it.
		if (failingUrl != null && failingUrl.startsWith("http://action.vellania/")) {
			return;
		}
		if (!(dialog instanceof DownloadWebDialog)) {
			AuthManager.getInstance().notifyAuthFailed(dialog.context);
		}
		dialog.close();
	}
}
