/*
 * Cache record holding game data, game id, count and a selected flag; name starts empty.
 */
package com.vellania.bn.friendlist;

import com.vellania.bn.cache.model.CacheRecord;

public class FriendListData extends CacheRecord {
    { name = ""; }
    public String gameData;
    public int gameId;
    public int count;
    public boolean selected = false;
}
