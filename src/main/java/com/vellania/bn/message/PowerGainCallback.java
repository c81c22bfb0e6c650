/*
 * Receives the outcome of the request started by MessageDialog.claimPower: a result shows a short
 * toast with the gained amount, while cancel or finish shows the network error dialog. Each path
 * sets canClaimPower back to true.
 */
package com.vellania.bn.message;

import android.widget.Toast;

import com.vellania.battlenet.R;
import com.vellania.bn.dialog.flow.DialogManager;
import com.vellania.bn.d.c.powergain.TotalPowerCallback;
import com.vellania.bn.utils.TimeUtils;

class PowerGainCallback implements TotalPowerCallback {
    final MessageDialog dialog;
    
    PowerGainCallback(MessageDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onResult(int addPower) {
        // The int becomes a string for the gain_power text; for 5 the toast shows that text filled
        // with 5.
        String gainPower = TimeUtils.formatString(this.dialog.getContext(), R.string.gain_power, addPower + "");
        Toast.makeText(this.dialog.getContext(), gainPower, Toast.LENGTH_SHORT).show();
        this.dialog.canClaimPower = true;
    }

    @Override
    public void onCancel() {
        this.dialog.canClaimPower = true;
        DialogManager.getInstance().showNetworkErrorDialog(this.dialog.context);
    }

    @Override
    public void onFinish() {
        this.dialog.canClaimPower = true;
        DialogManager.getInstance().showNetworkErrorDialog(this.dialog.context);
    }
}
