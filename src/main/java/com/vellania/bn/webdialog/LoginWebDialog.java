/*
 * A sign-in dialog whose page reports its result by loading an address under the action prefix.
 * The URL-decoded command after the prefix either moves through the WebView's history, closes the
 * dialog, or holds a JSON result. A result reaches AuthManager as user info, a cancel or a
 * failure, and then the dialog closes, so the listener gets that call before onClose.
 */
package com.vellania.bn.webdialog;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import java.net.URLDecoder;

import org.json.JSONObject;

import com.vellania.bn.utils.Logger;
import com.vellania.bn.utils.NetworkUtils;

public class LoginWebDialog extends BaseWebDialog implements View.OnClickListener {

	private final String tag = "BattleNetApi";
	private long startTime = 0;
	public LoginWebDialog(Context context, String url, String title) {
		super(context, url, title);
	}
	
	private void handleAction(String data) {
		// startTime is reset here, and the log lines below print the time elapsed since it.
		startTime = System.currentTimeMillis();
		Logger.log(tag, "LoginWebView+doUrlAction0: " + (System.currentTimeMillis() - startTime));
		String command = URLDecoder.decode(data);
		if(command != null) {
			if(command.contains("clientback")) {
				if(webView.canGoBack()){
					webView.goBack();
				}
			} else if(command.contains("backindex")) {
				close();
			} else if(command.contains("clientreload")) {
				webView.reload();
			} else if(command.contains("clientforward")) {
				if(webView.canGoForward()){
					webView.goForward();
				}
			} else if(command.startsWith("action:{")) {
				command = command.replace("action:{", "{");
				try {
					JSONObject json = new JSONObject(command);
					// Two payload shapes are accepted, and type is checked first. One has a
					// top-level type with fdid, token and name; the other has a flag with a data
					// object holding userkey, token and name.
					if(!json.isNull("type")) {
						String type =  NetworkUtils.getString(json, "type");
						if(type.equals("userinfo")) {
							String userId = NetworkUtils.getString(json, "fdid");
							String token = NetworkUtils.getString(json, "token");
							String userName = NetworkUtils.getString(json, "name");
							AuthManager.getInstance().notifyUserInfo(userId,userName,token);
						} else if(type.equals("cancel")) {
							AuthManager.getInstance().notifyCancel();
						} else {
							AuthManager.getInstance().notifyAuthFailed(context);
						}
						Log.e("LoginWebView", "doUrlAction1: type: "+(System.currentTimeMillis() - startTime));
					} else if(!json.isNull("flag")) {
						String flag = NetworkUtils.getString(json, "flag");
						if(flag.equals("success")) {
							// A missing data object throws JSONException into the catch, which
							// reports failure and closes.
							JSONObject dataJson = json.getJSONObject("data");
							String userId = NetworkUtils.getString(dataJson, "userkey");
							String token = NetworkUtils.getString(dataJson, "token");
							String userName = NetworkUtils.getString(dataJson, "name");
							AuthManager.getInstance().notifyUserInfo(userId,userName,token);
						} else {
							AuthManager.getInstance().notifyAuthFailed(context);
						}
						Log.e("LoginWebView", "doUrlAction1: flag: "+(System.currentTimeMillis() - startTime));
					} else {
						AuthManager.getInstance().notifyAuthFailed(context);
					}
					
					close();
				} catch (Exception ex) {
					AuthManager.getInstance().notifyAuthFailed(context);
					close();
				}
			} else {
				AuthManager.getInstance().notifyAuthFailed(context);
				close();
			}
		}
	}

	@Override
	public boolean handleUrl(WebView view, String url) {
		showLoading();
		
		// Non-action addresses return true and keep the loading view until onPageFinished hides
		// it.
		if(url != null && url.startsWith("http://action.vellania/")) {
			String command = url.replace("http://action.vellania/", "");
			handleAction(command);
			hideLoading();
			return false;
		} else {
			return true;
		}
	}
}
