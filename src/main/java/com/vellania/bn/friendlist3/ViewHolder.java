/*
 * Caches one row's child views, set once when getView inflates the row, along with the RankItem
 * the row currently shows, which the row's click listeners read when a click happens.
 */
package com.vellania.bn.friendlist3;

import android.widget.ImageView;
import android.widget.TextView;

import com.vellania.bn.rank.RankItem;
import com.vellania.battlenet.widget.SendClockTextView;
import com.vellania.bn.widget.imageview.RoundedCornersImage;
import com.vellania.battlenet.widget.number.NumberView;

class ViewHolder{

	NumberView rankNumber;
	RoundedCornersImage avatarView;
	TextView nameView;
	NumberView scoreNumber;
	TextView scoreText;
	SendClockTextView clockTimer;
	ImageView sendButton;
	final FriendRankAdapter adapter;
	public RankItem rankItem;

	ViewHolder(FriendRankAdapter adapter) {
		this.adapter = adapter;
	}
}
