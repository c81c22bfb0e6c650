package com.vellania.bn.cache.model;

/**
 * A user row shared by the lists and the user info dialog: key, name, avatar URL and score.
 */
public class CacheRecord {

    public String userKey;
    public String name;
    public String avatarUrl;
    public int score;
}
