package com.vellania.bn.rank;

import com.vellania.bn.cache.model.CacheRecord;

/**
 * One row of the friend or world ranking: the user (key, name, avatar, score) and the row's rank
 * data.
 */
public class RankItem extends CacheRecord {
	public int rid;
	public int rank;
	public int lastWeekScore;
	public int historyScore;
	/** Epoch seconds until which no power can be sent to this friend. */
	public int sendLimitTime;
	public int updateTime;
	/** Seconds until the weekly ranking is cleared (ranktime). */
	public int clearTime;
	public int gameId;
	public String gameData;
	/** The send-power cooldown clock of this row is running. */
	public boolean coolingDown;
	/** Picked for the challenge. */
	public boolean picked;
}
