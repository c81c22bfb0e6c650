package com.vellania.bn.cache;

/**
 * 缓存
 */
public interface CacheListener {
}
