/*
 * Persists the current account in the myinfo table and per-level records in leveldata through a
 * shared DatabaseManager, mirroring the account in AccountInfo's static fields. Construction loads
 * the stored row into AccountInfo, saveLoginInfo writes AccountInfo back, and isLoggedIn checks
 * the stored login status.
 */
package com.vellania.battlenet.account;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.vellania.bn.cache2.CacheDatabaseHelper;
import com.vellania.bn.cache2.DatabaseManager;
import com.vellania.bn.cache.model.Bounds;

/**
 * Stores the current account and the level records in the database
 */
public class UserInfoDao {
	Context context = null;
	
	static UserInfoDao instance = null;
	static DatabaseManager dbHelper = null;
	
	/**
	 * The context only matters on the first call, which builds the instance and loads the stored
	 * account.
	 */
	public static UserInfoDao getInstance(Context context){
		if(instance==null)
			instance = new UserInfoDao(context);
		
		return instance;
	}
	public UserInfoDao(Context context){
		dbHelper = DatabaseManager.getInstance(context);
		
		this.context = context;
		loadUserInfo();
	}
	
	public void recreateTables() {
		CacheDatabaseHelper.dropTables(dbHelper.getDatabase());
		CacheDatabaseHelper.createTables(dbHelper.getDatabase());
	}
	
	public boolean isLoggedIn() {
		try {
			int loginstatus = 0;
			Cursor cursor = dbHelper.queryColumns("myinfo", 
					new String[]{"loginstatus"}, null, null, null, null);
			// Only the first row is read; a missing row or a null status counts as logged out, and
			// any exception also returns false.
			if (cursor.moveToFirst()) {
	
				int loginstatusId = cursor.getColumnIndex("loginstatus");
				loginstatus = cursor.isNull(loginstatusId) ? 0 : cursor.getInt(loginstatusId);
			}
			cursor.close();
			if (loginstatus == 1) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	public void loadUserInfo() {
		Cursor cursor = dbHelper.query("myinfo", null, null, null);
		// With no stored row, AccountInfo keeps whatever values it already holds.
		if (cursor.moveToFirst()) {

			int userkeyId = cursor.getColumnIndex("userkey");
			int tokenId = cursor.getColumnIndex("token");
			int nameId = cursor.getColumnIndex("name");
			int avaurlId = cursor.getColumnIndex("avaurl");
			int loginfromId = cursor.getColumnIndex("loginfrom");
			int loginstatusId = cursor.getColumnIndex("loginstatus");

			AccountInfo.userKey = cursor.isNull(userkeyId) ? null : cursor.getString(userkeyId);
			AccountInfo.token = cursor.isNull(tokenId) ? null : cursor.getString(tokenId);
			AccountInfo.userName = cursor.isNull(nameId) ? null : cursor.getString(nameId);
			AccountInfo.avatarUrl = cursor.isNull(avaurlId) ? null : cursor.getString(avaurlId);
			AccountInfo.loginFrom = cursor.isNull(loginfromId) ? 4 : cursor.getInt(loginfromId);
			AccountInfo.loginStatus = cursor.isNull(loginstatusId) ? 0 : cursor.getInt(loginstatusId);
		}
		cursor.close();
	}

	public void saveLoginInfo(String name, String avaurl, int loginStatus){
		AccountInfo.userName = name;
		AccountInfo.avatarUrl = avaurl;
		AccountInfo.loginStatus = loginStatus;
		
		// Key, token and loginFrom are taken from AccountInfo as they stand, so they must be set
		// first, as setLoginInfo does, to be saved with the new name.
		writeUserInfo(AccountInfo.userKey, AccountInfo.token, AccountInfo.userName, AccountInfo.avatarUrl, AccountInfo.loginStatus, AccountInfo.loginFrom);
	}
	
	public void writeUserInfo(String userkey, String token, String name, String avaurl, int loginstatus, int loginFrom){ 
		
		ContentValues values = new ContentValues();
		values.put("userkey", userkey);
		values.put("token", token);
		values.put("name", name);
		values.put("avaurl", avaurl);
		values.put("loginfrom", loginFrom);
		values.put("loginstatus", loginstatus);
		// Deleting every row before the insert keeps myinfo at a single row.
		dbHelper.delete("myinfo", null, null);
		dbHelper.insert("myinfo", null, values);
	}
	
	public Bounds getLevelRecord(int levelid) {
		final String where = "levelid = '" + levelid + "'";

		Cursor cursor = dbHelper.query("leveldata", where, null, null);
		Bounds bounds = null;
		if (cursor.moveToFirst()) {
			bounds = new Bounds();
			int levelidId = cursor.getColumnIndex("levelid");
			int scoreId = cursor.getColumnIndex("score");
			int rankId = cursor.getColumnIndex("rank");
			int weekscoreId = cursor.getColumnIndex("weekscore");
			
			// The record is packed into Bounds: left is the level id, top the score, right the
			// rank and bottom the weekly score; the result is null when the level has no row.
			bounds.left = cursor.getInt(levelidId);
			bounds.top = cursor.getInt(scoreId);
			bounds.right = cursor.getInt(rankId);
			bounds.bottom = cursor.getInt(weekscoreId);
		}
		cursor.close();
		return bounds;
	}

	public void saveLevelRecord(int levelid, int score, int rank, int weekscore) {
		final ContentValues values = new ContentValues();
		values.put("levelid", levelid);
		// Negative scores and non-positive ranks are left out, so an update keeps the stored value
		// of those columns.
		if (score >= 0) {
			values.put("score", score);
		}
		if (rank > 0) {
			values.put("rank", rank);
		}
		if (weekscore >= 0) {
			values.put("weekscore", weekscore);
		}
		
		final String where = "levelid = '" + levelid + "'";
		// The update runs first, and a new row is inserted only when none matched, which keeps one
		// row per level through this method.
		if (dbHelper.update("leveldata", values, where, null) <= 0) {
			dbHelper.insert("leveldata", null, values);
		}
	}
}
