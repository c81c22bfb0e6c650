/*
 * Caches the global ranking locally in the granklist table. RankRequestThread writes it row by
 * row, and GlobalRankView reads it back whole to fill the adapter. getInstance keeps one lazily
 * created instance built with the first context passed in, and later contexts are ignored.
 * clearRanks drops the table, which RankRequestThread does before saving the results of a worldId
 * 0 request.
 */
package com.vellania.bn.globalrank;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.vellania.bn.cache2.DatabaseManager;
import com.vellania.bn.rank.RankItem;

public class RankDatabase {

	Context context;
	private static RankDatabase instance = null;
	private DatabaseManager database = null;

	public RankDatabase(Context context) {
		this.context = context;
		database = DatabaseManager.getInstance(this.context);
	}

	public static RankDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new RankDatabase(context);
		}
		return instance;
	}

	public void saveRank(int rid, String userKey, String name, String avaterurl, int score, int rank, int lastweekscore, long updatetime, int time) {
		ContentValues values = new ContentValues();
		// rid is included only when positive. melist rows pass -1, so they never set it, and an
		// update leaves any existing rid unchanged.
		if (rid > 0) {
			values.put("rid", rid);
		}
		values.put("userKey", userKey);
		values.put("name", name);
		values.put("avaterurl", avaterurl);
		values.put("score", score);
		values.put("rank", rank);
		values.put("lastweekscore", lastweekscore);
		values.put("updatetime", updatetime);
		values.put("ranktime", time);
		// quotes in the key are doubled so they cannot end the SQL literal
		String where = "userKey = '" + String.valueOf(userKey).replace("'", "''") + "'";
		// The save is an upsert keyed by userKey: a matching row is updated, and an insert happens
		// only when no row matched, so saving the same key twice updates rather than adds.
		int updated = database.update("granklist", values, where, null);
		if (updated <= 0) {
			database.insert("granklist", null, values);
		}
	}

	public RankItem[] loadRanks() {
		// Rows come back in ascending rank order, so array index follows rank and ranks 1 to 3
		// come first.
		Cursor cursor = database.query("granklist", null, null, " rank asc");
		int count = cursor.getCount();
		int i = 0;
		RankItem[] items = new RankItem[count];

		int ridIndex = cursor.getColumnIndex("rid");
		int userKeyIndex = cursor.getColumnIndex("userKey");
		int nameIndex = cursor.getColumnIndex("name");
		int avaterUrlIndex = cursor.getColumnIndex("avaterurl");
		int scoreIndex = cursor.getColumnIndex("score");
		int rankIndex = cursor.getColumnIndex("rank");
		int lastWeekScoreIndex = cursor.getColumnIndex("lastweekscore");
		int updateTimeIndex = cursor.getColumnIndex("updatetime");
		int timeIndex = cursor.getColumnIndex("ranktime");

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			// The guard keeps writes inside the array sized from getCount. An empty table yields
			// an empty array rather than null.
			if (i < count) {
				items[i] = new RankItem();
				// Columns map onto the RankItem fields of the same name, except that clearTime gets
				// ranktime. The adapter reads them under these names.
				items[i].rid = cursor.getInt(ridIndex);
				items[i].userKey = cursor.getString(userKeyIndex);
				items[i].name = cursor.getString(nameIndex);
				items[i].avatarUrl = cursor.getString(avaterUrlIndex);
				items[i].score = cursor.getInt(scoreIndex);
				items[i].rank = cursor.getInt(rankIndex);
				items[i].lastWeekScore = cursor.getInt(lastWeekScoreIndex);
				items[i].updateTime = cursor.getInt(updateTimeIndex);
				items[i].clearTime = cursor.getInt(timeIndex);
				i++;
			}
			cursor.moveToNext();
		}
		cursor.close();
		return items;
	}

	public void clearRanks() {
		database.dropTable("granklist");
	}
}
