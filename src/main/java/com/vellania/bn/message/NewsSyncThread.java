/*
 * Pulls news for one level on a background thread and reports through the given handler. It builds
 * the request url, fetches and parses the JSON response, saves power, gold, diamond, resume time
 * and week score, and stores each news item through NewsDao. It ends with one code: 1 on success,
 * 2 for update, 4 or 5 for user errors, 0 for an unknown or missing flag or any exception, and -1
 * with no network. Items of type 14 send extra download messages before the final code.
 */
package com.vellania.bn.message;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.vellania.battlenet.UrlConfig;
import com.vellania.battlenet.account.UserInfoDao;
import com.vellania.bn.gameinfo.GameStats;
import com.vellania.bn.gameinfo.MyGameInfoStorage;
import com.vellania.bn.utils.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class NewsSyncThread extends Thread{

    final NewsController owner;

	private final Context context;
    private final int    levelId;
	private final Handler handler;

    NewsSyncThread(NewsController controller, Context ctx, int level, Handler resultHandler) {
        owner       = controller;
		context  = ctx;
        levelId  = level;
		handler = resultHandler;
	}

	@Override
	public void run() {
		super.run();
		
		String baseurl = UrlConfig.getBaseUrl(context);
		StringBuilder builder = new StringBuilder(baseurl);
		// The parameters are appended with '&' after the base url, for example level 3 ends the
		// url with &levelid=3.
		builder.append("&c=game&m=getUserNewsPull").append("&levelid=").append(levelId);
		
		String url      = builder.toString();

		try{
			if (NetworkUtils.isNetworkAvailable(context)) {
				
				byte[]      content  = NetworkUtils.requestBytes(url);
				// The bytes are decoded with the platform default charset.
				String      contentstr  = new String(content);
				JSONObject  json     = new JSONObject(contentstr); 
				String      status   = NetworkUtils.getString(json, "flag");

				// A flag that matches none of the four strings counts as a failure (code 0).
				if (status != null) {
					if (status.equals("success")) {
						
						JSONObject data = NetworkUtils.getJsonObject(json,"data");
						 
						// A missing news array or power object throws here, and the catch turns it
						// into code 0 before anything is saved.
						JSONArray newsjsonarr = data.getJSONArray("news");
						
						JSONObject powerjson  = data.getJSONObject("power");
						int resumeTime        = powerjson.getInt("keeptime");
						int powerval		  = powerjson.getInt("power");
						int goldnum           = powerjson.getInt("gold"); 
						int diamondnum        = powerjson.getInt("diamond");
						
						int weekscore         = powerjson.getInt("weekscore");
						
						// update power, gold and diamond:
						MyGameInfoStorage.getInstance(context).savePowerGoldDiamond(powerval, goldnum, diamondnum);

						// update time :
				        MyGameInfoStorage.getInstance(context).savePowerResumeTime(-1, resumeTime);
						
				        // update this week score:
				        UserInfoDao.getInstance(context).saveLevelRecord(GameStats.baseValue, -1, -1, weekscore);
						
						// store the news items:
						if (newsjsonarr != null && newsjsonarr.length() != 0) {
							
							// Stats are saved before this loop, so a failure on a later item still
							// leaves them stored, along with any items saved before it.
							int newslen = newsjsonarr.length();
							
							for (int i =0; i < newslen; i++) {
								
								JSONObject  itemjson   = newsjsonarr.getJSONObject(i);
								
								int itemtype    = itemjson.getInt("type");

								// Type 13 is skipped. Type 14 takes its url from the top-level
								// data object, not from the item. Types below 9 are stored through
								// saveNews with matchByNid 0: type 8 still matches by nid, and
								// lower types match by opponent key and type. Types 9 to 12 and
								// above 14 are ignored.
								if (itemtype == 13) {
									// type 13 is ignored
								} else if (itemtype == 14){
									
									JSONObject  datajson  = NetworkUtils.getJsonObject(json, "data");
									String urlstr         = NetworkUtils.getString(datajson, "url");
									
									Message    downloadMsg = handler.obtainMessage();
									downloadMsg.what      = 14;
									downloadMsg.obj       = urlstr;
									
									handler.sendMessage(downloadMsg);
									
								} else if(itemtype < 9){
									
									// getInt and getLong throw on a missing field, which ends the
									// loop and sends code 0 instead of 1.
									int news_nid          = itemjson.getInt("id");
									String otherUserKey   = NetworkUtils.getString(itemjson, "ouserkey");
									String otherUserName  = NetworkUtils.getString(itemjson, "oname");
									String userheadUrl    = NetworkUtils.getString(itemjson, "ohead");
									int  myselfScore      = itemjson.getInt("score");
									int  otherUserScore   = itemjson.getInt("oscore");
									
									int  myselfdid        = itemjson.getInt("did");
	                                int  otherdid         = itemjson.getInt("odid");
	                                
									long nowtime          = itemjson.getLong("addtime");
									
									NewsDao.getInstance(context).saveNews(news_nid, itemtype, otherUserKey, otherUserName, 
											userheadUrl, myselfScore, otherUserScore, myselfdid, otherdid, nowtime, 0, 0);
									
								} 
							}
						}

						// handler finished :
                        handler.sendEmptyMessage(1);
						
					}else  if (status.equals("update")) {
						Message msg = handler.obtainMessage();
						msg.what = 2;
						msg.obj = NetworkUtils.getJsonObject(json, "data");
						handler.sendMessage(msg);
					}else if (status.equals("user_wrong")) {
						handler.sendEmptyMessage(4);
					} else if (status.equals("user_login_already")) {
						handler.sendEmptyMessage(5);
					} else {
						handler.sendEmptyMessage(0);
					}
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
