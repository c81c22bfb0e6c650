/*
 * Runs dialog updates posted by MessageDialogListener on this handler's looper: what 0 calls
 * refreshNumbers, what 1 calls refreshUnread, other codes do nothing.
 */
package com.vellania.bn.message;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {
    final MessageDialog dialog;
    
    MessageHandler(MessageDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.what == 0) {
            dialog.refreshNumbers();
        } else if (msg.what == 1) {
            dialog.refreshUnread();
        }
    }
}
