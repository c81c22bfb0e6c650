/*
 * Forwards a gain-power button tap to the adapter's current listener, with the news id read from
 * the row view's tag.
 */
package com.vellania.bn.d.c.powergain;

import android.view.View;

class GainPowerClickListener implements View.OnClickListener {
    GainPowerClickListener(FriendMailAdapter adapter, View view) {
        this.adapter = adapter;
        this.targetView = view;
    }

    final FriendMailAdapter adapter;
    private final View targetView;

    @Override
    public void onClick(View v) {
        int newsId = (Integer) targetView.getTag();
        adapter.listener.onResult(newsId);
    }

}
