/*
 * Negative-button handler for the finish-game alert: a click only dismisses that alert and changes
 * no manager state.
 */
package com.vellania.bn.dialog;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final DialogManager manager;
    CancelClickListener(DialogManager manager) {
        this.manager = manager;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
