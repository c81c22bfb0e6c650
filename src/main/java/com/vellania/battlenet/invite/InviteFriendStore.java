/*
 * Keeps the invitable friends in the invitefriends table through DatabaseManager. Rows are
 * upserted by userkey from a JSON list and read back as a FriendInfo array. They are deleted by
 * key, which InviteMessageThread does for invite result types 1 and 2.
 */
package com.vellania.battlenet.invite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.vellania.bn.cache2.DatabaseManager;
import com.vellania.bn.cache2.model.FriendInfo;
import com.vellania.bn.utils.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteFriendStore {
	Context context;
	private DatabaseManager database = null;
	
	private static InviteFriendStore instance = null;
	
	/**
	 * Only the first call's context is kept. Later calls, including the invite thread's
	 * getInstance(null), get that same instance, so a call with a real context must come first.
	 */
	public static InviteFriendStore getInstance(Context context) {
		if (instance == null) {
			instance = new InviteFriendStore(context);
		}
		
		return instance;
	}
	
	public InviteFriendStore(Context ctx) {
		this.context = ctx;
		this.database = DatabaseManager.getInstance(this.context);
	}
	
	/**
	 * Returns null rather than an empty array when the table has no rows, which is why callers
	 * test both null and length.
	 */
	public FriendInfo[] loadFriends() {
		Cursor c = database.query("invitefriends", null, null, null);
		int count = c.getCount(); 
		FriendInfo[] friendsList = null;
		if (count > 0) {
			int pkIndex = c.getColumnIndex("userkey");
			int nameIndex = c.getColumnIndex("name");
			int avaUrlIndex = c.getColumnIndex("avaurl");
			friendsList = new FriendInfo[count];
			
			int i = 0;
			for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext() ) {

				// This guard keeps the array from overflowing if the cursor yields more rows than
				// getCount reported.
				if ( i < count ) {
					FriendInfo data = new FriendInfo();
					data.userKey = c.getString(pkIndex);
					data.displayName = c.getString(nameIndex);
					data.avatarUrl = c.getString(avaUrlIndex);
					friendsList[i++] = data;
				}
			}
		}
		c.close();
		return friendsList;
	}
	
	public void saveFriends(JSONObject friendsObject) {
		try {
			// A JSON error stops the loop where it happened; friends saved before it stay saved.
			JSONArray users = friendsObject.getJSONArray("list");
			int count = users.length();
			for (int i = 0; i < count; i++) {
				JSONObject data = users.getJSONObject(i);
				String userKey = NetworkUtils.getString(data, "userkey");
				String name = NetworkUtils.getString(data, "username");
				String avaUrl = NetworkUtils.getString(data, "headurl");
				saveFriend(userKey, name, avaUrl);				
			}
		} catch (JSONException je) {
			
		}
	}
	
	public void saveFriend(String key, String name, String url) {
		ContentValues values = new ContentValues();
		// Null fields are left out, so an update keeps the stored values for them.
		if (key != null) {
			values.put("userkey", key);
		}
		
		if (name != null) {
			values.put("name", name);
		}
		
		if (url != null) {
			values.put("avaurl", url);
		}
		
		String where = "userkey = ?";
		String[] whereArgs = new String[] { String.valueOf(key) };
		// Updates first and inserts only when no row matched: saving key k1 a second time changes
		// its existing row instead of adding another.
		int update = database.update("invitefriends", values, where, whereArgs);
		if ( update <= 0 ) {
			database.insert("invitefriends", null, values);
		}
		
		values = null;
	}
	
	public void deleteFriend(String key) {
		String where = "userkey = ?";
		database.delete("invitefriends", where, new String[] { String.valueOf(key) });
	}
	

}
