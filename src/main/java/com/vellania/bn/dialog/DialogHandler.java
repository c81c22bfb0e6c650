/*
 * Runs delayed UI work for a DialogManager: message code 3 re-shows the manager's current dialog,
 * and every other code is ignored.
 */
package com.vellania.bn.dialog;

import android.os.Handler;
import android.os.Message;

class DialogHandler extends Handler {
    final DialogManager manager;
    DialogHandler(DialogManager manager) {
        this.manager = manager;
    }
    
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // show the current dialog again
            case 3:
                // The message is delayed, so it can arrive after dismissAll(true) has nulled the
                // current dialog; this check skips that case.
                if (this.manager.currentDialog!=null) {
                    this.manager.currentDialog.show();
                }
                
                break;
            default:
                break;
        }
        
    }
}
