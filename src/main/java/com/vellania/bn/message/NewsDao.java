/*
 * A lazily created singleton over the newslist table of DatabaseManager. Rows with ntype 8 are
 * challenges, and rows with ntype below 8 are the battle news that queryNews returns. saveNews
 * upserts: it tries an update and inserts only when no row changed. It then notifies
 * GameInfoListenerHub for a challenge or RelookManager for news. Readers return a new
 * BattleResult, a JSON id array, a count or an open cursor.
 */
package com.vellania.bn.message;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.vellania.bn.cache2.DatabaseManager;
import com.vellania.bn.battle.result.RelookManager;
import com.vellania.bn.gameinfo.GameInfoListenerHub;

import org.json.JSONArray;

public class NewsDao{
	
	private static NewsDao instance = null;
	private DatabaseManager db      = null;
	
	Context context;
	
	public NewsDao(Context ctx){
		this.context  = ctx;
		this.db       = DatabaseManager.getInstance(this.context);
	}
	
	/**
	 * Only the first context passed in is kept; later calls return the same instance and ignore
	 * theirs.
	 */
	public static NewsDao getInstance(Context context){
		if(instance == null){
			instance = new NewsDao(context);
		}
		
		return instance;
	}
	
    /**
     * Inserts match by nid (last argument 1) and always store the row as unread.
     */
    public void insert(BattleResult result){
		
		int type = result.type;
		
		saveNews(result.nid, type, result.opponentKey, result.opponentName, 
				result.avatarUrl, result.score, result.opponentScore, result.did,
				result.opponentDid, result.addTime, 0, 1);
		
	}
    
	/**
	 * Negative ints and null strings (except avatarUrl) are left out of values, so an update keeps
	 * the stored column. For example, score -1 keeps the old score. avatarUrl and readed are
	 * always written, and a null url is stored as null.
	 */
	public void saveNews(int nid, int type, String oUserKey, String oUserName,String avatarUrl, int score, int opponentScore, int mydid, int odid, long time, int readed, int matchByNid){
		
		ContentValues values = new ContentValues();
		
		if (nid >= 0) {
			values.put("nid", nid);
		}
		
		if (oUserKey != null) {
			values.put("ouserkey", oUserKey);
		}
		
		if (oUserName != null) {
			values.put("oname", oUserName);
		}
		values.put("oavaurl", avatarUrl);
		if (score >= 0) {
			values.put("score", score);
		}
		if (opponentScore >= 0) {
			values.put("oscore", opponentScore);
		}
		if (type >= 0) {
			values.put("ntype", type);
		}
		values.put("readed", readed);
		
		if (mydid >= 0) {
			values.put("did", mydid);
		}
		
		if (odid >= 0) {
			values.put("odid", odid);
		}
		if (time >= 0) {
			values.put("addtime", time);
		}

		// A challenge is matched by nid, for example nid 42 gives where nid='42'.
		if (type == 8) {

			String where = "nid='" + nid + "'";
			int updated = this.db.update("newslist", values, where, null);
			if (updated <= 0) {
				this.db.insert("newslist", null, values);
			}
			
            GameInfoListenerHub.getInstance().notifyPowerChanged();

		} else if (type < 8) {

			// News of type below 8 is matched by nid when matchByNid is 1. Otherwise it is matched
			// by opponent key plus type, so a newer result of the same type against the same
			// opponent overwrites the older row. Types above 8 are neither stored nor notified.
			String where = "";
			String[] whereArgs = null;
			if (matchByNid == 1) {
				where = "nid=" + nid;
			} else {
				where = "ouserkey= ? and ntype=" + type;
				whereArgs = new String[]{String.valueOf(oUserKey)};
			}

			int updated = this.db.update("newslist", values, where, whereArgs);
			if (updated <= 0) {
				this.db.insert("newslist", null, values);
			}

			RelookManager.getInstance().notifyClose();
		}
		
	} 
	
