/*
 * Turns login reply messages into callback calls or dialogs, chosen by message.what. Code 1
 * decodes a byte payload of account fields starting at arg1, 2 reports an update, 3 shows an
 * update dialog with a URL read from the payload, 4 and 5 show error dialogs, -1 reports a network
 * error and any other code a failure. With a null callback every message, dialogs included, is
 * ignored.
 */
package com.vellania.battlenet;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.vellania.bn.dialog.flow.DialogManager;
import com.vellania.bn.utils.NetworkUtils;

/**
 * Handles the login response
 */
class LoginHandler extends Handler {
    final NetworkClient api;
    private final LoginCallback callback;
    private final Context context;

    LoginHandler(NetworkClient api, LoginCallback callback , Context context) {
        this.api = api;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void handleMessage(Message message) {
    	if (callback != null) {
    		if (message.what == 1) {
    			if (message.obj != null && message.obj instanceof byte[]) {
    				byte[] buff = (byte[]) message.obj;
    				int off = message.arg1;
    				// each string is a 4-byte length followed by its bytes
    				off += 4;
    				int len = NetworkUtils.readInt(buff, off);
    				off += 4;
    				String userKey = NetworkUtils.readString(buff, off, len);
    				off += len;
    				len = NetworkUtils.readInt(buff, off);
    				off += 4;
    				String userName = NetworkUtils.readString(buff, off, len);
    				off += len;
    				len = NetworkUtils.readInt(buff, off);
    				off += 4;
					String headurl = NetworkUtils.readString(buff, off, len);
					off += len;
					len = NetworkUtils.readInt(buff, off);
					off += 4;
					String token = NetworkUtils.readString(buff, off, len);
					off += len;
					len = NetworkUtils.readInt(buff, off);
					off += 4;
					String nickname = NetworkUtils.readString(buff, off, len);
					off += len;
					len = NetworkUtils.readInt(buff, off);
					off += 4;
					String mobile = NetworkUtils.readString(buff, off, len);
					off += len;
					// loginfrom is a bare 4-byte int with no length prefix, so only four bytes are
					// skipped before ambid's length.
					int loginfrom = NetworkUtils.readInt(buff, off);
					off += 4;
					len = NetworkUtils.readInt(buff, off);
					off += 4;
					String ambid = NetworkUtils.readString(buff, off, len);
    				callback.onLoginSuccess(userKey,userName,headurl,token,nickname,mobile,loginfrom,ambid);
    			} else {
    				// A missing or non-byte payload counts as a failed login.
    				callback.onFailure();
    			}
    		} else if (message.what == 2) {
    			callback.onUpdate();
    		} else if (message.what == 3) {
                // Code 3 uses the same four-byte skip followed by one length-prefixed URL; without
                // a byte payload nothing is shown.
                if (message.obj != null && message.obj instanceof byte[]) {
                    byte[] buff = (byte[]) message.obj;
                    int off = message.arg1;
                    off += 4;
                    int len = NetworkUtils.readInt(buff, off);
                    off += 4;
                    String url = NetworkUtils.readString(buff, off, len);
                    DialogManager.getInstance().showUpdateDialog(context, url);
                } 
            } else if (message.what == 4) {
                DialogManager.getInstance().showLoggedErrorDialog(context, context.getString(R.string.userinfo_error));
            } else if (message.what == 5) {
                DialogManager.getInstance().showLoggedErrorDialog(context, context.getString(R.string.login_already));
    		} else if (message.what == -1) {
                // network error
                callback.onNetworkError();
    		} else {
    		    callback.onFailure();
    		}
    	}
    }
}
