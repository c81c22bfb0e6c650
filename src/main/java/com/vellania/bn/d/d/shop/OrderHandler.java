/*
 * Turns the what codes posted by OrderThread into OrderCallback calls or DialogManager dialogs, on
 * the thread of the looper this handler is bound to. Code 1 carries the order's data object, code
 * 2 carries an update object, and the other codes carry nothing. A status of 0 in the order data
 * also deletes the ordered goods from ShopManager's local table before the pay URL is handed on.
 */
package com.vellania.bn.d.d.shop;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.vellania.battlenet.R;
import com.vellania.bn.dialog.flow.DialogManager;
import com.vellania.bn.utils.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

class OrderHandler extends Handler {

    final PaymentManager owner;
    private final OrderCallback callback;
    private final String goodsId;
    private final Context context;

    OrderHandler(PaymentManager paramPaymentManager, OrderCallback paramOrderCallback, Context paramContext, String paramString) {
        this.owner = paramPaymentManager;
        this.callback = paramOrderCallback;
        this.context = paramContext;
        this.goodsId = paramString;
    }

    @Override
    public void handleMessage(Message localMessage) {
        // With no callback every message is dropped, including the update and login dialogs of
        // codes 2, 4 and 5.
        if (OrderHandler.this.callback == null)
            return;
        String str;
        if (localMessage.what == 1) {
            JSONObject localJSONObject2 = (JSONObject) localMessage.obj;
            try {
                int status = localJSONObject2.getInt("status");
                // The item is removed before payurl is read, so a status 0 reply without payurl
                // still deletes it and then ends in onFailure.
                if (status == 0)
                    ShopManager.getInstance(OrderHandler.this.context).removeItem(OrderHandler.this.goodsId);
                str = localJSONObject2.getString("payurl");
                OrderHandler.this.callback.onPayUrl(str, status);
            } catch (JSONException localJSONException) {
                OrderHandler.this.callback.onFailure();
            }
        } else if (localMessage.what == 2) {
            str = NetworkUtils.getString((JSONObject) localMessage.obj, "url");
            DialogManager.getInstance().showUpdateDialog(OrderHandler.this.context, str);
        } else if (localMessage.what == 4) {
            String str2 = OrderHandler.this.context.getString(R.string.userinfo_error);
            DialogManager.getInstance().showLoggedErrorDialog(OrderHandler.this.context, str2);
        } else if (localMessage.what == 5) {
            String str3 = OrderHandler.this.context.getString(R.string.login_already);
            DialogManager.getInstance().showLoggedErrorDialog(OrderHandler.this.context, str3);
        } else if (localMessage.what == 0) {
            OrderHandler.this.callback.onFailure();
        } else if (localMessage.what == -1) {
            OrderHandler.this.callback.onNoNetwork();
        } else {
            // Codes other than 1, 2, 4, 5, 0 and -1 fall through to the default Handler behaviour.
            super.handleMessage(localMessage);
        }
    }
}
