/*
 * Fetches the account's initUser data after a 300 ms pause and reports to the handler with message
 * codes. It sends -1 when there is no network, 1 after a successful parse and save, 2 with the
 * data object for an update, 4 for a wrong user, 5 for an already logged-in user, and 0 for any
 * other flag, a missing flag or an exception. On success it spreads the data over several stores:
 * friend and invite lists, invite reward settings, account name and avatar, score, power, gold,
 * diamond, props, shop goods and per-level records.
 */
package com.vellania.battlenet.account;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.vellania.battlenet.UrlConfig;
import com.vellania.bn.friendlist3.FriendListDao;
import com.vellania.battlenet.invite.InviteFriendStore;
import com.vellania.bn.d.d.shop.ShopManager;
import com.vellania.bn.gameinfo.InviteRewardSettings;
import com.vellania.bn.gameinfo.MyGameInfoStorage;
import com.vellania.bn.utils.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the user's account and game data and reports the result to the handler.
 */
class AccountInfoLoadThread extends Thread {
	final AccountInfoApi api;

	private final Context context;
	private final Handler handler;

	AccountInfoLoadThread(AccountInfoApi api, Context context, Handler handler) {
		this.api = api;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void run() {
		super.run();
		try {
			// An interrupt only cuts the pause short; the request still runs.
			sleep(300);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		final StringBuilder url = new StringBuilder();
        url.append(UrlConfig.getBaseUrl(context)).append("&c=User&m=initUser");
		if (NetworkUtils.isNetworkAvailable(context)) {
			try {
				byte[] buff = NetworkUtils.requestBytes(url.toString());
				// The bytes are decoded with the platform default charset.
				String content = new String(buff);
				JSONObject json = new JSONObject(content);
				final String result = NetworkUtils.getString(json, "flag");
				if (result != null) {
					if (result.equals("success")) {
						// Stores are written in order as each part is parsed, so a JSONException
						// part way through reports 0 but leaves the earlier saves in place.
						try {
							JSONObject root = NetworkUtils.getJsonObject(json, "data");
							
							int maxtime = root.getInt("maxtime");
							int maxsendtime = root.getInt("maxsendtime");
							
							JSONObject friendranklist = NetworkUtils.getJsonObject(root, "friendranklist");
							FriendListDao.getInstance(context).saveFriendList(friendranklist);
							
							JSONObject invitefriendlist = NetworkUtils.getJsonObject(root, "invitefriendlist");
							InviteFriendStore.getInstance(context).saveFriends(invitefriendlist);
							
							// reward type: 1 power, 2 gold, 3 diamond
							int reward_type = 1;
							int reward_value = 0;
							// Diamond wins over gold, and gold over power: diamond 0, gold 50 and
							// power 10 give type 2 with value 50. If all three are zero, or any of
							// the three fields is missing, type 1 with value 0 is kept.
							try {
								int friend_diamond = invitefriendlist.getInt("friend_diamond");
								int friend_gold = invitefriendlist.getInt("friend_gold");
								int friend_power = invitefriendlist.getInt("friend_power");
								if (friend_diamond > 0) {
									reward_type = 3;
									reward_value = friend_diamond;
								} else if (friend_gold > 0) {
									reward_type = 2;
									reward_value = friend_gold;
								} else if (friend_power > 0) {
									reward_type = 1;
									reward_value = friend_power;
								}
							} catch (JSONException e) {
							}
							
							JSONObject userInfo = NetworkUtils.getJsonObject(root, "user");
							String userName = userInfo.getString("name");
							String userAvaUrl = userInfo.getString("headurl");
							int score = userInfo.getInt("score");
							int percent = userInfo.getInt("percent");
							
							JSONObject power = NetworkUtils.getJsonObject(root, "power");
							int keeptime = 0; 
							// A missing keeptime leaves it at 0 instead of failing the whole load.
							try {
								keeptime = power.getInt("keeptime");
							} catch (Exception e) {
							}
							int userPower = power.getInt("power");
							int gold = power.getInt("gold");
							int diamond = power.getInt("diamond");

							UserInfoDao.getInstance(context).saveLoginInfo(userName, userAvaUrl, 1);
							InviteRewardSettings.getInstance(context).saveSettings(maxtime, maxsendtime, reward_type, reward_value);
							
							MyGameInfoStorage.getInstance(context).saveScoreAndPercent(score, percent);
							MyGameInfoStorage.getInstance(context).savePowerGoldDiamond(userPower, gold ,diamond);
							MyGameInfoStorage.getInstance(context).savePowerResumeTime(-1, keeptime);
							
							String propdata = NetworkUtils.getString(root, "propdata");
							MyGameInfoStorage.getInstance(null).savePropData(propdata);

							// Music and voice are switched on after every successful load.
							MyGameInfoStorage.getInstance(null).setMusicOn(true);
							MyGameInfoStorage.getInstance(null).setVoiceOn(true);
							
							JSONObject goodslist = NetworkUtils.getJsonObject(root, "goodslist");
							ShopManager.getInstance(context).saveFromJson(goodslist);
							
							JSONArray levellist = NetworkUtils.getJsonArray(root, "level");
							if (levellist != null) {
								int count = levellist.length();
								int levelid, levelScore, rank, weekScore;
								JSONObject levelObj;
								// saveRank is called for each level in order, so its last call
								// carries the final level's rank.
								for (int i=0; i<count; i++) {
									levelObj = levellist.getJSONObject(i);

									levelid = levelObj.getInt("levelid");
									levelScore = levelObj.getInt("score");
									rank = levelObj.getInt("rank");
									MyGameInfoStorage.getInstance(null).saveRank(rank);
									weekScore = levelObj.getInt("weekscore");
									
									UserInfoDao.getInstance(context).saveLevelRecord(levelid, levelScore, rank, weekScore);
								}
							} else {
								// Without a level array, level 1 is recorded with score and weekly
								// score 0; rank 0 is not stored because saveLevelRecord keeps only
								// positive ranks.
								UserInfoDao.getInstance(context).saveLevelRecord(1, 0, 0, 0);
							}

							handler.sendEmptyMessage(1);
						} catch (JSONException e) {
							handler.sendEmptyMessage(0);
						}
					} else if (result.equals("update")) {
						final Message message = handler.obtainMessage();
						message.what = 2;
						message.obj = NetworkUtils.getJsonObject(json, "data");
						handler.sendMessage(message);
						return;
					} else if (result.equals("user_wrong")) {
						handler.sendEmptyMessage(4);
						return;
                    } else if (result.equals("user_login_already")) {
                        handler.sendEmptyMessage(5);
                        return;
					} else {						
						handler.sendEmptyMessage(0);
					}
				} else if (handler != null) {
					handler.sendEmptyMessage(0);
				}
			} catch (Exception e) {
				// error
				if (handler != null) {
					// Network, parsing and other runtime errors, including non-JSON errors thrown
					// in the success branch, all report 0.
					handler.sendEmptyMessage(0);
				}
			}
		} else {
			if (handler != null) {
				handler.sendEmptyMessage(-1);
			}
		}
	}
}
