/*
 * Claims the power from a batch of challenge news items in one request on a worker thread. On
 * success it deletes the stored challenges, adds the server's total to the stored power and posts
 * code 1 with that total. Other flags, a missing network and any exception map to the same codes
 * as the single-item request.
 */
package com.vellania.bn.d.c.powergain;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.vellania.battlenet.UrlConfig;
import com.vellania.bn.message.NewsDao;
import com.vellania.bn.gameinfo.GameStats;
import com.vellania.bn.gameinfo.MyGameInfoStorage;
import com.vellania.bn.utils.NetworkUtils;

import org.json.JSONObject;

class GetTotalPowerThread extends Thread {
    private final String challengeIds;

    GetTotalPowerThread(PowerManager manager, Context context, String challengeIds, Handler handler) {
        super();
        this.manager = manager;
        this.context = context;
        this.challengeIds = challengeIds;
        this.handler = handler;
    }

    final PowerManager manager;
    private final Context context;
    private final Handler handler;

    @Override
    public void run() {
        super.run();
        // The whole id string is URL-encoded as a single newsid value.
        String url = UrlConfig.getBaseUrl(context) + "&c=power&m=getTotalPower&newsid=" + NetworkUtils.urlEncode(challengeIds);
        try {
            if (NetworkUtils.isNetworkAvailable(context)) {
                JSONObject obj = null;
                byte[] data = NetworkUtils.requestBytes(url);
                String dataString = new String(data);
                obj = new JSONObject(dataString);
                String flag = NetworkUtils.getString(obj, "flag");
                if (flag != null && flag.equals("success")) {
                    JSONObject params = NetworkUtils.getJsonObject(obj, "data");
                    // A missing total throws JSONException and ends in the catch as code 0, before
                    // anything is deleted or saved.
                    int total = params.getInt("total");
                    NewsDao.getInstance(context).deleteChallenges();
                    int newPower = GameStats.power + total;
                    // Checked on the old value. At 5 power with a total of 2, the result is 7 and
                    // the stored resume time is cleared; at 3 power with a total of 4, the result
                    // is 7 but the resume time stays.
                    if (GameStats.power >= 5) {
                        // Unlike the single-item path, the resume time is cleared through storage
                        // rather than on GameStats directly.
                        MyGameInfoStorage.getInstance(context).savePowerResumeTime(0, 0);
                    }
                    MyGameInfoStorage.getInstance(context).savePowerGoldDiamond(newPower, -1, -1);
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    msg.arg1 = total;
                    handler.sendMessage(msg);
                } else if (flag != null && flag.equals("update")) {
                    Message msg = handler.obtainMessage();
                    msg.what = 2;
                    msg.obj = NetworkUtils.getJsonObject(obj, "data");
                    handler.sendMessage(msg);
                } else if (flag != null && flag.equals("user_wrong")) {
                    handler.sendEmptyMessage(4);
                } else if (flag.equals("user_login_already")) {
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
