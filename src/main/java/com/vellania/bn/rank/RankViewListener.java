package com.vellania.bn.rank;

/**
 * Called by RankViewListenerHub on the UI thread, while the ranking views load or report the
 * weekly clear time.
 */
public interface RankViewListener {
	public void onLoadingStart();
	public void onLoadingEnd();
	/**
	 * clearTime is the number of seconds until the weekly ranking is cleared.
	 */
	public void onClearTime(int clearTime);
}
