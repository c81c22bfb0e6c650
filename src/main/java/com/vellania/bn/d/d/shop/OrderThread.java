/*
 * Requests a createOrder for one goods id on a worker thread and reports the reply to a Handler as
 * a what code that OrderHandler understands. The network check comes first, then the body is read
 * as bytes, parsed as JSON and sorted by its flag field. Only the success and update flags attach
 * the reply's data object to the message.
 */
package com.vellania.bn.d.d.shop;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.vellania.battlenet.UrlConfig;
import com.vellania.bn.utils.NetworkUtils;

import org.json.JSONObject;

class OrderThread extends Thread {

    final PaymentManager owner;
    private final Context context;
    private final String goodsId;
    private final Handler handler;

    OrderThread(PaymentManager paramPaymentManager, Context paramContext, String paramString, Handler paramHandler) {
        this.owner = paramPaymentManager;
        this.context = paramContext;
        this.goodsId = paramString;
        this.handler = paramHandler;
    }

    @Override
    public void run() {
        super.run();
        StringBuilder localStringBuilder = new StringBuilder(String.valueOf(UrlConfig.getBaseUrl(this.context)));
        String str1 = localStringBuilder.append("&c=buy&m=createOrder&goodsid=")
                .append(NetworkUtils.urlEncode(this.goodsId)).toString();
        String str2 = str1;
        try {
            // Without a network no request is made and -1 is sent, which OrderHandler maps to
            // onNoNetwork.
            if (NetworkUtils.isNetworkAvailable(this.context)) {
                byte[] result = NetworkUtils.requestBytes(str2);
                String jsonStr = new String(result);
                JSONObject json = new JSONObject(jsonStr);
                String str = NetworkUtils.getString(json, "flag");
                // A reply with no flag counts as failure, code 0.
                if (str != null) {
                    if (str.equals("success")) {
                        // obtainMessage takes a pooled Message bound to this handler, and
                        // sendMessage queues it, so the callback runs on the handler's thread
                        // rather than on this one.
                        Message localMessage1 = this.handler.obtainMessage();
                        localMessage1.what = 1;
                        localMessage1.obj = NetworkUtils.getJsonObject(json, "data");
                        this.handler.sendMessage(localMessage1);
                    } else if (str.equals("update")) {
                        Message localMessage2 = this.handler.obtainMessage();
                        localMessage2.what = 2;
                        localMessage2.obj = NetworkUtils.getJsonObject(json, "data");
                        this.handler.sendMessage(localMessage2);
                    } else if (str.equals("user_wrong"))
                        this.handler.sendEmptyMessage(4);
                    else if (str.equals("user_login_already"))
                        this.handler.sendEmptyMessage(5);
                } else {
                    this.handler.sendEmptyMessage(0);
                }
            } else {
                this.handler.sendEmptyMessage(-1);
            }
        } catch (Exception localException) {
            // Any exception from the request, the byte decoding or the JSON parsing also ends as
            // code 0, which is onFailure.
            this.handler.sendEmptyMessage(0);
        }
    }
}
