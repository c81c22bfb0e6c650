/*
 * Runs one getWorldRank request on a background thread, caches the returned entries in
 * RankDatabase, and reports the outcome to its Handler as a RankLoadListener code. The response's
 * flag chooses the path. On success it saves the melist and list arrays and posts the server time
 * and nextflag. On update it forwards the data object. user_wrong, user_login_already and any
 * other flag map to their own codes. No network posts MESSAGE_NO_NETWORK, and any exception,
 * including a missing JSON key, posts MESSAGE_FAILED.
 */
package com.vellania.bn.globalrank;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.vellania.battlenet.UrlConfig;
import com.vellania.bn.utils.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class RankRequestThread extends Thread {

	final WorldRankLoader owner;
	private final Context context;
	private final int levelId;
	private final int worldId;
	private final int rank;
	private final Handler handler;
	private final int score;

	RankRequestThread(WorldRankLoader owner, Context context, int levelId, int worldId, int rank, int score, Handler handler) {
		this.owner = owner;
		this.context = context;
		this.levelId = levelId;
		this.worldId = worldId;
		this.rank = rank;
		this.score = score;
		this.handler = handler;
	}

	@Override
	public void run() {
		super.run();
		// For example, worldId 0, rank 0 and score 0 append "&wid=0&rank=0&score=0" after the
		// levelid value on the base URL.
		String url = UrlConfig.getBaseUrl(context) + "&c=rank&m=getWorldRank&levelid=" + levelId + "&wid=" + worldId + "&rank=" + rank + "&score=" + score;
		try {
			if (NetworkUtils.isNetworkAvailable(context)) {
				byte[] bytes = NetworkUtils.requestBytes(url);
				// The bytes are decoded with the platform default charset.
				String response = new String(bytes);
				JSONObject json = new JSONObject(response);
				String code = NetworkUtils.getString(json, "flag");
				if (code != null) {
					if (code.equals("success")) {
						// A worldId 0 response replaces the whole cache: the table is dropped
						// first, so entries missing from the new response do not survive.
						if (worldId == 0)
							RankDatabase.getInstance(context).clearRanks();
						JSONObject data = NetworkUtils.getJsonObject(json, "data");
						int flag = data.getInt("nextflag");
						int time = data.getInt("time");
						JSONArray meList = data.getJSONArray("melist");
						for (int i = 0; i < meList.length(); i++) {
							JSONObject obj = meList.getJSONObject(i);
							String userKey = obj.getString("userkey");
							String name = obj.getString("name");
							// These locals shadow the rank and score fields, which were used only
							// to build the URL above.
							int score = obj.getInt("score");
							String avatarUrl = obj.getString("headurl");
							int rank = obj.getInt("rank");
							int lastWeekScore = obj.getInt("lastweekscore");
							int updateTime = obj.getInt("updatetime");
							// melist entries carry no id, so they are saved with rid -1 and leave
							// the rid column unset.
							RankDatabase.getInstance(context).saveRank(-1, userKey, name, avatarUrl, score, rank, lastWeekScore, updateTime, time);
						}
						JSONArray list = data.getJSONArray("list");
						// list entries are saved after melist, so a user present in both ends up
						// with the list values and its id, because saveRank updates that user's
						// row.
						for (int i = 0; i < list.length(); i++) {
							JSONObject obj = list.getJSONObject(i);
							int rid = obj.getInt("id");
							String userKey = obj.getString("userkey");
							String name = obj.getString("name");
							int score = obj.getInt("score");
							String avatarUrl = obj.getString("headurl");
							int rank = obj.getInt("rank");
							int lastWeekScore = obj.getInt("lastweekscore");
							int updateTime = obj.getInt("updatetime");
							RankDatabase.getInstance(context).saveRank(rid, userKey, name, avatarUrl, score, rank, lastWeekScore, updateTime, time);
						}

						Message msg = handler.obtainMessage();
						msg.what = RankLoadListener.MESSAGE_SUCCESS;
						// arg1 carries the server time and arg2 the nextflag, in the order
						// onRankLoaded(clearTime, nextFlag) takes them.
						msg.arg1 = time;
						msg.arg2 = flag;
						handler.sendMessage(msg);

						// Only the success path returns early; every other branch falls through to
						// the end of run after posting its code.
						return;
					} else if (code.equals("update")) {
						if (handler != null) {
							Message message = handler.obtainMessage();
							message.what = RankLoadListener.MESSAGE_UPDATE;

							JSONObject data = NetworkUtils.getJsonObject(json, "data");
							message.obj = data;
							handler.sendMessage(message);
						}
					} else if (code.equals("user_wrong")) {
						handler.sendEmptyMessage(RankLoadListener.MESSAGE_USER_WRONG);
					} else if (code.equals("user_login_already")) {
						handler.sendEmptyMessage(RankLoadListener.MESSAGE_ALREADY);
					} else {
						handler.sendEmptyMessage(RankLoadListener.MESSAGE_FAILED);
					}

				} else {
					if (handler != null) {
						handler.sendEmptyMessage(RankLoadListener.MESSAGE_FAILED);
					}
				}
			} else {
				if (handler != null) {
					handler.sendEmptyMessage(RankLoadListener.MESSAGE_NO_NETWORK);
				}
			}
		} catch (Exception e) {
			if (handler != null) {
				handler.sendEmptyMessage(RankLoadListener.MESSAGE_FAILED);
			}
		}
	}

}
