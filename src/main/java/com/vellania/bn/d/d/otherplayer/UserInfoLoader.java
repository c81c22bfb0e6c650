/*
 * Starts one FetchThread per load and pairs it with a LoadHandler that delivers the result.
 */
package com.vellania.bn.d.d.otherplayer;

import android.content.Context;

public class UserInfoLoader {
	static UserInfoLoader instance = null;

	public static UserInfoLoader getInstance() {
		if (instance == null) {
			instance = new UserInfoLoader();
		}
		return instance;
	}

	public void loadUserInfo(Context context, String userKey, int levelId,
			UserInfoCallback callback) {
		// The handler binds to the calling thread's Looper, so this method must be called on a
		// thread that has one.
		LoadHandler handler = new LoadHandler(this, callback, context);
		FetchThread thread = new FetchThread(this, context, levelId, userKey,
				handler);

		thread.start();
	}
}
