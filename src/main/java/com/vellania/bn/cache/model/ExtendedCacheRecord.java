package com.vellania.bn.cache.model;

/**
 * 扩展缓存数据类
 *
 */
public class ExtendedCacheRecord extends CacheRecord {

    public int count;

    /**
     * Starts at 1 for every new record.
     */
    public int version = 1;

    /** The player's own rank, on his own row. */
    public int rank;

}
