/*
 * Runs ShopDialog.refreshNumbers for message 0 on this handler's looper thread; other what values
 * get only the default handling.
 */
package com.vellania.bn.d.d.shop;

import android.os.Handler;
import android.os.Message;

class ShopDialogHandler extends Handler {

    final ShopDialog owner;

    ShopDialogHandler(ShopDialog owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            owner.refreshNumbers();
        }

    }
}
