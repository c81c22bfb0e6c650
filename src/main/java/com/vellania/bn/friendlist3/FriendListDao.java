/*
 * Stores the friend ranking in the local friendlist table and reads it back as RankItem arrays.
 * saveFriendList parses a server JSON batch and passes each entry to saveFriend, which updates the
 * row matched by user key or by name and inserts one when nothing matched. Once a batch with
 * entries is written, RankManager is told to refresh. Two readers return rows ordered by rank: one
 * leaves out the row keyed by AccountInfo.userKey, the other keeps every row. getInstance keeps
 * the first DAO built, with its first context, for every later caller.
 */
package com.vellania.bn.friendlist3;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.vellania.battlenet.account.AccountInfo;
import com.vellania.bn.cache2.DatabaseManager;
import com.vellania.bn.gameinfo.InviteRewardSettings;
import com.vellania.bn.rank.RankItem;
import com.vellania.bn.utils.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

public class FriendListDao
{
	private static FriendListDao instance = null;

	Context context;
	private DatabaseManager db = null;

	public FriendListDao(Context context)
	{
		this.context = context;
		db = DatabaseManager.getInstance(this.context);
	}

	/**
	 * Lazily creates the shared instance; later calls ignore their context argument.
	 */
	public static FriendListDao getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new FriendListDao(context);
		}

		return instance;
	}

	/**
	 * A missing time, name, headurl or rank, or a non-numeric number field, throws JSONException,
	 * caught below, which ends the loop: entries already saved stay, the rest are skipped and no
	 * refresh is sent. A missing id, userkey or score only falls back to -1, an empty key or 0.
	 */
	public void saveFriendList(JSONObject friendinfo)
	{
		if (friendinfo == null)
		{
			return;
		}

		try
		{
			// The batch time is written into the ranktime column of every entry in this batch.
			int time = friendinfo.getInt("time");
			JSONArray list = NetworkUtils.getJsonArray(friendinfo, "list");
			int count = (list != null) ? (list.length()) : 0;
			// An absent or empty list writes nothing and sends no refresh.
			if (count > 0)
			{
				for (int r = 0; r < count; ++r)
				{
					JSONObject object = list.getJSONObject(r);

					int id = -1;
					String userKey = "";

					try
					{
						id = object.getInt("id");
					}
					catch (Exception e)
					{

					}

					try
					{
						userKey = object.getString("userkey");
					}
					catch (Exception e)
					{

					}

					String name = object.getString("name");
					String headUrl = object.getString("headurl");

					int score = 0;

					try
					{
						score = object.getInt("score");
					}
					catch (Exception e)
					{

					}

					int rank = object.getInt("rank");

					int lastWeekScore = -1;
					long updateTime = -1L;
					int keepTime = -1;
					int historyScore = 0;
					String gameData = "";
					int gameId = 0;

					// Optional fields; a missing one leaves the rest of this group at their defaults
					try
					{
						historyScore = object.getInt("historyscore");
						gameData = object.getString("gamedata");
						gameId = object.getInt("gameid");
						lastWeekScore = object.getInt("lastweekscore");
						updateTime = object.getLong("updatetime");
						keepTime = object.getInt("keeptime");
					}
					catch (Exception e)
					{

					}

					saveFriend(id, userKey, name, headUrl, score, rank, lastWeekScore, historyScore, gameId, gameData, updateTime, keepTime,
							time);
				}

				// Sent once, after every entry is written, so listeners reload a complete table.
				RankManager.getInstance().notifyRefresh();
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Updates the matching row, or inserts one when none matches. A non-positive id, lastWeekScore,
	 * keepTime or updateTime leaves that column out, so an update keeps the stored value.
	 */
	public void saveFriend(int id, String userKey, String name, String avatar, int score, int rank, int lastWeekScore, int historyScore, int gameId,
			String gameData, long updateTime, int keepTime, int clearTime)
	{
		// userKey must not be null, since equals is called on it further down.
		ContentValues values = new ContentValues();

		if (id > 0)
		{
			values.put("rid", id);
		}

		values.put("userKey", userKey);
		values.put("name", name);
		values.put("avaterurl", avatar);
		values.put("score", score);
		values.put("rank", rank);

		if (lastWeekScore > 0)
		{
			values.put("lastweekscore", lastWeekScore);
		}

		values.put("historyscore", historyScore);
		values.put("gameid", gameId);
		values.put("gamedata", gameData);

		// Sets the deadline in epoch seconds to now plus whatever remains of the send interval.
		// With an interval of 600 and keepTime 200 at second 1,000,000, the deadline is 1,000,400.
		if (keepTime > 0)
		{
			values.put("sendlimittime",
					(int) (System.currentTimeMillis() / 1000 + (InviteRewardSettings.maxSendTime - keepTime)));
		}

		if (updateTime > 0)
		{
			values.put("updatetime", updateTime);
		}

		values.put("ranktime", clearTime);

		String select = "";
		String[] selectArgs;

		// Friends without a user key are matched by name
		if (userKey.equals("nouserkey"))
		{
			select = "name = ?";
			selectArgs = new String[]
			{ String.valueOf(name) };
		}
		else
		{
			select = "userKey = ?";
			selectArgs = new String[]
			{ userKey };
		}

		// update returns the number of rows changed; zero means nothing matched, so a row is
		// inserted with the same values, and any column skipped above for a non-positive value is
		// simply absent from that new row.
		int changed = db.update("friendlist", values, select, selectArgs);
		if (changed <= 0)
		{
			db.insert("friendlist", null, values);
		}
	}

	/**
	 * Matches only on the user key column, with no name fallback as in saveFriend.
	 */
	public void updateSendLimitTime(String userKey, int sendLimitTime)
	{
		ContentValues values = new ContentValues();

		if (sendLimitTime >= 0)
		{
			values.put("sendlimittime", sendLimitTime);
		}

		String where = "userkey=?";

		String[] whereArgs =
		{ userKey };
		db.update("friendlist", values, where, whereArgs);
	}

	/**
	 * Returns null when the table is empty or holds any row keyed nouserkey. The rank,
	 * sendLimitTime and updateTime columns are not read here, so the returned items do not carry
	 * them.
	 */
	public RankItem[] getFriendsExcludingSelf()
	{
		RankItem[] items = null;

		Cursor cursor = db.query("friendlist", null, null, " rank asc");

		int rowCount = cursor.getCount();

		if (rowCount > 0)
		{
			// One slot per row; the array is cut to the rows kept once they are read.
			items = new RankItem[rowCount];
		}

		if (rowCount > 0)
		{
			int index = 0;
			int columnRid = cursor.getColumnIndex("rid");
			int columnUserKey = cursor.getColumnIndex("userKey");
			int columnName = cursor.getColumnIndex("name");
			int columnAvater = cursor.getColumnIndex("avaterurl");
			int columnScore = cursor.getColumnIndex("score");
			int columnLastWeekScore = cursor.getColumnIndex("lastweekscore");
			int columnRankTime = cursor.getColumnIndex("ranktime");
			int columnHistoryScore = cursor.getColumnIndex("historyscore");
			int columnGameInfo = cursor.getColumnIndex("gamedata");
			int columnGameId = cursor.getColumnIndex("gameid");
			cursor.moveToFirst();

			while (!cursor.isAfterLast())
			{
				if (index < rowCount)
				{
					try
					{
						// A row whose read throws, such as one with a null user key, is caught
						// below and skipped without advancing index.
						String userKey = cursor.getString(columnUserKey);
						if (userKey.equals("nouserkey"))
						{
							// The cursor is closed here because this early return skips the close
							// at the end.
							cursor.close();
							return null;
						}
						else if (!userKey.equals(AccountInfo.userKey))
						{
							items[index] = new RankItem();
							items[index].rid = cursor.getInt(columnRid);
							items[index].userKey = userKey;
							items[index].name = cursor.getString(columnName);
							items[index].avatarUrl = cursor.getString(columnAvater);
							items[index].score = cursor.getInt(columnScore);
							items[index].lastWeekScore = cursor.getInt(columnLastWeekScore);
							items[index].clearTime = cursor.getInt(columnRankTime);
							items[index].gameData = cursor.getString(columnGameInfo);
							items[index].gameId = cursor.getInt(columnGameId);
							items[index].historyScore = cursor.getInt(columnHistoryScore);

							index++;
						}
					}
					catch (Exception e)
					{

					}

				}

				cursor.moveToNext();
			}
			// The current account's row, when there is one, and rows that failed to read are left out.
			items = Arrays.copyOf(items, index);
		}

		cursor.close();

		return items;
	}

	/**
	 * Always returns an array, empty when the table has no rows, holding every row including the
	 * own account's and any nouserkey row. gameData and gameId are not read, so items lack them.
	 */
	public RankItem[] getAllFriends()
	{
		RankItem[] items = null;

		// Ordered by rank ascending, which FriendListView relies on to take the clear time from
		// the first element.
		Cursor cursor = db.query("friendlist", null, null, " rank asc");

		int rowCount = cursor.getCount();

		items = new RankItem[rowCount];

		if (rowCount > 0)
		{
			int index = 0;
			int columnRid = cursor.getColumnIndex("rid");
			int columnUserKey = cursor.getColumnIndex("userKey");
			int columnName = cursor.getColumnIndex("name");
			int columnAvater = cursor.getColumnIndex("avaterurl");
			int columnScore = cursor.getColumnIndex("score");
			int columnRank = cursor.getColumnIndex("rank");
			int columnLastWeekScore = cursor.getColumnIndex("lastweekscore");
			int columnSendLimitTime = cursor.getColumnIndex("sendlimittime");
			int columnUpdateTime = cursor.getColumnIndex("updatetime");
			int columnRankTime = cursor.getColumnIndex("ranktime");
			int columnHistoryScore = cursor.getColumnIndex("historyscore");
			cursor.moveToFirst();

			while (!cursor.isAfterLast())
			{
				if (index < rowCount)
				{
					items[index] = new RankItem();
					items[index].rid = cursor.getInt(columnRid);
					items[index].userKey = cursor.getString(columnUserKey);
					items[index].name = cursor.getString(columnName);
					items[index].avatarUrl = cursor.getString(columnAvater);
					items[index].score = cursor.getInt(columnScore);
					items[index].rank = cursor.getInt(columnRank);
					items[index].lastWeekScore = cursor.getInt(columnLastWeekScore);
					// Epoch seconds as computed in saveFriend, or the value last written by
					// updateSendLimitTime.
					items[index].sendLimitTime = cursor.getInt(columnSendLimitTime);
					items[index].updateTime = cursor.getInt(columnUpdateTime);
					items[index].clearTime = cursor.getInt(columnRankTime);
					items[index].historyScore = cursor.getInt(columnHistoryScore);
					index++;
				}

				cursor.moveToNext();
			}
		}

		cursor.close();

		return items;
	}

	public void clearFriends()
	{
		db.dropTable("friendlist");
	}
}
