/*
 * Fetches random online players from the server on a background thread and reports the outcome to
 * a Handler as one message per run. It first checks connectivity, then requests a URL built from
 * levelId and count and branches on the reply's flag field. Code 1 carries the parsed player array
 * and code 2 carries the update data object. Codes 4 and 5 signal user errors, -1 means no
 * network, and 0 covers an empty list or any failure.
 */
package com.vellania.bn.friendlist2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.vellania.battlenet.UrlConfig;
import com.vellania.bn.friendlist.FriendListData;
import com.vellania.bn.utils.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RandomUserThread extends Thread {

    final RandomUserLoader loader;

    private final Context context;

    private final int levelId;

    private final int count;

    private final Handler handler;

    RandomUserThread(RandomUserLoader loader, Context context, int levelId, int count, Handler handler) {
        this.loader = loader;
        this.context = context;
        this.levelId = levelId;
        this.count = count;
        this.handler = handler;
    }

    @Override
    public void run() {  
    	super.run();

        // For example, levelId 3 and count 5 append &levelid=3&num=5 to the base URL.
        String url = UrlConfig.getBaseUrl(context) + "&c=User&m=getRandomOnLineUser&levelid="+levelId+"&num="+count;

    	// Any exception from the request or from parsing falls to the outer catch and is reported
    	// as empty, code 0.
    	try{

				if (!NetworkUtils.isNetworkAvailable(context)) {
					// network is unreachable
					handler.sendEmptyMessage(-1);
					return;
				}

    			byte[] response = NetworkUtils.requestBytes(url);
    			// The response bytes are decoded with the platform's default charset.
    			JSONObject result = new JSONObject(new String(response));

    			String flag = NetworkUtils.getString(result, "flag");
    			if(flag != null && flag.equals("success")) {
    				JSONObject data = NetworkUtils.getJsonObject(result, "data");
    				JSONArray array = NetworkUtils.getJsonArray(data, "list");
    				// A missing list and an empty list both count as no players.
    				if(array != null && array.length() != 0) {

    					FriendListData[] friends = new FriendListData[array.length()];
    					for(int i=0,size =array.length();i<size;i++) {
    						// A malformed entry ends the run at once with code 0, so the listener
    						// never receives a partly filled array.
    						try {
    							JSONObject object = array.getJSONObject(i);

    							friends[i] = new FriendListData();
								friends[i].userKey = NetworkUtils.getString(object, "userkey");
								friends[i].name = NetworkUtils.getString(object, "name");
    							friends[i].avatarUrl = NetworkUtils.getString(object, "headurl");

    							friends[i].gameData = NetworkUtils.getString(object, "gamedata");

    							// A missing gameid or score makes getInt throw, and the whole list
    							// is then reported empty.
    							friends[i].gameId = object.getInt("gameid");
    							friends[i].score = object.getInt("score");

    						} catch(JSONException e) {
								// listen to friend list fetched, empty
								handler.sendEmptyMessage(0);
								return;
    						}
    					}
						// obtainMessage takes a pooled Message that is already targeted at this
						// handler.
						Message msgSucc = handler.obtainMessage();
			    		msgSucc.what = 1;
			    		msgSucc.obj = friends;
						// listen to friend list fetched
			    		handler.sendMessage(msgSucc);

    				} else {
						// listen to friend list fetched, empty
    					handler.sendEmptyMessage(0);
				    }
    			}else if(flag != null && flag.equals("update")){
                    Message msgUpdate = handler.obtainMessage();
		    		msgUpdate.what = 2;
		    		// RandomUserHandler reads the url field of this object and opens it.
		    		msgUpdate.obj = NetworkUtils.getJsonObject(result, "data");
		    		handler.sendMessage(msgUpdate);
                }else if(flag != null && flag.equals("user_wrong")){
                	handler.sendEmptyMessage(4);
                }else if(flag.equals("user_login_already")){
                	// Unlike the branches above, this comparison has no null check, so a null flag
                	// throws here and the outer catch reports code 0.
                	handler.sendEmptyMessage(5);
                }else{
                	// listen to friend list fetched, empty
                	handler.sendEmptyMessage(0);
                } 
            }catch(Exception e){
            	// listen to friend list fetched, empty
                handler.sendEmptyMessage(0);
        }
    }    
}
