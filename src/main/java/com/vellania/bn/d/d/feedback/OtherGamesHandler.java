/*
 * Turns result codes from OtherGamesThread into actions on the thread that created the handler.
 * Code 1 delivers the game array, and codes 0 and -1 go to the callback's error and no-network
 * methods. Codes 2, 4 and 5 open an update dialog or an error dialog directly.
 */
package com.vellania.bn.d.d.feedback;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.vellania.battlenet.R;
import com.vellania.bn.dialog.flow.DialogManager;
import com.vellania.bn.d.d.otherplayer.UserStrings;
import com.vellania.bn.utils.NetworkUtils;

import org.json.JSONObject;

class OtherGamesHandler extends Handler {

	final FeedbackSender sender;
	private final OtherGamesCallback callback;
	private final Context context;

	OtherGamesHandler(FeedbackSender sender, OtherGamesCallback callback, Context context) {
		this.sender = sender;
		this.callback = callback;
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		// With no callback, every message is dropped, including the codes that only open dialogs.
		if (callback != null) {
			if (msg.what == 1) {
				callback.onGamesLoaded((UserStrings[]) msg.obj);
			} else if (msg.what == 2) {
				JSONObject obj = (JSONObject) msg.obj;
				// The update message carries the server's data object, and its url field is the
				// download link passed to the update dialog.
				String download = NetworkUtils.getString(obj, "url");
				DialogManager.getInstance().showUpdateDialog(context, download);
			} else if (msg.what == 4) {
				DialogManager.getInstance().showLoggedErrorDialog(context, context.getString(R.string.userinfo_error));
			} else if (msg.what == 5) {
				DialogManager.getInstance().showLoggedErrorDialog(context, context.getString(R.string.login_already));
			} else if (msg.what == 0) {
				callback.onError();
			} else if (msg.what == -1) {
				callback.onNoNetwork();
			} else {
				super.handleMessage(msg);
			}
		}
	}
}
