/*
 * Claims the power attached to one news item on a worker thread, then updates local state and
 * posts a result code to the handler. On a success flag it deletes that news row, and it raises
 * the stored power by one when the server grants it. The update, wrong-user and logged-elsewhere
 * flags post codes 2, 4 and 5. A null or other flag posts 0, no network posts -1 without a
 * request, and any exception posts 0.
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

import org.json.JSONException;
import org.json.JSONObject;

class GetPowerThread extends Thread {
    private final Context context;
    private final int newsId;

    GetPowerThread(PowerManager manager, Context context, int newsId, Handler handler) {
        super();
        this.manager = manager;
        this.context = context;
        this.newsId = newsId;
        this.handler = handler;
    }

    final PowerManager manager;
    private final Handler handler;

    @Override
    public void run() {
        super.run();
        String url = UrlConfig.getBaseUrl(context) + "&c=power&m=getPower&newsid=" + newsId;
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
                        // Defaults to granted when data has no flag field. A null data object
                        // instead throws outside this try and ends as code 0.
                        int grantFlag = 1;
                        try {
                            grantFlag = params.getInt("flag");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The news row is removed whether or not the power was granted.
                        NewsDao.getInstance(context).deleteById(newsId);
                        if (grantFlag == 1) {
                            int newPower = GameStats.power + 1;
                            // Tested against the value before the increment. At 5 power the result
                            // is 6 and the in-memory resume time is zeroed; at 3 power the result
                            // is 4 and the resume time is left alone.
                            if (GameStats.power >= 5) {
                                GameStats.powerResumeTime = 0;
                            }
                            // Only the in-memory resume time was cleared above, while the new
                            // power is written through MyGameInfoStorage.
                            MyGameInfoStorage.getInstance(context).savePowerGoldDiamond(newPower, -1, -1);
                        }
                        Message msg = handler.obtainMessage();
                        msg.what = 1;
                        // arg1 is the flag value; 1 means a power was added.
                        msg.arg1 = grantFlag;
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
