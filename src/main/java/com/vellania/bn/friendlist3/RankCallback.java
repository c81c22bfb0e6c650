package com.vellania.bn.friendlist3;

/**
 * Receives the outcome of a rank fetch. nextflag is 0 when the server omits it.
 */
public interface RankCallback {
	public void onRankLoaded(int nextUpdateTime, int nextflag);
	public void onRankFailed();
	public void onNetworkError();

}
