/*
 * Turns the message codes sent by RankRequestThread into RankCallback calls or dialogs on this
 * handler's looper. Codes 1, 0 and -1 go to the callback when one is set, and codes 3, 4 and 5
 * open dialogs through DialogManager.
 */
package com.vellania.bn.friendlist3;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.vellania.battlenet.R;
import com.vellania.bn.dialog.flow.DialogManager;
import com.vellania.bn.utils.Logger;
import com.vellania.bn.utils.NetworkUtils;

import org.json.JSONObject;

class RankApiHandler extends Handler {
	private final RankCallback callback;
	final FriendListFetcher api;
	private final Context context;

	RankApiHandler(FriendListFetcher api, RankCallback callback, Context context) {
		this.api = api;
		this.callback = callback;
		this.context = context;
	}

	public void handleMessage(Message msg) {
		if (msg.what == 1) { // loaded
			// arg1 carries the server's time value and arg2 carries nextflag.
			if (callback != null) callback.onRankLoaded(msg.arg1, msg.arg2);
		}
		else if (msg.what == 3) { // update required
			// obj is the data object of the update response; its url field goes to the dialog.
			String url = NetworkUtils.getString((JSONObject)msg.obj, "url");
			DialogManager.getInstance().showUpdateDialog(context, url);
		} 
		else if (msg.what == 4){ // wrong user
			Logger.log("FriendRankApi", "userinfo_error");
			DialogManager.getInstance().showLoggedErrorDialog(context, context.getString(R.string.userinfo_error));
		}
		else if (msg.what == 5){ // already logged in elsewhere
			DialogManager.getInstance().showLoggedErrorDialog(context, context.getString(R.string.login_already));
		}
		else if (msg.what == 0) { // load failed
			if (callback != null) callback.onRankFailed();
		}
		else if (msg.what == -1) { // no network
			if (callback != null) callback.onNetworkError();
		}
		else {
			super.handleMessage(msg);
		}
	}
}