	public BattleResult findById(int nid ){
		
		BattleResult result  = null;
		
		// Gives null when no row has this nid; when several match, only the first row is read.
		Cursor cursor = this.db.query("newslist", "nid= ? " , new String[]{nid + ""}, null);
		if(cursor.moveToFirst()){
			
			result = new BattleResult();
			
			int index_nid    = cursor.getColumnIndex("nid");
			int index_ouname = cursor.getColumnIndex("oname");
			int index_ouid	 = cursor.getColumnIndex("ouserkey");
			int index_oavurl = cursor.getColumnIndex("oavaurl");
			int index_score	 = cursor.getColumnIndex("score");
			int index_oscore = cursor.getColumnIndex("oscore");
			int index_type   = cursor.getColumnIndex("ntype");
			int index_did    = cursor.getColumnIndex("did");
			int index_odid   = cursor.getColumnIndex("odid");
			int index_addt   = cursor.getColumnIndex("addtime");
			int index_reads  = cursor.getColumnIndex("readed");
			
			result.nid             = cursor.getInt(index_nid);
			result.opponentKey     = cursor.getString(index_ouid);
			result.opponentName    = cursor.getString(index_ouname);
			result.avatarUrl       = cursor.getString(index_oavurl);
			result.score           = cursor.getInt(index_score);
			result.opponentScore   = cursor.getInt(index_oscore);
			result.type            = cursor.getInt(index_type);
			result.did             = cursor.getInt(index_did);
			result.opponentDid     = cursor.getInt(index_odid);
			result.addTime         = cursor.getInt(index_addt);
			result.readed          = cursor.getInt(index_reads);
			
		}
		
		cursor.close();
		
		return result;
	}
	
	/**
	 * Builds a JSON array of challenge nids as strings, for example rows 5 and 9 give ["5","9"]. A
	 * null or non-positive nid is skipped, and an empty result gives "[]".
	 */
	public String getChallengeIdsJson() {
		
		Cursor cursor = this.db.queryColumns("newslist", new String[] { "nid" }, 
				"ntype= ? " , new String[]{"8"}, null, null);
		
		int results = cursor.getCount();
		JSONArray jsonarr = new JSONArray();
		if(results > 0) {
			
			int nidindex = cursor.getColumnIndex("nid");
			cursor.moveToFirst();
			for (; !cursor.isAfterLast(); cursor.moveToNext()) {
				
				int nid = -1;
				if (!cursor.isNull(nidindex)) {
					nid = cursor.getInt(nidindex);
				}

				if (nid > 0) {
					jsonarr.put(String.valueOf(nid));
				}
			}
		}
		
		String jsonstr = jsonarr.toString();
		
		cursor.close();
		return jsonstr;
	}
	
	public int countUnread(){
		// Counts only unread challenges (ntype 8).
		Cursor cursor = this.db.query("newslist", "readed= 0 and ntype= 8 ", null, null);
		
		int num = cursor.getCount();
		cursor.close();
		return num;
	}
	
	public void markAllRead(int isreaded){
		
		ContentValues values = new ContentValues();
		values.put("readed", isreaded);
		// Only news rows with readed 0 are changed; challenge rows keep their readed value.
		this.db.update("newslist", values, "readed= 0 and ntype < 8 ", null);
	}
	
	public Cursor queryChallenges(){
		
		// Newest first; the caller owns the returned cursor and must close it.
		return this.db.query("newslist", "ntype = 8", null, " addtime desc");
	}
	
	public Cursor queryNews(){
		
		return this.db.query("newslist", "ntype < 8", null, " addtime desc");
	}
	
	// removes the matching rows and reports whether any were there
	public boolean deleteById(int nid){
		
		int num = this.db.delete("newslist", "nid= ? " , new String[]{nid + ""});
		if(num > 0){
			return true;
		}else{
			return false;
		}
	}
	
	// removes the challenge rows and reports whether any were there
	public boolean deleteChallenges(){
		
		int num = this.db.delete("newslist", "ntype= ? " , new String[]{"8"});
		if(num > 0){
			return true;
		}else{
			return false;
		}
	}
}
