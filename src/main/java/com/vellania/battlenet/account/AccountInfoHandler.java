/*
 * Maps account-load results in message.what to callback calls and dialogs: 1 loaded, 0 load
 * failed, -1 network error, 2 an update dialog built from the JSON data's url, and 4 and 5 error
 * dialogs. Codes 2, 4, 5 and unknown codes also call onFinished, while 0, 1 and -1 do not.
 */
package com.vellania.battlenet.account;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.vellania.battlenet.R;
import com.vellania.bn.dialog.flow.DialogManager;
import com.vellania.bn.utils.Logger;
import com.vellania.bn.utils.NetworkUtils;

import org.json.JSONObject;

/**
 * accountInfo http response handler
 */
class AccountInfoHandler extends Handler {
    final AccountInfoApi api;
    private final AccountInfoCallback callback;
    private final Context context;

    AccountInfoHandler(AccountInfoApi api, AccountInfoCallback callback, Context context) {
        this.api = api;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void handleMessage(Message message) {
        // A null callback leaves every message, dialogs included, unhandled.
        if (callback != null) {
            if (message.what == 1) {
                if (callback != null) {
                    callback.onLoaded();
                }
            } else if (message.what == 2) {
                // message.obj is cast to JSONObject, so a code-2 message needs that type or null
                // in obj.
                String url = NetworkUtils.getString((JSONObject) message.obj, "url");
                callback.onFinished();
                DialogManager.getInstance().showUpdateDialog(context, url);
            } else if (message.what == 4) {
                DialogManager.getInstance().showLoggedErrorDialog(context, context.getString(R.string.userinfo_error));
                Logger.logError("AccountInfoApi", "userinfo_error");
                callback.onFinished();
            } else if (message.what == 5) {
                DialogManager.getInstance().showLoggedErrorDialog(context, context.getString(R.string.login_already));
                callback.onFinished();
            } else if (message.what == 0) {
                callback.onLoadFailed();
            } else if (message.what == -1) {
                callback.onNetworkError();
            } else {
                callback.onFinished();
                super.handleMessage(message);
            }
        }
    }
}
