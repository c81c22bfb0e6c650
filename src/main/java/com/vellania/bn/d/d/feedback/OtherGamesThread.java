/*
 * Fetches the list of other games from the server and reports the outcome to its handler as a
 * numeric message. The response must be JSON with a flag field. A success flag turns the data
 * array into UserStrings entries; other flags map to update, account-error or failure codes. Any
 * exception during the request or the parsing is reported as failure 0.
 */
package com.vellania.bn.d.d.feedback;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.vellania.battlenet.UrlConfig;
import com.vellania.bn.d.d.otherplayer.UserStrings;
import com.vellania.bn.utils.Logger;
import com.vellania.bn.utils.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class OtherGamesThread extends Thread {

    final FeedbackSender sender;
    private final Context context;
    private final Handler handler;

    OtherGamesThread(FeedbackSender sender, Context context, Handler handler) {
        this.sender = sender;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void run() {
        super.run();
        String url = UrlConfig.getBaseUrl(context) + "&c=game&m=getOtherGame";

        try {
            if (NetworkUtils.isNetworkAvailable(context)) {

                byte[] sData = NetworkUtils.requestBytes(url);
                // The bytes are decoded with the platform default charset.
                String result = new String(sData);
                
                Logger.log("getOtherGame", result);
                
                JSONObject obj = new JSONObject(result);
                String flag = NetworkUtils.getString(obj, "flag");
                
                if (flag != null && flag.equals("success")) {


                    JSONArray array = NetworkUtils.getJsonArray(obj, "data");
                    // A success with a missing or empty data array is reported as failure, not as
                    // an empty list.
                    if (array == null || array.length() == 0) {
                        handler.sendEmptyMessage(0);
                        return;
                    }
                    int len = array.length();
                	UserStrings[] games = new UserStrings[len];

                	// Each array element must hold name, logo, gameinfo, player and url. A missing
                	// key makes getString throw, which ends the loop and sends 0. For example,
                	// three complete elements give a three-entry array in message 1.
                	for (int i = 0; i < len; i++) {
	                    JSONObject game = array.getJSONObject(i);
						games[i] = new UserStrings();
						games[i].title = game.getString("name");
						games[i].logoUrl = game.getString("logo");
						games[i].info = game.getString("gameinfo");
						games[i].playerCount = game.getString("player");
						games[i].url = game.getString("url");
                	}
					Message msg = handler.obtainMessage();
					msg.what = 1;
					msg.obj = games;
					handler.sendMessage(msg);
					
				} else if ((flag != null && flag.equals("update"))) {
					
                    Message msg = handler.obtainMessage();
                    msg.what = 2;
                    // The data object travels in msg.obj so the handler can read its url.
                    msg.obj = NetworkUtils.getJsonObject(obj, "data");
                    handler.sendMessage(msg);
                    
				} else if ((flag != null && flag.equals("user_wrong"))) {
					
                        handler.sendEmptyMessage(4);
                        
                } else if (flag.equals("user_login_already")) {
					handler.sendEmptyMessage(5);
                        
				} else if (flag == null || (!flag.equals("success") && !flag.equals("update"))) {
					// Any other non-null flag is reported as failure 0.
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
