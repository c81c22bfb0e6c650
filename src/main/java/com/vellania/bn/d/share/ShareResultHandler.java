/*
 * Turns the share thread's message codes into UI feedback on the Looper this handler was created
 * on. It calls the callback first, then handles the code. For code 1 it reads the data object's
 * type: 1 shows a success toast, 3 a failure toast and 4 a timeout dialog. Code 2 opens an update
 * dialog with the reply's url. Codes 0 and -1 show a network error dialog. Codes 4 and 5 show a
 * login error dialog, each with its own message.
 */
package com.vellania.bn.d.share;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.vellania.battlenet.R;
import com.vellania.bn.dialog.flow.DialogManager;
import com.vellania.bn.utils.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ShareResultHandler extends Handler {
	final ShareManager owner;
	private final ShareCallback callback;
	private final Context context;

	ShareResultHandler(ShareManager owner, ShareCallback callback,
			Context context) {
		this.owner = owner;
		this.callback = callback;
		this.context = context;
	}

	public void handleMessage(Message msg) {
		this.callback.onComplete();
		if (msg.what == 1) {
			JSONObject jObj = (JSONObject) msg.obj;
			try {
				// Other type values show nothing beyond the callback. A missing type throws
				// JSONException, which is caught and printed.
				int type = jObj.getInt("type");
				if (type == 1) {
					Toast toast = Toast
							.makeText(this.context, context.getString(R.string.share_success),
									Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

				} else if (type == 3) {
					Toast toast = Toast.makeText(this.context,
							context.getString(R.string.share_faile),
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

				} else if (type == 4) {
					DialogManager.getInstance().showTimeoutDialog(context);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (msg.what == 2) {
			JSONObject jObj = (JSONObject) msg.obj;
			String url = NetworkUtils.getString(jObj, "url");
			DialogManager.getInstance().showUpdateDialog(context, url);

		} else if (msg.what == 0 || msg.what == -1) {
			DialogManager.getInstance().showNetworkErrorDialog(context);
		} else if (msg.what == 4) {
			DialogManager.getInstance().showLoggedErrorDialog(context, context.getString(R.string.userinfo_error));
		} else if (msg.what == 5) {
			DialogManager.getInstance().showLoggedErrorDialog(context, context.getString(R.string.login_already));
		}
	}
}
