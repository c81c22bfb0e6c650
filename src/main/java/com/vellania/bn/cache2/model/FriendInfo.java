package com.vellania.bn.cache2.model;

/**
 * A friend who can be invited: key, shown name and avatar URL.
 */
public class FriendInfo {
	public String userKey;
	public String displayName;
	public String avatarUrl;
}
