/*
 * Starts a world-rank request only while idle: requestRank spawns a RankRequestThread, and its
 * RankResultHandler sets idle back to true when the result arrives.
 */
package com.vellania.bn.globalrank;

import android.content.Context;

public class WorldRankLoader {

	static WorldRankLoader instance = null;

	public static WorldRankLoader getInstance() {
		if (instance == null) {
			instance = new WorldRankLoader();
		}

		return instance;
	}

	boolean idle = true;

	public void requestRank(Context context, int levelId, int worldId, int rank, int score, RankLoadListener listener) {
		// A call made while a request is pending is dropped, and its listener is never called.
		if (idle) {
			idle = false;
			RankResultHandler handler = new RankResultHandler(this, listener, context);
			RankRequestThread thread = new RankRequestThread(this, context, levelId, worldId, rank, score, handler);
			thread.start();
		}
	}
}
