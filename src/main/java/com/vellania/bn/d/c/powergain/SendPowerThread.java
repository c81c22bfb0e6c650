/*
 * Sends power to one friend for a level on a worker thread and posts the outcome to the handler.
 * When the server reports success with an alert flag of 0, it also stores in the friend list how
 * long sending to that friend stays limited. The other flags, no network and exceptions map to the
 * same codes as the other power requests.
 */
package com.vellania.bn.d.c.powergain;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.vellania.battlenet.UrlConfig;
import com.vellania.bn.friendlist3.FriendListDao;
import com.vellania.bn.gameinfo.InviteRewardSettings;
import com.vellania.bn.utils.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

class SendPowerThread extends Thread {
    private final int levelId;
    private final Context context;
    private final String userKey;

    SendPowerThread(PowerManager manager, Context context, int levelId, String userKey, Handler handler) {
        super();
        this.manager = manager;
        this.context = context;
        this.levelId = levelId;
        this.userKey = userKey;
        this.handler = handler;
    }

    final PowerManager manager;
    private final Handler handler;

    @Override
    public void run() {
        super.run();
        // levelId and userKey are appended to the query as given.
        String url = UrlConfig.getBaseUrl(context) + "&c=power&m=sendPower&levelid=" + levelId + "&userkey=" + userKey;
        try {
            if (NetworkUtils.isNetworkAvailable(context)) {
                JSONObject obj = null;
                byte[] data = NetworkUtils.requestBytes(url);
                String dataString = new String(data);
                obj = new JSONObject(dataString);
                String flag = NetworkUtils.getString(obj, "flag");
                if (flag != null) {
                    if (flag.equals("success")) {
                        JSONObject params = NetworkUtils.getJsonObject(obj, "data");
                        // Defaults to 1 when data has no flag field, in which case no limit time
                        // is stored.
                        int alert_flag = 1;
                        try {
                            alert_flag = params.getInt("flag");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (alert_flag == 0) {
                            try {
                                // The limit is now plus what remains of maxSendTime after the
                                // server's time. With maxSendTime 100 and time 30, it ends 70
                                // seconds from now.
                                int time = params.getInt("time");
                                int sendLimitTime = (int) ((System.currentTimeMillis() / 1000) + (InviteRewardSettings.maxSendTime - time));
                                FriendListDao.getInstance(null).updateSendLimitTime(userKey, sendLimitTime);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        Message msg = handler.obtainMessage();
                        msg.what = 1;
                        // SendPowerHandler passes this value to onResult, so the callback sees the
                        // same flag that decided whether a limit was stored.
                        msg.arg1 = alert_flag;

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
                    // A response without a flag field counts as failure, code 0.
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
