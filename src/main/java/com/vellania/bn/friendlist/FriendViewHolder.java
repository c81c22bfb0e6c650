/*
 * Holds one row's views, filled once by FriendListAdapter.getView at inflation and stored as the
 * row's tag, so recycled rows skip the findViewById lookups.
 */
package com.vellania.bn.friendlist;

import android.widget.ImageView;
import android.widget.TextView;

import com.vellania.bn.widget.imageview.RoundedCornersImage;
import com.vellania.battlenet.widget.number.NumberView;

public class FriendViewHolder {

    final FriendListAdapter adapter;

    public FriendViewHolder(FriendListAdapter adapter) {
        this.adapter = adapter;
    }

    TextView nameView;
    ImageView pkIcon;
    ImageView checkIcon;
    RoundedCornersImage avatarView;
    NumberView rankView;
    NumberView scoreView;
}
