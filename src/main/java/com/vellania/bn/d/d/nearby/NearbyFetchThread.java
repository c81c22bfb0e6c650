/*
 * Background thread that builds the getNearby request URL, downloads and parses the JSON reply,
 * and reports to the Handler with a message code that ResultHandler decodes. A "success" flag with
 * data gives code 1 plus a NearbyUser array, and empty data gives 2. "update" gives 3 with the
 * data object, and the two user flags give 4 and 5. Other flags, parse failures and exceptions
 * give 0, and no network gives -1.
 */
package com.vellania.bn.d.d.nearby;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.vellania.battlenet.UrlConfig;
import com.vellania.bn.utils.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NearbyFetchThread extends Thread {
	final NearbyApi owner;
	
	private final Context context;
	private final int levelId; 
	private final String base; 
	private final String gps; 
	private final int sex;
	private final Handler handler;

	
	NearbyFetchThread(NearbyApi owner, Context context, int levelId, String base, String gps, int sex, Handler handler) {
		super();
		this.owner = owner;
		this.context = context;
		this.levelId = levelId;
		this.base = base;
		this.gps = gps;
		this.sex = sex;
		this.handler = handler;
	}

	@Override
	public void run() {
		super.run();
		
		// gps is the "lon,lat,alt" string built by NearbyLocationCallback, or "0,0,0" before any
		// fix.
		String url = UrlConfig.getBaseUrl(context) + "&c=User&m=getNearby" + "&levelid=" + levelId + "&base=" + base + "&gps=" + gps + "&sex=" + sex;
		
		try {
			if (NetworkUtils.isNetworkAvailable(context)) {
				byte[] data = NetworkUtils.requestBytes(url);
				// Decoded with the platform default charset.
				String content = new String(data);
				
				JSONObject jobject = new JSONObject(content);
				String flag = NetworkUtils.getString(jobject, "flag");

				if (flag != null && flag.equals("success")) {
					JSONArray array = NetworkUtils.getJsonArray(jobject, "data");

					if (array == null || array.length() == 0) {
						handler.sendEmptyMessage(2);
					} else {
						NearbyUser[] users = new NearbyUser[array.length()];

						int count = array.length();
						for (int i = 0; i < count; i++) {
							JSONObject object;

							try {
								object = array.getJSONObject(i);
								users[i] = new NearbyUser();
								// Values are stored in the inherited CacheRecord fields; headurl
								// goes to avatarUrl.
								users[i].userKey = NetworkUtils.getString(object, "userkey");
								users[i].name = NetworkUtils.getString(object, "name");
								users[i].avatarUrl = NetworkUtils.getString(object, "headurl");
								users[i].score = object.getInt("score");
								users[i].sex = object.getInt("sex");
								users[i].location = object.getInt("location");

								// Location values below 100 are raised to 100, so 40 becomes 100
								// and 250 stays 250.
								if (users[i].location < 100) {
									users[i].location = 100;
								}
							} catch (JSONException e) {
								// One malformed entry fails the whole batch with code 0, and no
								// partial list is sent.
								handler.sendEmptyMessage(0);
								return;
							}
						}

						Message msg = handler.obtainMessage();
						msg.what = 1;
						msg.obj = users;
						handler.sendMessage(msg);
					}
				} else if (flag != null && flag.equals("update")) {
					Message msg = handler.obtainMessage();
					msg.what = 3;
					msg.obj = NetworkUtils.getJsonObject(jobject, "data");
					handler.sendMessage(msg);
				} else if (flag != null && flag.equals("user_wrong")) {
					handler.sendEmptyMessage(4);
				}else if (flag.equals("user_login_already")) {
					handler.sendEmptyMessage(5);
				} else {
					handler.sendEmptyMessage(0);
				}
			} else {
				handler.sendEmptyMessage(-1);
			}
		} catch (Exception e) {
			handler.sendEmptyMessage(0);
		}
	}
}
