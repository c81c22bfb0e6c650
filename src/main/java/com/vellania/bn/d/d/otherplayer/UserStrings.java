package com.vellania.bn.d.d.otherplayer;

/**
 * A plain holder of five public string fields with no logic.
 */
public class UserStrings {
	public String extra;
	public String text;
	public String title;
	public String subtitle;
	
	public String note;
}
