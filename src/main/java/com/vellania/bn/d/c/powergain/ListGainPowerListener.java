/*
 * Adapter listener that forwards a tapped row's news id to the list view's gainPower.
 */
package com.vellania.bn.d.c.powergain;

class ListGainPowerListener implements PowerGainCallback {
    ListGainPowerListener(FriendMailListView listView) {
        this.listView = listView;
    }

    final FriendMailListView listView;

    @Override
    public void onResult(int newsId) {
        listView.gainPower(newsId);
    }
}
