/*
 * A dialog whose page reports back by loading addresses under the action prefix, while other
 * addresses load normally. The URL-decoded command after the prefix does one of three things: it
 * moves the WebView through its history, closes the dialog, or carries a JSON result. That result
 * goes to AuthManager before close(), so the listener gets it before onClose.
 */
package com.vellania.bn.webdialog;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import java.net.URLDecoder;

import org.json.JSONObject;

import com.vellania.bn.utils.NetworkUtils;

public class AuthWebDialog extends BaseWebDialog implements View.OnClickListener {
	public AuthWebDialog(Context context, String url, String title) {
		super(context, url, title);
	}

	/**
	 * Checks use contains and run in this order, so the first word found anywhere in the command
	 * picks the branch. Unknown commands count as a failed sign-in.
	 */
	private void handleAction(String data) {
		String command = URLDecoder.decode(data);

		if (command != null) {
			if (command.contains("clientback")) {
				if (webView.canGoBack()) {
					webView.goBack();
				}
			} else if (command.contains("backindex")) {
				close();
			} else if (command.contains("clientreload")) {
				webView.reload();
			} else if (command.contains("clientforward")) {
				if (webView.canGoForward()) {
					webView.goForward();
				}
			} else if (command.startsWith("action:{")) {
				// Example: action:{"flag":"success","data":{"type":2}} ends in notifyType(2). A
				// missing data object or type throws into the catch, which reports failure and
				// closes.
				command = command.replace("action:{", "{");
				try {
					JSONObject json = new JSONObject(command);
					if (!json.isNull("flag")) {
						String flag = NetworkUtils.getString(json, "flag");
						if (flag.equals("success")) {
							JSONObject dataJson = json.getJSONObject("data");
							int type = dataJson.getInt("type");
							AuthManager.getInstance().notifyType(type);
						} else {
							AuthManager.getInstance().notifyAuthFailed(
									getContext());
						}
					} else {
						AuthManager.getInstance().notifyAuthFailed(
								getContext());
					}

					close();
				} catch (Exception ex) {
					AuthManager.getInstance().notifyAuthFailed(getContext());
					close();
				}
			} else {
				AuthManager.getInstance().notifyAuthFailed(getContext());
				close();
			}
		}
	}

	@Override
	public boolean handleUrl(WebView view, String url) {
		// For normal pages the loading view stays up until onPageFinished hides it.
		showLoading();

		if (url != null && url.startsWith("http://action.vellania/")) {
			String command = url.replace("http://action.vellania/", "");
			handleAction(command);
			hideLoading();
			return false;
		} else {
			return true;
		}
	}
}
