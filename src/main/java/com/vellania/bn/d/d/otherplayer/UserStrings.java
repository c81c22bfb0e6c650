/*
 * Public string fields only, with no behaviour of its own.
 */
package com.vellania.bn.d.d.otherplayer;

public class UserStrings {
	public String playerCount;
	public String info;
	public String title;
	public String logoUrl;
	
	public String url;
}
