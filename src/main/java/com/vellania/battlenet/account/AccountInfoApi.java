package com.vellania.battlenet.account;

import android.content.Context;

/**
 * Starts the account load after login (User/initUser).
 */
public class AccountInfoApi {
	static AccountInfoApi instance = null;

	public static AccountInfoApi getInstance() {
		if (instance == null) {
			instance = new AccountInfoApi();
		}
		return instance;
	}

	/**
	 * The handler binds to the calling thread's looper, so call this on the UI thread.
	 */
	public void load(Context context, AccountInfoCallback callback) {
		AccountInfoHandler handler = new AccountInfoHandler(this, callback, context);
		new AccountInfoLoadThread(this, context, handler).start();
	}
}
