/*
 * Plain holder for one image cache row: its URL, file path and times.
 */
package com.vellania.bn.cache;

/**
 * 图片缓存数据库记录
 * 
 */
public class CacheEntry {
	public long id = 0;
	public String url = null;
	public String path = null;
	public long createTime = 0;
	public long lastVisitTime = 0;
}
