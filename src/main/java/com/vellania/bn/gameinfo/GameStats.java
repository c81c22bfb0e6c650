package com.vellania.bn.gameinfo;

/**
 * Current player values, shared process-wide. MyGameInfoStorage loads them from the database and
 * updates them on each save.
 */
public class GameStats {
	public static int baseValue = 1;
	
	/* current score */
	public static int score = 1;
	
	/* current rank */
	public static int rank = 1;
		
	/* rank percentage */
	public static int percent = 1;
	
	/* the power count */
	public static int power = 1;
	
	/* the gold count */
	public static int gold = 0;
	
	/* the diamond count */
	public static int diamond = 0;
	
	/* the power resume time */
	public static int powerResumeTime = 0;
}
