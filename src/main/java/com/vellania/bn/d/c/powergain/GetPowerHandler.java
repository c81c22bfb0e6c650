/*
 * Delivers the get-power worker's result codes to a TotalPowerCallback on the handler's thread.
 * The update, wrong-user and logged-elsewhere codes show a dialog instead of calling back. Here
 * failure calls onCancel and no network calls onFinish, and unknown codes go to the base Handler.
 */
package com.vellania.bn.d.c.powergain;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.vellania.battlenet.R;
import com.vellania.bn.utils.NetworkUtils;

import org.json.JSONObject;

class GetPowerHandler extends Handler {
    GetPowerHandler(PowerManager manager, TotalPowerCallback callback, Context context) {
        // Binds to the Looper of the thread that constructs the handler.
        super();
        this.manager = manager;
        this.callback = callback;
        this.context = context;
    }

    final PowerManager manager;
    private final TotalPowerCallback callback;
    private final Context context;

    // what: 1 success, 2 update required, 4 wrong user, 5 logged in elsewhere, 0 failure, -1 no network
    @Override
    public void handleMessage(Message msg) {
        // Clears the pending news id before anything else, whatever the code and even with a null
        // callback, so the same news item can be requested again after any reply.
        manager.pendingNewsId = -1;
        if (callback != null) {
            if (msg.what == 1) {
                int grantFlag = msg.arg1;
                callback.onResult(grantFlag);
            } else if (msg.what == 2) {
                JSONObject params = (JSONObject) msg.obj;
                String appUrl = NetworkUtils.getString(params, "url");
                com.vellania.bn.dialog.flow.DialogManager.getInstance().showUpdateDialog(context, appUrl);
            } else if (msg.what == 4) {
                com.vellania.bn.dialog.flow.DialogManager.getInstance().showLoggedErrorDialog(context, context.getString(R.string.userinfo_error));
            } else if (msg.what == 5) {
                com.vellania.bn.dialog.flow.DialogManager.getInstance().showLoggedErrorDialog(context, context.getString(R.string.login_already));
            } else if (msg.what == 0) {
                callback.onCancel();
            } else if (msg.what == -1) {
                callback.onFinish();
            } else {
                super.handleMessage(msg);
            }
        }
    }
}
