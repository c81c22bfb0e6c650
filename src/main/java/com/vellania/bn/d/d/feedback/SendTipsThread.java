/*
 * Sends one feedback text to the server on a background thread and posts a single result code to
 * its handler. The text goes into the request's query, and the flag in the JSON reply picks the
 * code: 1 for success, 2 for update, 4 for a wrong user, 5 for already logged in. No network gives
 * -1, and any exception while requesting or parsing gives 0.
 */
package com.vellania.bn.d.d.feedback;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.vellania.battlenet.UrlConfig;
import com.vellania.bn.utils.NetworkUtils;

import org.json.JSONObject;

class SendTipsThread extends Thread {

    final FeedbackSender sender;
    private final Context context;
    private final String content;
    private final Handler handler;

    SendTipsThread(FeedbackSender sender, Context context, String feedback, Handler handler) {
        this.sender = sender;
        this.context = context;
        this.content = feedback;
        this.handler = handler;
    }

    @Override
    public void run() {
        super.run();
        // The feedback goes into the content query parameter after NetworkUtils.urlEncode.
        String url = UrlConfig.getBaseUrl(context) + "&c=other&m=sendTips&content=" + NetworkUtils.urlEncode(content);

        try {
            if (NetworkUtils.isNetworkAvailable(context)) {

                byte[] sData = NetworkUtils.requestBytes(url);
                // Decoded with the platform default charset before JSON parsing; a reply that is
                // not a JSON object throws and lands in the catch.
                String result = new String(sData);
                JSONObject obj = new JSONObject(result);
                String flag = NetworkUtils.getString(obj, "flag");
                
                // A flag other than the four known values counts as a failure.
                if (flag != null) {
                    if (flag.equals("success")) {
                        Message msg = handler.obtainMessage();
                        msg.what = 1;
                        // The success payload is attached, though SendTipsHandler does not read
                        // it.
                        msg.obj = NetworkUtils.getJsonObject(obj, "data");
                        handler.sendMessage(msg);
                    } else if (flag.equals("update")) {
                        Message msg = handler.obtainMessage();
                        msg.what = 2;
                        msg.obj = NetworkUtils.getJsonObject(obj, "data");
                        handler.sendMessage(msg);
                    } else if (flag.equals("user_wrong")) {
						handler.sendEmptyMessage(4);
					} else if (flag.equals("user_login_already")) {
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
