/*
 * Fetches one user's game history on its own thread: run appends the getHistory query and the user
 * id to the context's base URL, then passes that URL with the handler to the client's
 * dispatchResponse.
 */
package com.vellania.battlenet;

import android.content.Context;
import android.os.Handler;

/**
 * Requests the game history.
 */
class GameHistoryThread extends Thread {
	final NetworkClient api;

	private final Context context;
	private final int userId;
	private final Handler handler;

	GameHistoryThread(NetworkClient api, Context context, int userId, Handler handler) {
		this.api = api;
		this.context = context;
		this.userId = userId;
		this.handler = handler;
	}

	@Override
	public void run() {
		super.run();
		final StringBuilder url = new StringBuilder();
        url.append(UrlConfig.getBaseUrl(context)).append("&c=game&m=getHistory&did=")
                .append(userId);
        api.dispatchResponse(context, handler, url.toString());
	}
}
