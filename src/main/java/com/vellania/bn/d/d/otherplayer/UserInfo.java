/*
 * Cached profile of another player, adding sex, percent, rank, source and the game and friend JSON
 * text to CacheRecord.
 */
package com.vellania.bn.d.d.otherplayer;

import com.vellania.bn.cache.model.CacheRecord;

public class UserInfo extends CacheRecord {
	/** Best score of this week. */
	public int topInWeek;

	public int sex;

	public int percent;
	
	public int rank;
	
	public int source;
	
	public String games = "";

	public String friends = "";
	
	public String homepage = "";
}
