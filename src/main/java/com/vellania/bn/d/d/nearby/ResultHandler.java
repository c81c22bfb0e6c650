/*
 * Handler that receives NearbyFetchThread's message codes on its looper thread and turns them into
 * NearbyListener calls or dialogs. Codes 1 and 2 both call onUsersLoaded, with the array or with
 * null. Codes 3 to 5 open update or login error dialogs without notifying the listener. With a
 * null listener, no code has any effect.
 */
package com.vellania.bn.d.d.nearby;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.vellania.battlenet.R;
import com.vellania.bn.dialog.flow.DialogManager;
import com.vellania.bn.utils.NetworkUtils;

import org.json.JSONObject;

class ResultHandler extends Handler{
	
	final NearbyApi owner;
	private final NearbyListener listener;
	private final Context context;
	
	ResultHandler(NearbyApi owner, NearbyListener listener , Context context) {
		super();
		this.owner = owner;
		this.listener = listener;
		this.context = context;
	}

	// Codes: 1 users, 2 no users, 3 update, 4 wrong user, 5 already logged in, 0 error, -1 no network
	@Override
	public void handleMessage(Message msg) {
		if (listener != null) {
			if (msg.what == 1) {
				// The cast matches the NearbyUser array that NearbyFetchThread puts in msg.obj for
				// this code.
				listener.onUsersLoaded((NearbyUser[]) msg.obj);
			} else if (msg.what == 2) {
				listener.onUsersLoaded(null);
			} else if (msg.what == 3) {
				// For an update, msg.obj is the reply's data object, and its url field is handed
				// to the update dialog.
				String url = NetworkUtils.getString((JSONObject) msg.obj, "url");
				DialogManager.getInstance().showUpdateDialog(context, url);
			} else if (msg.what == 4) {
				DialogManager.getInstance().showLoggedErrorDialog(context, context.getString(R.string.userinfo_error));
			} else if (msg.what == 5) {
				DialogManager.getInstance().showLoggedErrorDialog(context, context.getString(R.string.login_already));
			} else if (msg.what == 0) {
				listener.onError();
			} else if (msg.what == -1) {
				listener.onNoNetwork();
			} else if (msg.what == -1) {
				listener.onEmpty();
			} else {
				super.handleMessage(msg);
			}
		}
	}
}
