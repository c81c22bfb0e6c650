/*
 * Turns FetchThread's message codes into callback calls or dialogs on the handler's thread. Codes
 * 1, 0 and -1 go to the callback's onSuccess, onFailure and onNoNetwork. Code 2 shows the update
 * dialog with the reply's url, and codes 4 and 5 show login error dialogs with their string
 * resources.
 */
package com.vellania.bn.d.d.otherplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.vellania.battlenet.R;
import com.vellania.bn.dialog.flow.DialogManager;
import com.vellania.bn.utils.NetworkUtils;

import org.json.JSONObject;

class LoadHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		// With a null callback every message is dropped, even the dialog codes that don't use the
		// callback.
		if (this.callback != null) {
			if (msg.what == 1) {
				this.callback.onSuccess();
			} else if (msg.what == 2) {
				JSONObject object = (JSONObject) msg.obj;
				String url = NetworkUtils.getString(object, "url");

				DialogManager.getInstance().showUpdateDialog(
						this.context, url);
			} else if (msg.what == 4) {
				DialogManager.getInstance().showLoggedErrorDialog(
						this.context,
						this.context.getString(R.string.userinfo_error));
			} else if (msg.what == 5) {
				DialogManager.getInstance().showLoggedErrorDialog(
						this.context,
						this.context.getString(R.string.login_already));
			} else if (msg.what == 0) {
				this.callback.onFailure();
			} else if (msg.what == -1) {
				this.callback.onNoNetwork();
			} else {
				super.handleMessage(msg);
			}
		}
	}

	private final Context context;
	private final UserInfoCallback callback;
	final UserInfoLoader outer;

	LoadHandler(UserInfoLoader outer, UserInfoCallback callback,
			Context context) {
		this.outer = outer;
		this.callback = callback;
		this.context = context;
	}
}
