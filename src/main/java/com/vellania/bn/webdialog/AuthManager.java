/*
 * Holds one process-wide callback, created on first getInstance call, and forwards dialog results
 * to it. Every notify call does nothing when no callback is set. finish() sends onClose and then
 * drops the callback, so later results and a second finish reach no one until setListener is
 * called again.
 */
package com.vellania.bn.webdialog;

import android.content.Context;
import android.widget.Toast;

import com.vellania.battlenet.R;

public class AuthManager {
	private static AuthManager instance = null;
	/**
	 * Only one listener is kept at a time; setListener replaces any earlier one.
	 */
	AuthCallback listener = null;

	public static AuthManager getInstance() {
		if (instance == null) {
			instance = new AuthManager();
		}
		return instance;
	}

	public void setListener(AuthCallback authCallback) {
		listener = authCallback;
	}

	public void clearListener() {
		listener = null;
	}

	public void notifyUserInfo(String userId, String userName, String token) {
		if (listener != null) {
			listener.onUserInfo(userId, userName, token);
		}
	}

	public void notifyType(int type) {
		if (listener != null) {
			listener.onType(type);
		}
	}

	public void notifyCancel() {
		if (listener != null) {
			listener.onCancel();
		}
	}

	public void notifyAuthFailed(Context context) {
		Toast.makeText(context, context.getString(R.string.authfail),
				Toast.LENGTH_SHORT).show();
		if (listener != null) {
			listener.onAuthFailed();
		}
	}

	public void finish() {
		if (listener != null) {
			listener.onClose();
		}
		clearListener();
	}
}
