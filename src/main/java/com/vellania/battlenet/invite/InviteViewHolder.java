/*
 * Caches a row's child views so the adapter can rebind recycled rows without repeating
 * findViewById lookups; it is stored in the row view's tag.
 */
package com.vellania.battlenet.invite;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellania.bn.widget.imageview.RoundedCornersImage;

public class InviteViewHolder {

	final InviteFriendAdapter adapter;

	public InviteViewHolder(final InviteFriendAdapter adapter) {
		this.adapter = adapter;
	}

	TextView nameText;
	TextView rewardNumText;
	RoundedCornersImage avatarView;
	public ImageButton rewardButton;

	public ImageView rewardIcon;
}
