/*
 * Runs the delete-power request on a worker thread and reports its outcome to a Handler as a
 * message code. When no network is found it posts -1 without sending any request. Otherwise it
 * parses the response's flag field and maps it to the codes the paired handler reads. Any
 * exception, including a failed parse, becomes code 0.
 */
package com.vellania.bn.d.c.powergain;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.vellania.battlenet.UrlConfig;
import com.vellania.bn.utils.NetworkUtils;

import org.json.JSONObject;

class DeletePowerThread extends Thread {
    private final Context context;

    DeletePowerThread(PowerManager manager, Context context, Handler handler) {
        super();
        this.manager = manager;
        this.context = context;
        this.handler = handler;
    }

    final PowerManager manager;
    private final Handler handler;

    @Override
    public void run() {
        super.run();
        String url = UrlConfig.getBaseUrl(context) + "&c=power&m=deletePower";
        try {
            if (NetworkUtils.isNetworkAvailable(context)) {
                JSONObject obj = null;
                byte[] data = NetworkUtils.requestBytes(url);
                // Decodes the bytes with the platform default charset.
                String dataString = new String(data);
                obj = new JSONObject(dataString);
                String flag = NetworkUtils.getString(obj, "flag");
                if (flag != null && flag.equals("success")) {
                    JSONObject params = NetworkUtils.getJsonObject(obj, "data");
                    // A missing data object or playflag throws here and ends in the catch below as
                    // code 0, not as a success.
                    int playFlag = params.getInt("playflag");
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    msg.arg1 = playFlag;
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
                    // Any other flag value is reported as plain failure.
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
