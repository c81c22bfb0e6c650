/*
 * Dialog callback whose confirm action asks HomeViewManager.notifyLeave to reach the registered
 * home listener; cancel does nothing.
 */
package com.vellania.bn.home;

import com.vellania.bn.dialog.flow.DialogCallback;

/**
 * 邀请好友对话框回调
 */
class ChallengeDialogCallback implements DialogCallback{
    
    final HomePageView page;
    
    ChallengeDialogCallback(HomePageView page) {
        this.page = page;
    }

    @Override
    public void onConfirm() {
        HomeViewManager.getInstance().notifyLeave();
    }

    @Override
    public void onCancel() {
    }
    
}
