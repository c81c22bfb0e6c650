/*
 * Fetches a user's record for one level on its own thread: it builds the getGameRecord URL from
 * the base URL, the level id and the user key, then hands it with the handler to the client's
 * dispatchResponse.
 */
package com.vellania.battlenet;

import android.content.Context;
import android.os.Handler;

import com.vellania.bn.utils.NetworkUtils;

/**
 * Requests the game record of a level for a user.
 */
class GameRecordThread extends Thread {
	final NetworkClient api;

	private final Context context;
	private final int levelId;
	private final String userKey;
	private final Handler handler;

	GameRecordThread(NetworkClient api, Context context, int levelId, String userKey, Handler handler) {
		this.api = api;
		this.context = context;
		this.levelId = levelId;
		this.userKey = userKey;
		this.handler = handler;
	}

	@Override
	public void run() {
		super.run();
		final StringBuilder url = new StringBuilder();
        // The key is URL-encoded because it goes into the query string; the numeric level id needs
        // no encoding.
        url.append(UrlConfig.getBaseUrl(context)).append("&c=game&m=getGameRecord&levelid=")
                .append(levelId).append("&userkey=").append(NetworkUtils.urlEncode(userKey));
        api.dispatchResponse(context, handler, url.toString());
	}
}
