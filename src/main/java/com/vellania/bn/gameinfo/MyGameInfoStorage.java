/*
 * Keeps the current user's game stats in the gameinfo table, one row per userkey. It mirrors them
 * in the static GameStats fields and announces changes through the listener hub. The singleton
 * loads the row on creation; save methods update GameStats first, then the row. Rank and score
 * saves insert the row when no update matched. Music, voice and prop data live on the same row,
 * and the sound toggles are also passed to the engine.
 */
package com.vellania.bn.gameinfo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.vellania.battlenet.BattleNetApi;
import com.vellania.battlenet.account.AccountInfo;
import com.vellania.bn.cache2.DatabaseManager;
import com.vellania.bn.utils.Logger;

public class MyGameInfoStorage {
	
	static MyGameInfoStorage instance = null;
	/**
	 * Static, so every instance shares the helper from the latest constructor call.
	 */
	static DatabaseManager dbHelper = null;
	Context context = null; 
	
	public static MyGameInfoStorage getInstance(Context c) {
		if (instance == null) {
			instance = new MyGameInfoStorage(c);
		}
		
		return instance;
	}
	
	public MyGameInfoStorage(Context c) {
		dbHelper = DatabaseManager.getInstance(c);
		context = c;
		
		// load last data
		loadMyGameInfo();
	}
	
	public void loadMyGameInfo() {
		
		Logger.log("MyGameInfoStorage", "getMyGameInfo();");
		
		// quotes in the key are doubled so the literal stays intact
		String condition = "userkey = '" + String.valueOf(AccountInfo.userKey).replace("'", "''") + "'";
		Cursor cur = dbHelper.query("gameinfo", condition, null, null);
		
		// Only the first matching row is read; with no row, GameStats keeps its prior values.
		if (cur.moveToFirst()) {
			int scoreIndex = cur.getColumnIndex("score");
			int rankIndex = cur.getColumnIndex("rank");
			int percentIndex = cur.getColumnIndex("percent");
			int powerIndex = cur.getColumnIndex("power");
			int goldIndex = cur.getColumnIndex("gold");
			int diamondIndex = cur.getColumnIndex("diamond");
			int powerResumeTimeIndex = cur.getColumnIndex("powerresumetime");
			
			// A NULL column loads as 0.
			GameStats.score = cur.isNull(scoreIndex) ? 0 : cur.getInt(scoreIndex);
			GameStats.rank = cur.isNull(rankIndex) ? 0 : cur.getInt(rankIndex);
			GameStats.percent = cur.isNull(percentIndex) ? 0 : cur.getInt(percentIndex);
			
			GameStats.power = cur.isNull(powerIndex) ? 0 : cur.getInt(powerIndex);
			GameStats.gold = cur.isNull(goldIndex) ? 0 : cur.getInt(goldIndex);
			GameStats.diamond = cur.isNull(diamondIndex) ? 0 : cur.getInt(diamondIndex);
			GameStats.powerResumeTime = cur.isNull(powerResumeTimeIndex) ? 0 : cur.getInt(powerResumeTimeIndex);
			
			Logger.log("MyGameInfoStorage", "MyGameInfo.power:" + GameStats.power
					+ ";MyGameInfo.powerresumetime:" + GameStats.powerResumeTime);
		}
		
		cur.close();
	}
		
	public void saveRank(int rank) {
		GameStats.rank = rank;
		
		ContentValues values = new ContentValues();
		
		values.put("userkey", AccountInfo.userKey);
		values.put("rank", rank);
		
		// Upsert: update the user's row and insert it only if no row changed; for example, a first
		// saveRank(12) for a new user inserts userkey with rank 12.
		if (dbHelper.update("gameinfo", values, 
			"userkey=?", new String[]{AccountInfo.userKey}) <= 0) {
			dbHelper.insert("gameinfo", null, values);
		}
		
		values = null;
					
		// Listeners run after both GameStats and the row hold the new rank.
		GameInfoListenerHub.getInstance().notifyRankChanged();
	}
		
	/**
	 * Same upsert as saveRank, but it fires no listener.
	 */
	public void saveScoreAndPercent(int score, int percent) {
		GameStats.score = score;
		GameStats.percent = percent;
		
		ContentValues values = new ContentValues();
		
		values.put("userkey",	AccountInfo.userKey);
		values.put("score", score);
		values.put("percent", percent);
		
		if (dbHelper.update("gameinfo", values, 
			"userkey=?", new String[]{AccountInfo.userKey}) <= 0) {
			dbHelper.insert("gameinfo", null, values);
		}
		
		values = null;
	}
	
	/**
	 * A negative argument leaves that field untouched; for example, savePowerGoldDiamond(-1, 50,
	 * -1) changes only gold and fires only the gold notification.
	 */
	public void savePowerGoldDiamond(int power, int gold, int diamond) {
		Logger.log("savaMygameInfo gold", gold + "");
		ContentValues values = new ContentValues();
		
		if (power >= 0) {
			GameStats.power = power;
			values.put("power", power);
			// Listeners fire before the row is written, as soon as GameStats holds the new value.
			GameInfoListenerHub.getInstance().notifyPowerChanged();
		}
		
		if (gold >= 0) {
			GameStats.gold = gold;
			values.put("gold", gold);
			GameInfoListenerHub.getInstance().notifyGoldChanged();
		}
		
		if (diamond >= 0) {
			GameStats.diamond = diamond;
			values.put("diamond", diamond);
			GameInfoListenerHub.getInstance().notifyDiamondChanged();
		}
		
		// Update only, no insert: without an existing row, GameStats changes but nothing is
		// stored.
		if (values.size() > 0) {
			dbHelper.update("gameinfo", values, 
				"userkey=?", new String[]{AccountInfo.userKey});
		}
		
		values = null;
	}
	
