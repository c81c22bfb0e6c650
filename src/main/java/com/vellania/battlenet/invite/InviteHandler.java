/*
 * Delivers the invite thread's result codes on the looper this handler was bound to when
 * constructed, turning each code into a callback call or a dialog.
 */
package com.vellania.battlenet.invite;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.vellania.battlenet.R;
import com.vellania.bn.dialog.flow.DialogManager;
import com.vellania.bn.d.c.powergain.PowerCallback;
import com.vellania.bn.utils.NetworkUtils;

import org.json.JSONObject;

class InviteHandler extends Handler {

	private final PowerCallback callback;
	private final Context context;
	final InviteSender owner;

	InviteHandler(InviteSender sender,
			PowerCallback powerCallback,
			Context context) {
		super();
		this.owner = sender;
		this.callback = powerCallback;
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		// With no callback, every message is ignored, including the dialog-only codes.
		if(callback != null ){
			// 1: invite result (type in arg1), 2: update required, 4: wrong user,
			// 5: already logged in, 0: request failed, -1: no network
			if(msg.what == 1){
				// Result type 4 shows a timeout dialog and is still passed on to onResult.
				if(msg.arg1 == 4){
					DialogManager.getInstance().showTimeoutDialog(context);
				}
				callback.onResult(msg.arg1);
			}else if(msg.what == 2){
				JSONObject data = (JSONObject) msg.obj;
				String url = NetworkUtils.getString(data, "url");
				DialogManager.getInstance().showUpdateDialog(context, url);
			}else if(msg.what == 4){
				DialogManager.getInstance().showLoggedErrorDialog(context,
						context.getString(R.string.userinfo_error));
			}else if(msg.what == 5){
				DialogManager.getInstance().showLoggedErrorDialog(context,
						context.getString(R.string.login_already));
			}else if(msg.what == 0){
				callback.onFinish();
			}else if(msg.what == -1){
				callback.onCancel();
			}else{
				super.handleMessage(msg);
			}
		}
	}

}
