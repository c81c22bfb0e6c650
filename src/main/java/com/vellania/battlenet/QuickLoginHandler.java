/*
 * Decodes quick-login reply messages into callback calls or dialogs. Code 1 carries a byte payload
 * read from arg1 in the same field order as LoginHandler's, 4 and 5 show the user-info and
 * already-logged-in error dialogs, -1 reports a network error, and every other code, 2 and 3
 * included, reports a failure. A null callback makes it ignore every message.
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
class QuickLoginHandler extends Handler {
    final NetworkClient api;
    private final LoginCallback callback;
    private final Context context;

    QuickLoginHandler(NetworkClient api, LoginCallback callback , Context context) {
        this.api = api;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void handleMessage(Message message) {
    	if (callback != null) {
    		if (message.what == 1) {
    			// Unlike LoginHandler, a code-1 message without a byte payload triggers no
    			// callback at all.
    			if (message.obj != null && message.obj instanceof byte[]) {
    				byte[] buff = (byte[]) message.obj;
    				int off = message.arg1;
    				// each string is a 4-byte length followed by its bytes
    				off += 4;
    				// Offsets advance by four for each length and then by that length, so one
    				// short or wrong length shifts every later field.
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
					// This int is read raw, not length-prefixed, between the mobile and ambid
					// strings.
					int loginfrom = NetworkUtils.readInt(buff, off);
					off += 4;
					len = NetworkUtils.readInt(buff, off);
					off += 4;
					String ambid = NetworkUtils.readString(buff, off, len);
    				callback.onLoginSuccess(userKey,userName,headurl,token,nickname,mobile,loginfrom,ambid);
    			}
    		} 
            	else if (message.what == 4) {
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
