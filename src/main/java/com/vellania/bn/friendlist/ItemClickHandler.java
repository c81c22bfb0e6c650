/*
 * Click listener for one row: it forwards its bound position to the adapter's clickListener, read
 * at click time, so the host decides what a click does.
 */
package com.vellania.bn.friendlist;

import android.view.View;

class ItemClickHandler implements View.OnClickListener {
    final FriendListAdapter adapter;
    private final int position;
    private final boolean selected;

    ItemClickHandler(FriendListAdapter adapter, int position, boolean selected) {
        this.adapter = adapter;
        this.position = position;
        this.selected = selected;
    }

    @Override
    public void onClick(View v) {
        adapter.clickListener.onItemClick(position);
    }
}
