package com.vellania.bn.d.d.nearby;

import android.content.Context;

/**
 * Starts the nearby players request (User/getNearby).
 */
public class NearbyApi {
	static NearbyApi instance = null;

	public static NearbyApi getInstance() {
		if (instance == null) {
			instance = new NearbyApi();
		}
		return instance;
	}

	public void fetchNearby(Context context, int levelId, String base, String gps, int sex,
			NearbyListener listener) {
		ResultHandler handler = new ResultHandler(this, listener, context);
		new NearbyFetchThread(this, context, levelId, base, gps, sex, handler).start();
	}
}
