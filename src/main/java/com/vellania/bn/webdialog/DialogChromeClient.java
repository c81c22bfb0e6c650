/*
 * A chrome client tied to one BaseWebDialog. It copies page titles into the header and mirrors
 * load progress on the dialog's progress bar. It also replaces the page's JavaScript alert and
 * confirm boxes with native dialogs whose texts come from app resources.
 */
package com.vellania.bn.webdialog;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.vellania.battlenet.R;

class DialogChromeClient extends WebChromeClient {
	final BaseWebDialog dialog;
	
	DialogChromeClient(BaseWebDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		// The page title replaces the title passed to the dialog's constructor.
		TextView textView = (TextView)dialog.findViewById(R.id.web_title);
		textView.setText(title);
		super.onReceivedTitle(view, title);
	}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		// 100 hides the bar, 1 to 99 show it and set its value, and 0 changes nothing; for
		// example, 40 shows the bar at 40.
		if (newProgress == 100) {
			dialog.progressBar.setVisibility(View.GONE);
		} else if (newProgress > 0) {
			if(dialog.progressBar.getVisibility() == View.GONE || dialog.progressBar.getVisibility() == View.INVISIBLE)
			{
				dialog.progressBar.setVisibility(View.VISIBLE);
			}
			dialog.progressBar.setProgress(newProgress);
		}
	}
	
	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
		builder.setTitle(dialog.context.getString(R.string.webtitle))
				.setMessage(message)
				.setPositiveButton(dialog.context.getString(R.string.confirm), null);
		builder.setOnKeyListener(new ChromeAlertKeyListener(this));
		builder.setCancelable(false);
		builder.create().show();
		// The result is confirmed at once, so the page continues without waiting for the button.
		// Returning true keeps the WebView from showing its own box.
		result.confirm();
		return true;
	}
	
	@Override
	public boolean onJsConfirm(WebView view, String url, String message,
			JsResult result) {
		AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
		builder.setTitle(dialog.context.getString(R.string.webtitle))
				.setMessage(message)
				.setPositiveButton(dialog.context.getString(R.string.confirm), new ChromeConfirmClickListener(this, result))
				.setNeutralButton(dialog.context.getString(R.string.cancel), new ChromeCancelClickListener(this, result));
		// The JsResult stays open until a button press or a cancel settles it.
		builder.setOnCancelListener(new ChromeCancelListener(this, result));
		builder.setOnKeyListener(new ChromeConfirmKeyListener(this));
		builder.create().show();
		return true;
	}
}
