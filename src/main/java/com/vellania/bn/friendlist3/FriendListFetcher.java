package com.vellania.bn.friendlist3;

import android.content.Context;

/**
 * Starts the friend rank request (rank/getFriendRank). friendId 0 asks for the first page.
 */
public class FriendListFetcher {
	static FriendListFetcher instance = null;

	public static FriendListFetcher getInstance() {
		if (instance == null) {
			instance = new FriendListFetcher();
		}
		return instance;
	}

	/**
	 * The callback may be null.
	 */
	public void fetchRankList(Context context, int levelId, int friendId, int rank, int score,
			RankCallback callback) {
		RankApiHandler handler = new RankApiHandler(this, callback, context);
		new RankRequestThread(this, context, levelId, friendId, rank, score, handler).start();
	}
}
