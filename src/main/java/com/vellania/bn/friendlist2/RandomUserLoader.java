/*
 * A lazily created single instance that runs at most one background fetch of random players at a
 * time.
 */
package com.vellania.bn.friendlist2;

import android.content.Context;
import android.os.Handler;

public class RandomUserLoader {

	static RandomUserLoader instance = null;

	boolean canRequest = true;

	public static RandomUserLoader getInstance() {
		if(instance == null) {
			instance = new RandomUserLoader();
		}
		return instance;
	}

	public void requestRandomUsers(Context context, int levelId, int userNumber, RandomUserListener listener) {
		if(canRequest) {
			// The flag is cleared here and set back by RandomUserHandler once the thread's message
			// is handled, so any calls in between are dropped silently.
			canRequest = false;

			// listen to RandomUserThread
			Handler handler = new RandomUserHandler(this, listener, context);

			RandomUserThread thread = new RandomUserThread(this, context, levelId, userNumber, handler);
			thread.start();
		}
	}

}
