/*
 * Keeps one row per user key in the "userdatacache" table through DatabaseManager. saveUserInfo
 * updates the matching row and inserts one when none matched, getUserInfo maps the row back onto a
 * UserInfo, and deleteUserInfo removes it. Each method builds its where clause from the key, with
 * single quotes doubled.
 */
package com.vellania.bn.d.d.otherplayer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.vellania.bn.cache2.DatabaseManager;

public class UserInfoCache {
	private static UserInfoCache instance = null;
	Context context;
	private DatabaseManager database = null;

	public UserInfoCache(Context context) {
		this.context = context;
		this.database = DatabaseManager.getInstance(this.context);
	}

	/**
	 * Later contexts are ignored, and every call returns the instance built from the first one.
	 */
	public static UserInfoCache getInstance(Context context) {
		if (instance == null) {
			instance = new UserInfoCache(context);
		}
		return instance;
	}

	public UserInfo getUserInfo(String userKey) {
		// quotes in the key are doubled so they cannot end the SQL literal
		String whereClause = "userkey = '" + String.valueOf(userKey).replace("'", "''") + "'";
		Cursor cursor = this.database.query("userdatacache", whereClause,
				null, null);
		// When no row matches, the caller still gets a UserInfo with UserInfo's own defaults (zero
		// numbers and empty strings), not null.
		UserInfo info = new UserInfo();
		// Only the first matching row is read.
		if ((cursor != null) && (cursor.moveToFirst())) {
			int indexScore = cursor.getColumnIndex("score");
			int indexWeekScore = cursor.getColumnIndex("weekscore");
			int indexPercent = cursor.getColumnIndex("percent");
			int indexHeadUrl = cursor.getColumnIndex("headurl");
			int indexHomepage = cursor.getColumnIndex("homepage");
			int indexUserKey = cursor.getColumnIndex("userkey");
			int indexRank =cursor.getColumnIndex("rank");
			int indexGames = cursor.getColumnIndex("games");
			int indexFriends = cursor.getColumnIndex("friends");
			int indexSex = cursor.getColumnIndex("sex");
			int indexSource = cursor.getColumnIndex("source");
			
			// Columns map onto the CacheRecord fields; weekscore goes to topInWeek and headurl
			// to avatarUrl.
			info.userKey = (cursor.isNull(indexUserKey) ? null : cursor
					.getString(indexUserKey));
			// A NULL text column sets null in place of the empty-string default, and a NULL number
			// column gives 0.
			info.sex = (cursor.isNull(indexSex) ? 0
					: cursor.getInt(indexSex));
			info.score = (cursor.isNull(indexScore) ? 0 : cursor
					.getInt(indexScore));
			info.topInWeek = (cursor.isNull(indexWeekScore) ? 0 : cursor
					.getInt(indexWeekScore));
			info.avatarUrl = (cursor.isNull(indexHeadUrl) ? null : cursor
					.getString(indexHeadUrl));
			info.homepage = (cursor.isNull(indexHomepage) ? null : cursor
					.getString(indexHomepage));
			info.percent = (cursor.isNull(indexPercent) ? 0 : cursor
					.getInt(indexPercent));
			info.rank = (cursor.isNull(indexRank) ? 0 : cursor
					.getInt(indexRank));
			info.games = (cursor.isNull(indexGames) ? null : cursor
					.getString(indexGames));
			info.friends = (cursor.isNull(indexFriends) ? null : cursor
					.getString(indexFriends));
			info.source = (cursor.isNull(indexSource) ? 0 : cursor
					.getInt(indexSource));
		}

		// The cursor is closed whether or not a row was found.
		if (cursor != null) {
			cursor.close();
		}
		return info;
	}

	public void saveUserInfo(String userKey, 
			int userSex, int score, int weekscore, int percent, int rank,
			String headUrl, String homepage, String games, String friends, String source) {
		// Only useful values are put: null strings and score, percent, weekscore or rank of 0 or
		// less are left out. An update keeps the old values in those columns, and an insert leaves
		// them NULL, which reads back as 0 or null.
		ContentValues cv = new ContentValues();
		if (userKey != null)
			cv.put("userkey", userKey);

		// sex is always written, even when it is 0.
		cv.put("sex", Integer.valueOf(userSex));

		if (score > 0)
			cv.put("score", Integer.valueOf(score));

		if (percent > 0)
			cv.put("percent", Integer.valueOf(percent));
		
		if(weekscore > 0)
			cv.put("weekscore", Integer.valueOf(weekscore));
		
		if (headUrl != null)
			cv.put("headurl", headUrl);
		
		if (homepage != null)
			cv.put("homepage", homepage);
		
		if(rank > 0)
			cv.put("rank", Integer.valueOf(rank));
		
		if (games != null)
			cv.put("games", games);
		
		if (friends != null)
			cv.put("friends", friends);
		
		if (source != null)
			cv.put("source", source);
		
		// The key is escaped the same way as in getUserInfo, so a save and a later read match the
		// same row.
		String whereClause = "userkey = '" + String.valueOf(userKey).replace("'", "''") + "'";
		// update the existing row, insert when none matched
		if (this.database.update("userdatacache", cv, whereClause, null) <= 0) {
			this.database.insert("userdatacache", null, cv);
		}
	}

	/**
	 * FetchThread calls this before saveUserInfo, so the save becomes an insert that sets every
	 * column it puts.
	 */
	public void deleteUserInfo(String userKey) {
		String whereClause = "userkey = '" + String.valueOf(userKey).replace("'", "''") + "'";
		this.database.delete("userdatacache", whereClause, (String[]) null);
	}
}
