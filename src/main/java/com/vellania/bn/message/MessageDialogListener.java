package com.vellania.bn.message;

import com.vellania.bn.gameinfo.GameInfoListener;

/**
 * Forwards game info changes to the dialog's handler. Power changes send 1, which reruns
 * refreshUnread. Gold, diamond and rank send 0, which reruns refreshNumbers.
 */
class MessageDialogListener implements GameInfoListener {
    final MessageDialog dialog;
    
    MessageDialogListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPowerChanged() {
        dialog.handler.sendEmptyMessage(1);
    }

    @Override
    public void onGoldChanged() {
        dialog.handler.sendEmptyMessage(0);
    }

    @Override
    public void onDiamondChanged() {
        dialog.handler.sendEmptyMessage(0);
    }

    @Override
    public void onRankChanged() {
        dialog.handler.sendEmptyMessage(0);
    }
}
