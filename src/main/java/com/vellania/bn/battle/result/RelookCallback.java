/*
 * Handles the outcome of one player status request sent by the result dialog. A success hands the
 * returned fields to the dialog's relook collector. A network error or a failure shows a network
 * error dialog, and an update shows a no-data dialog.
 */
package com.vellania.bn.battle.result;

import com.vellania.battlenet.LoginCallback;
import com.vellania.bn.dialog.flow.DialogManager;

class RelookCallback implements LoginCallback
{
    final RelookResultDialog owner;

    @Override
    public void onNetworkError()
    {
        DialogManager.getInstance().showNetworkErrorDialog(owner.context);
    }

    @Override
    public void onLoginSuccess(String userKey, String userName, String detail, String extra, String gameScore, String gameData, int code, String info)
    {
        // info is passed ahead of detail to match the order of onRelookData's parameters.
        owner.onRelookData(userKey, userName, info, detail, extra, gameScore, gameData);
    }

    @Override
    public void onFailure()
    {
        DialogManager.getInstance().showNetworkErrorDialog(owner.context);
    }

    @Override
    public void onUpdate()
    {
        DialogManager.getInstance().showNoDataDialog(owner.context);
    }

    RelookCallback(RelookResultDialog dialog)
    {
        owner = dialog;
    }
}
