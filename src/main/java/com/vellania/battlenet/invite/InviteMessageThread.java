/*
 * Sends one invite request off the main thread and reports the outcome to a Handler as integer
 * message codes. It builds the request url from the friend's key and the configured reward type,
 * then reads the reply's flag and data. When the reply's type is 1 or 2, it removes the friend
 * from InviteFriendStore. Each path ends by sending one message.
 */
package com.vellania.battlenet.invite;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.vellania.battlenet.UrlConfig;
import com.vellania.bn.gameinfo.InviteRewardSettings;
import com.vellania.bn.utils.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

class InviteMessageThread extends Thread {

	private final Context context;
	private final Handler handler;
	private final String userKey;
	final InviteSender owner;

	InviteMessageThread(InviteSender sender, String key, Context context,
			Handler handler) {
		super();
		this.owner = sender;
		this.userKey = key;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void run() {
		super.run();
		
		String url;
		String other = "";
		String userInfo = "";
		// A null key asks with friend_type=1 and no userkey; otherwise the key is url-encoded into
		// the userkey parameter.
		if(userKey == null){
			other = "&friend_type=1";
		}else{
			userInfo = "&userkey=" + NetworkUtils.urlEncode(userKey);
		}
		// Example: key k1 with reward type 2 gives the base url, then
		// &c=user&m=inviteMessage&userkey= with the encoded k1, then &reward_type=2.
		url = UrlConfig.getBaseUrl(context) + "&c=user&m=inviteMessage" + userInfo + other +
				"&reward_type=" + InviteRewardSettings.inviteRewardType;

		byte[] dataBytes = null;

		try {
			if (NetworkUtils.isNetworkAvailable(context)) {
				dataBytes = NetworkUtils.requestBytes(url);
				
				// A null or non-JSON reply throws here and is caught below as code 0.
				String dataString = new String(dataBytes);

				JSONObject dataObject = new JSONObject(dataString);
				String result = NetworkUtils.getString(dataObject, "flag");
				// A flag other than the four handled values reports failure code 0.
				if (result != null) {
					if (result.equals("success")) {
						dataObject = NetworkUtils.getJsonObject(dataObject,"data");
						try{
							// A missing or non-numeric type reports code 0 instead of a result.
							int type = dataObject.getInt("type");
							if(type == 1){
								// Deleting before the message is sent means the dialog's reload in
								// onResult no longer sees this friend.
								InviteFriendStore.getInstance(null).deleteFriend(userKey);
							}else if(type == 2){
								InviteFriendStore.getInstance(null).deleteFriend(userKey);
							}
							Message msg = handler.obtainMessage();
							msg.what = 1;
							msg.arg1 = type;                  
							handler.sendMessage(msg);
						} catch(JSONException je) {
							handler.sendEmptyMessage(0);
						}
					} else if(result.equals("update")){
						Message msg = handler.obtainMessage();
						msg.what = 2;
						msg.obj = NetworkUtils.getJsonObject(dataObject, "data");
						handler.sendMessage(msg);						
					}else if(result.equals("user_wrong")){
						handler.sendEmptyMessage(4);
					}else if(result.equals("user_login_already")){
						handler.sendEmptyMessage(5);
					}else{
						handler.sendEmptyMessage(0);
					}
				} else {
					handler.sendEmptyMessage(0);
				}
			} else {
				// -1 means no network was available, so no request was made.
				handler.sendEmptyMessage(-1);
			}
		} catch (Exception e) {
			handler.sendEmptyMessage(0);
		}
	}
}
