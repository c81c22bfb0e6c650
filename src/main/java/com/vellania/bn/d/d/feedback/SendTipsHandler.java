/*
 * Runs on the thread that created it and maps the codes from SendTipsThread to effects. Code 1
 * calls onSuccess, 0 calls onFailed and -1 calls onNoNetwork. Codes 2, 4 and 5 open an update
 * dialog or a logged-in error dialog without calling the callback.
 */
package com.vellania.bn.d.d.feedback;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.vellania.battlenet.R;
import com.vellania.bn.dialog.flow.DialogManager;
import com.vellania.bn.utils.NetworkUtils;

import org.json.JSONObject;

class SendTipsHandler extends Handler {

    final FeedbackSender sender;
    private final TipsCallback callback;
    private final Context context;

    SendTipsHandler(FeedbackSender sender, TipsCallback callback, Context context) {
        this.sender = sender;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        // A null callback silences every code.
        if (callback != null) {
        	if (msg.what == 1) {
        		// msg.what is always 1 here, so onSuccess receives 1; the data object in msg.obj
        		// is not passed on.
        		callback.onSuccess(msg.what);
            } else if (msg.what == 2) {
                JSONObject obj = (JSONObject) msg.obj;
                String download = NetworkUtils.getString(obj, "url");
                DialogManager.getInstance().showUpdateDialog(context, download);
            } else if (msg.what == 4) {
            	DialogManager.getInstance().showLoggedErrorDialog(context, context.getString(R.string.userinfo_error));
			} else if (msg.what == 5) {
				DialogManager.getInstance().showLoggedErrorDialog(context, context.getString(R.string.login_already));
			}  else if (msg.what == -1) {
				callback.onNoNetwork();
            } else if (msg.what == 0) {
            	callback.onFailed();	
            }else {
            	super.handleMessage(msg);	
            }
        }
    }
}
