/*
 * Defines the callbacks for a world-rank request and the Message.what codes that RankRequestThread
 * posts and RankResultHandler maps onto those callbacks or onto dialogs.
 */
package com.vellania.bn.globalrank;

public interface RankLoadListener {
	public static final int MESSAGE_FAILED = 0;
	public static final int MESSAGE_SUCCESS = 1;
	public static final int MESSAGE_UPDATE = 3;
	public static final int MESSAGE_USER_WRONG = 4;
	public static final int MESSAGE_ALREADY = 5;
	public static final int MESSAGE_NO_NETWORK = -1;
	
	public void onRankLoaded(int clearTime, int nextFlag);
	public void onLoadFailed();
	public void onNoNetwork();
}
