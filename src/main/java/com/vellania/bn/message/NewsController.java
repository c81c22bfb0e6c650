package com.vellania.bn.message;

import android.content.Context;

/**
 * Starts the news pull (game/getUserNewsPull), which also refreshes power, gold and diamonds.
 */
public class NewsController {
    static NewsController instance = null;

    public static NewsController getInstance() {
        if (instance == null) {
            instance = new NewsController();
        }
        return instance;
    }

    public void fetchNews(Context context, int levelId, NewsCallback callback) {
        NewsHandler handler = new NewsHandler(this, callback, context);
        new NewsSyncThread(this, context, levelId, handler).start();
    }
}
