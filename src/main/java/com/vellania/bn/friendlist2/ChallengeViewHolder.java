/*
 * Holds the views of one challenge row, so the adapter looks them up once at inflate time and
 * reuses them when the row is recycled.
 */
package com.vellania.bn.friendlist2;

import android.widget.ImageView;
import android.widget.TextView;

import com.vellania.battlenet.widget.number.NumberView;

public class ChallengeViewHolder {
		NumberView rankView;
		ImageView avatarView;
		TextView nameView;
		NumberView scoreView;
		ImageView pkIcon;
		boolean isSelected;

		final FriendChallengeAdapter owner;

		public ChallengeViewHolder(FriendChallengeAdapter owner) {
			this.owner = owner;
			this.isSelected = true;
		}
	}
