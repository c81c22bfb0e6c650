package com.vellania.bn.friendlist3;

/**
 * Receives the outcome of a rank fetch. nextFlag is 0 when the server omits it.
 */
public interface RankCallback {
	public void onRankLoaded(int clearTime, int nextFlag);
	public void onRankFailed();
	public void onNetworkError();

}
