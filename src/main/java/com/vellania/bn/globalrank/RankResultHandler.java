/*
 * Turns each result code from RankRequestThread into a listener callback or a dialog. As a Handler
 * built with the no-argument constructor, it runs on the Looper of the thread that called
 * requestRank.
 */
package com.vellania.bn.globalrank;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.vellania.battlenet.R;
import com.vellania.bn.dialog.flow.DialogManager;
import com.vellania.bn.utils.NetworkUtils;

import org.json.JSONObject;

class RankResultHandler extends Handler {

	final WorldRankLoader owner;
	private final RankLoadListener listener;
	private final Context context;

	RankResultHandler(WorldRankLoader owner, RankLoadListener listener, Context context) {
		this.owner = owner;
		this.listener = listener;
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		// idle is reset for every message, even without a listener, so the next requestRank is
		// accepted, including one made from inside these callbacks.
		owner.idle = true;
		if (listener != null) {
			if (msg.what == RankLoadListener.MESSAGE_SUCCESS) {
				if (listener != null) {
					listener.onRankLoaded(msg.arg1, msg.arg2);
				}
			} else if (msg.what == RankLoadListener.MESSAGE_UPDATE) {
				// The update, user-wrong and already-logged-in codes show dialogs and do not call
				// the listener.
				String url = NetworkUtils.getString((JSONObject) msg.obj, "url");
				DialogManager.getInstance().showUpdateDialog(context, url);
			}
			// 玩家出错 其它设备登陆
			else if (msg.what == RankLoadListener.MESSAGE_USER_WRONG) {
				DialogManager.getInstance().showLoggedErrorDialog(context, context.getString(R.string.userinfo_error));
			} else if (msg.what == RankLoadListener.MESSAGE_ALREADY) {
				DialogManager.getInstance().showLoggedErrorDialog(context, context.getString(R.string.login_already));
			} else if (msg.what == RankLoadListener.MESSAGE_FAILED) {
				if (listener != null) {
					listener.onLoadFailed();
				}
			} else if (msg.what == RankLoadListener.MESSAGE_NO_NETWORK) {
				if (listener != null) {
					listener.onNoNetwork();
				}
			} else {
				// Any unrecognised code is reported to the listener as a failure.
				super.handleMessage(msg);
				if (listener != null) {
					listener.onLoadFailed();
				}
			}

		}
	}
}
