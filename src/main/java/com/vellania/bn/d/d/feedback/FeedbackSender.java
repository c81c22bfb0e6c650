/*
 * Starts each network request on a new thread and pairs it with a handler. The handler turns the
 * thread's numeric result codes into callback calls. One shared instance is created lazily on
 * first use, and the object keeps no state between calls.
 */
package com.vellania.bn.d.d.feedback;

import android.content.Context;
import android.os.Handler;

public class FeedbackSender {

    public static FeedbackSender instance = null;

    public static FeedbackSender getInstance() {
        if (instance == null) {
            instance = new FeedbackSender();
        }
        return instance;
    }

    public void sendTips(Context context, String feedback, TipsCallback callback) {
        final Handler handler = new SendTipsHandler(this, callback, context);
        Thread thread = new SendTipsThread(this, context, feedback, handler);
        thread.start();
        thread = null;
    }
    
    
	/**
	 * 获取其他游戏
	 */
	public void fetchOtherGames(Context context, final OtherGamesCallback callback) {
		final Handler handler = new OtherGamesHandler(this, callback, context);
		Thread thread = new OtherGamesThread(this, context, handler);
		thread.start();
		thread = null;
	}
    
    
}
