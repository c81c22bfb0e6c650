/*
 * Routes row clicks to FriendListView.toggleSelection, which flips the pick of the friend at that
 * position.
 */
package com.vellania.bn.friendlist;

class ItemClickRelay implements ItemClickListener {

    final FriendListView owner;

    ItemClickRelay(FriendListView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(int position) {
        owner.toggleSelection(position);
    }
}
