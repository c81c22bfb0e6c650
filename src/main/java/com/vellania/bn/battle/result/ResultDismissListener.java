/*
 * Registered by the result dialog's onCreate as its flow callback; cancel dismisses that dialog
 * and confirm does nothing.
 */
package com.vellania.bn.battle.result;

import com.vellania.bn.dialog.flow.DialogCallback;

class ResultDismissListener implements DialogCallback
{
    final RelookResultDialog owner;
    
    @Override
    public void onConfirm()
    {
    }

    @Override
    public void onCancel()
    {
        owner.dismiss();
    }

    ResultDismissListener(RelookResultDialog dialog)
    {
        owner = dialog;
    }
}
