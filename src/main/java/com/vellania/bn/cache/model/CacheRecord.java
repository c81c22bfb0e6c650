package com.vellania.bn.cache.model;

/**
 * The times and size are int here, while the cache table declares createtime and lastvisittime as
 * LONG.
 */
public class CacheRecord {

    public String cacheUrl;
    public String cachePath;
    public String cacheType;
    public int createTime;
    public int lastVisitTime;
    public int sizeBytes;
}
