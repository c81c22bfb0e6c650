package com.vellania.bn.globalrank;

import android.content.Context;

/**
 * Process-wide singleton. The lazy creation has no locking.
 */
public class WorldRankLoader {

	static WorldRankLoader instance = null;

	public static WorldRankLoader getInstance() {
		if (instance == null) {
			instance = new WorldRankLoader();
		}

		return instance;
	}

	boolean idle = true;

	/**
	 * Only one request runs at a time. Calls made while one is busy are dropped, not queued, and
	 * their listener is never called. RankResultHandler sets idle back to true when any reply
	 * arrives.
	 */
	public void requestRank(Context context, int levelId, int areaId, int page, int pageSize, RankLoadListener listener) {
		if (idle == true) {
			idle = false;
			RankRequestThread thread = null;
			RankResultHandler handler = new RankResultHandler(this, listener, context);
			thread = new RankRequestThread(this, context, levelId, areaId, page, pageSize, handler);
			thread.start();
			thread = null;
		}
	}
}
