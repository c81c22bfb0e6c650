package com.vellania.bn.message;

/**
 * One battle news row (newslist): the opponent, both scores and both record ids. type is the
 * news type: 1/6 won, 2/5 lost, 3/4 not settled, 7 draw, 8 power gift.
 */
public class BattleResult {
	public int nid;
	public int type;
	public String opponentKey;
	public String opponentName;
	public String avatarUrl;
	public int score;
	public int opponentScore;
	/** My own record id. */
	public int did;
	public int opponentDid;
	public long addTime;
	public int readed;
}
