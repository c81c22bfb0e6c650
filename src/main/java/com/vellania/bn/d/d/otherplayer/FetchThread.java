/*
 * Fetches one user's profile on a background thread and reports the outcome to a Handler as a
 * message code. It builds the getUserInfo request from the base URL, level id and user key, and
 * parses the JSON reply by its "flag" field. On "success" it replaces that user's row in
 * UserInfoCache and then sends 1. The other codes are -1 for no network, 2 for "update" with the
 * data object, 4 and 5 for the two login errors, and 0 for any other flag, a missing flag or any
 * exception.
 */
package com.vellania.bn.d.d.otherplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.vellania.battlenet.UrlConfig;
import com.vellania.bn.utils.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FetchThread extends Thread {
	@Override
	public void run() {
		super.run();
		String url = UrlConfig.getBaseUrl(this.context)
				+ "&c=user&m=getUserInfo&levelid=" + this.levelId
				+ "&userkey=" + this.userKey;
		try {
			// Code -1 is sent before any request is made, and the null check lets this path run
			// without a handler.
			if (!NetworkUtils.isNetworkAvailable(this.context)) {
				if (this.handler != null) {
					this.handler.sendEmptyMessage(-1);
				}
			} else {
				byte[] datas = NetworkUtils.requestBytes(url);
				String content = new String(datas);
				JSONObject object = new JSONObject(content);

				String flag = NetworkUtils.getString(object, "flag");
				if (flag != null) {
					// Unrecognised flag values report failure code 0.
					if (flag.equals("success")) {
						object = NetworkUtils.getJsonObject(object, "data");

						JSONArray gameArray = object.getJSONArray("game");
						JSONArray friendArray = object
								.getJSONArray("friend");
						int sex = object.getInt("sex");
						String headUrl = object.getString("headurl");

						// homepage is optional: when the key is missing the value stays empty
						// instead of failing the whole load.
						String home = "";
						try {
							home = object.getString("homepage");
						} catch (JSONException localJSONException1) {
						}
						// A missing value for any of these other keys throws JSONException, which
						// the outer catch turns into code 0.
						int score = object.getInt("score");
						int rank=object.getInt("rank");
						int weekscore=object.getInt("weekscore");
						int percent = object.getInt("percent");
						
						String allGames = gameArray.toString();
						String allFriends = friendArray.toString();
						String source = object.getString("source");
						
						// The old row is deleted first because saveUserInfo skips zero scores and
						// null strings, and an update would otherwise keep stale values in those
						// columns.
						UserInfoCache.getInstance(this.context)
								.deleteUserInfo(this.userKey);
						UserInfoCache.getInstance(this.context).saveUserInfo(
								this.userKey, sex, score, weekscore, percent,rank,
								headUrl, home, allGames, allFriends,source);
						// Code 1 is sent only after the cache write, because the success path
						// reads the profile back from UserInfoCache.
						this.handler.sendEmptyMessage(1);
					} else if (flag.equals("update")) {
						Message msg = this.handler.obtainMessage();
						msg.what = 2;
						// The data object travels in msg.obj, and LoadHandler reads its "url"
						// field from there.
						msg.obj = NetworkUtils.getJsonObject(object,
								"data");
						this.handler.sendMessage(msg);
					} else if (flag.equals("user_wrong")) {
						this.handler.sendEmptyMessage(4);
					} else if (flag.equals("user_login_already")) {
						this.handler.sendEmptyMessage(5);
					} else {
						this.handler.sendEmptyMessage(0);
					}
				} else if (this.handler != null) {
					this.handler.sendEmptyMessage(0);
				}
			}
		} catch (Exception ex) {
			if (this.handler != null) {
				this.handler.sendEmptyMessage(0);
			}
		}
	}

	private final Context context;
	private final int levelId;
	private final String userKey;
	private final Handler handler;
	final UserInfoLoader outer;

	FetchThread(UserInfoLoader outer, Context context, int levelId,
			String userKey, Handler handler) {
		super();
		this.outer = outer;
		
		this.context = context;
		this.levelId = levelId;
		this.userKey = userKey;
		this.handler = handler;
	}
}