	/**
	 * With seconds above 0, the passed resumetime is ignored and replaced by now plus maxRiseTime
	 * minus seconds, in epoch seconds; for example, now 1,000,000, maxRiseTime 300 and seconds 120
	 * give 1,000,180. Otherwise a nonnegative resumetime is stored as given, and a negative one
	 * writes nothing.
	 */
	public void savePowerResumeTime(int resumetime, int seconds) {
		ContentValues values = new ContentValues();
		
		if (seconds > 0) {
			resumetime = (int)(System.currentTimeMillis() / 1000 + 
					(InviteRewardSettings.maxRiseTime - seconds));
			
			values.put("powerresumetime", resumetime);
			GameStats.powerResumeTime = resumetime;
		}
		
		if (resumetime >= 0) {
			values.put("powerresumetime", resumetime);
			GameStats.powerResumeTime = resumetime;
		}
		
		if (values.size() > 0) {
			dbHelper.update("gameinfo", values, 
					"userkey=?", new String[]{AccountInfo.userKey});
		}
		
		values = null;		
	}
	
	/**
	 * Defaults to on when the row is missing, the music column is NULL, or the query throws; only
	 * a stored 0 means off.
	 */
	public boolean isMusicOn() {
		boolean isOn = false;
		
		try {
			Cursor cursor = dbHelper.query(
					"gameinfo", 
					"userkey=?", 
					new String[]{AccountInfo.userKey},
					null);
			
			if (cursor.moveToFirst()) {
				int musicIndex = cursor.getColumnIndex("music");
				
				int music = cursor.isNull(musicIndex) ? 1 : cursor.getInt(musicIndex);
				cursor.close();
				
				isOn = (music != 0);
			} else {
				cursor.close();
				isOn = true;
			}
			
		} catch (Exception e){
			isOn = true;
		}
		
		return isOn;
	}
	
	/**
	 * Updates only an existing row, then always forwards the new state to the engine, even if
	 * nothing was stored.
	 */
	public void setMusicOn(boolean on) {		
		ContentValues values = new ContentValues();
		values.put("music", (on ? 1 : 0));
		
		if (values.size() > 0) {
			dbHelper.update("gameinfo", values, 
				"userkey=?", new String[]{AccountInfo.userKey});
		}
		
		BattleNetApi.BnInitEngine(null).BnSendMusicOnStatus(on);
	}
	
	/**
	 * Same defaults as isMusicOn, applied to the voice column.
	 */
	public boolean isVoiceOn() {
		boolean isOn = false;
		
		try {
			Cursor cursor = dbHelper.query(
					"gameinfo", 
					"userkey=?", 
					new String[]{AccountInfo.userKey},
					null);
			
			if (cursor.moveToFirst()) {
				int voiceIndex = cursor.getColumnIndex("voice");
				
				int voice = cursor.isNull(voiceIndex) ? 1 : cursor.getInt(voiceIndex);
				cursor.close();
				
				isOn = (voice != 0);
			} else {
				cursor.close();
				isOn = true;
			}
			
		} catch (Exception e){
			isOn = true;
		}
		
		return isOn;
	}
	
	/**
	 * Same as setMusicOn for the voice column, forwarding through BnSendSoundOnStatus.
	 */
	public void setVoiceOn(boolean on) {		
		ContentValues values = new ContentValues();
		values.put("voice", (on ? 1 : 0));
		
		if (values.size() > 0) {
			dbHelper.update("gameinfo", values, 
				"userkey=?", new String[]{AccountInfo.userKey});
		}
		
		BattleNetApi.BnInitEngine(null).BnSendSoundOnStatus(on);
	}
	
	/**
	 * Stored on the existing row only; getPropData reads it back.
	 */
	public void savePropData(String propdata) {		
		ContentValues values = new ContentValues();
		values.put("propdata", propdata);

		if (values.size() > 0) {
			dbHelper.update("gameinfo", values, 
				"userkey=?", new String[]{AccountInfo.userKey});
		}
	}
	
	/**
	 * Reads propdata from the current user's row, which savePropData writes. Returns null when
	 * there is no such row and "" for a null column.
	 */
	public String getPropData() {
		String propData = null;
		
		Cursor cur = dbHelper.queryColumns("gameinfo", 
				new String[]{"propdata"},
				"userkey=?", new String[]{String.valueOf(AccountInfo.userKey)}, null, null);
		
		if (cur.moveToFirst()) {
			int propDataIndex = cur.getColumnIndex("propdata");
			if (cur.isNull(propDataIndex)) {
				propData = "";
			} else {
				propData = cur.getString(propDataIndex);
			}
		}
		
		cur.close();
		
		return propData;
	}
	
}
