/*
 * Stores and looks up image cache records in a table reached through a shared DatabaseManager,
 * mapping a URL to its cached file path with creation and last-visit times. A lookup by URL also
 * stamps the found row's last-visit time, which the cache's expiry check reads.
 */
package com.vellania.bn.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.vellania.bn.cache2.CacheDatabaseHelper;
import com.vellania.bn.cache2.DatabaseManager;

import java.util.Calendar;

public class CacheDatabase {
	private DatabaseManager helper = null;
	private static CacheDatabase instance = null;
	
	/**
	 * Lazily creates one shared instance; the Context passed on the first call builds it, and
	 * Contexts passed later are ignored.
	 */
	public static CacheDatabase getInstance(Context context){
		if(instance == null){
			instance = new CacheDatabase(context);
		}
		return instance;
	}
	
	public CacheDatabase(Context context){
		helper = DatabaseManager.getInstance(context);
	}
	
	/**
	 * 插入记录，返回id
	 */
	public long insert(CacheEntry entry){
		long result = 0;
		ContentValues values = new ContentValues();
		values.put("cachepath", entry.path);
		values.put("cacheurl", entry.url);
		values.put("createtime", entry.createTime);
		values.put("lastvisittime", entry.lastVisitTime);
		result = helper.insert(CacheDatabaseHelper.CACHE_TABLE_NAME, null, values);
		return result;
	}
	
	/**
	 * Returns true only when at least one row matched the raw where clause and was deleted.
	 */
	public boolean deleteWhere(String where){
		boolean result = false;
		int count = helper.delete(CacheDatabaseHelper.CACHE_TABLE_NAME, where, null);
		if(count > 0){
			result = true;
		}
		return result;
	}
	
	public Cursor queryAll(){
		return helper.query(CacheDatabaseHelper.CACHE_TABLE_NAME, null, null, null);
	}

	public CacheEntry findByUrl(String url) {
		CacheEntry result = null;
		// 转义单引号，避免拼接出错误的SQL
		String escapedUrl = url == null ? null : url.replace("'", "''");
		// Worked example: a URL of a'b becomes the selection cacheurl='a''b'.
		StringBuilder selection = new StringBuilder();
		selection.append("cacheurl='" + escapedUrl + "'");
		Cursor cr = helper.query(CacheDatabaseHelper.CACHE_TABLE_NAME, selection.toString(), null, null);
		// Only the first matching row is read; null columns fall back to id -1, null strings and
		// zero times.
		if(cr.moveToFirst()){
			result = new CacheEntry();
			int idIdx = cr.getColumnIndex("_id");
			int pathIdx = cr.getColumnIndex("cachepath");
			int urlIdx = cr.getColumnIndex("cacheurl");
			int crtimeIdx = cr.getColumnIndex("createtime");
			int lastVisitTimeIdx = cr.getColumnIndex("lastvisittime");
			
			result.id = cr.isNull(idIdx)? -1 :cr.getLong(idIdx);
			result.path = cr.isNull(pathIdx)? null :cr.getString(pathIdx);
			result.url = cr.isNull(urlIdx) ? null: cr.getString(urlIdx);
			result.lastVisitTime = cr.isNull(lastVisitTimeIdx) ? 0: cr.getLong(lastVisitTimeIdx);
			result.createTime = cr.isNull(crtimeIdx) ? 0: cr.getLong(crtimeIdx);
		}
		cr.close();
		// The visit is stamped after the cursor is closed, using the current time in milliseconds,
		// so a looked-up entry restarts its expiry window.
		if(result != null){
			updateLastVisit(result.id);
		}
		return result;
	}

	private void updateLastVisit(long id) {
		StringBuilder where = new StringBuilder();
		where.append("_id=" + id);
		ContentValues values = new ContentValues();
		values.put("lastvisittime", Calendar.getInstance().getTimeInMillis());
		helper.update(CacheDatabaseHelper.CACHE_TABLE_NAME, values, where.toString(), null);
	}
	
}
