/*
 * Fetches the friend ranking on a background thread with one GET request whose query carries
 * level, friend id, rank and score, and reports the outcome to the given handler as a message
 * code. On a "success" flag it stores the friend list through FriendListDao and the user's rank
 * through MyGameInfoStorage, then sends code 1 with the server's time and nextflag values. The
 * flags "update", "user_wrong" and "user_login_already" map to codes 3, 4 and 5; any other outcome
 * or exception gives 0, and no network gives -1.
 */
package com.vellania.bn.friendlist3;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.vellania.battlenet.UrlConfig;
import com.vellania.bn.gameinfo.MyGameInfoStorage;
import com.vellania.bn.utils.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

class RankRequestThread extends Thread {
	private final Context context;
	private final int friendId;
	private final int rank;
	private final int score;
	final FriendListFetcher api;
	private final int levelId;
	private final Handler handler;

	RankRequestThread(FriendListFetcher api, Context context, int levelId, int friendId, int rank, int score, Handler handler) {
		this.api = api;
		this.context = context;
		this.levelId = levelId;
		this.friendId = friendId;
		this.rank = rank;
		this.handler = handler;
		this.score = score;
	}

	public void run() {
		super.run();   
		String url = UrlConfig.getBaseUrl(context) + "&c=rank&m=getFriendRank&levelid=" + levelId + "&fid=" + friendId + "&rank=" + rank + "&score=" + score;

		if (NetworkUtils.isNetworkAvailable(context)) {
			try {

				byte[] response = NetworkUtils.requestBytes(url);
				// Decoded with the platform default charset.
				String reStr = new String(response);
				JSONObject result = new JSONObject(reStr);

				String flag = NetworkUtils.getString(result, "flag");
				if (flag != null) {

					// Flag values other than the four handled here report a failed load.
					if (flag.equals("success")) {
						try {
							JSONObject data = NetworkUtils.getJsonObject(result, "data");
							if (friendId == 0) {
								// With friendId 0 the stored friends are cleared before the new
								// list is saved.
								FriendListDao.getInstance(context).clearFriends();
							}

							FriendListDao.getInstance(context).saveFriendList(data);

							// A missing time field throws JSONException, which is reported as load
							// failed (code 0).
							int nextInterval = data.getInt("time");
							// The defaults are rank 1 and flag 0. Since rank is read first, a
							// missing nextflag still keeps the rank given.
							int curRank = 1;
							int nextFlag = 0;
							try {
								curRank = data.getInt("rank");
								nextFlag = data.getInt("nextflag");
							}
							catch(Exception ex) {
								
							}
							
							MyGameInfoStorage.getInstance(null).saveRank(curRank);

							Message msg = handler.obtainMessage();
							msg.what = 1; // loaded
							msg.arg1 = nextInterval;
							msg.arg2 = nextFlag;

							handler.sendMessage(msg);
						} catch (JSONException ex) {
							ex.printStackTrace();
							handler.sendEmptyMessage(0); // load failed
						}
					}

					else if (flag.equals("update")) {
						Message handlerMsg = handler.obtainMessage();
						handlerMsg.what = 3; // update required
						handlerMsg.obj = NetworkUtils.getJsonObject(result, "data");
						handler.sendMessage(handlerMsg);
					}
					else if(flag.equals("user_wrong")){
						handler.sendEmptyMessage(4);
					}
					else if(flag.equals("user_login_already")){
						handler.sendEmptyMessage(5);
					}
					else {
						handler.sendEmptyMessage(0); // load failed
					}
				}
				else {
					// A response with no flag counts as a failed load.
					if (handler != null) handler.sendEmptyMessage(0);
				}
			} catch (Exception ex) {
				// Network, parse and other errors also send code 0 here; with a null handler
				// nothing is reported.
				if (handler != null) handler.sendEmptyMessage(0);
			}
		}
		else {
			if (handler != null) handler.sendEmptyMessage(-1); // no network
		}
	}
}
