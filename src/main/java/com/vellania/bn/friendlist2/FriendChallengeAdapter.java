/*
 * Binds an array of cached records to challenge rows in a list. setChallenges swaps the array and
 * asks the list to redraw. getView then inflates or recycles a row, stores its holder in holders
 * by position, fills in rank, name and score, and starts the avatar load. AvatarLoadCallback looks
 * a row up in the same holders array by position when an image arrives. A tap on the avatar is
 * handed to ChallengeClickListener.
 */
package com.vellania.bn.friendlist2;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellania.battlenet.R;
import com.vellania.battlenet.ImageLoader;
import com.vellania.bn.cache.model.CacheRecord;
import com.vellania.bn.gameinfo.GameConfig;
import com.vellania.bn.dialog.ViewParamsUtils;
import com.vellania.battlenet.widget.number.NumberView;

public class FriendChallengeAdapter extends BaseAdapter {
	CacheRecord[] challenges;

	/**
	 * There is one slot per row position, sized by the configured number of random challengers,
	 * and getView writes holders[position] each time it binds a row.
	 */
	ChallengeViewHolder[] holders = new ChallengeViewHolder[GameConfig.getInstance().challenge_random_num];

	public void setChallenges(CacheRecord[] challenges) {
		this.challenges = challenges;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null array and an empty array both give zero rows, so the list shows nothing while a
		// request is loading.
		if (challenges != null && challenges.length > 0) {
			return challenges.length;
		} else {
		    return 0;
        }
	}

	@Override
	public Object getItem(int position) {
		// No item objects or stable IDs are offered, so rows are reached only through getView.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CacheRecord challenge = null;
		if (challenges != null && challenges.length > 0) {
			challenge = challenges[position];
		}
		// A null convertView means there is no row to recycle. The layout is then inflated, and
		// each child is sized and cached in a new holder. Otherwise the holder stored in the
		// view's tag is reused.
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.home_challenge_item, null);
			convertView.setLayoutParams(ViewParamsUtils.applySize(null, 0f, 106f));

			holders[position] = new ChallengeViewHolder(this);

			// rankView
			holders[position].rankView = (NumberView)convertView.findViewById(R.id.tv_friend_id);
			holders[position].rankView.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) null, 90f, 90f, 18f, 4f, 13f, 11f));
			holders[position].rankView.initNumberBit(R.raw.homepage_number_ranking);

			// avatarView
			holders[position].avatarView = (ImageView)convertView.findViewById(R.id.iv_friend_avater);
			holders[position].avatarView.setLayoutParams(ViewParamsUtils.applyFrameMargins(
					(RelativeLayout.LayoutParams)holders[position].avatarView.getLayoutParams(), 82f, 82f, 0f, 10f, 20f, 14f));

	    	// nameView
			holders[position].nameView = (TextView)convertView.findViewById(R.id.tv_friend_name);
			holders[position].nameView.setLayoutParams(ViewParamsUtils.applyFrameMargins(
					(RelativeLayout.LayoutParams)holders[position].nameView.getLayoutParams(), 0f, 47f, 0f, 0f, 14f, 0f));

	    	// scoreView, needs FrameLayout
    		FrameLayout frameLayout = (FrameLayout)convertView.findViewById(R.id.fl_friend_score);
			frameLayout.setLayoutParams(ViewParamsUtils.applyFrameMargins(
					(RelativeLayout.LayoutParams)frameLayout.getLayoutParams(), 0f, 52f, 0f, 0f, 14f, 0f));
    		holders[position].scoreView = (NumberView)convertView.findViewById(R.id.nv_friend_score);

			holders[position].scoreView.initNumberBit(R.raw.general_number);
			
			// pkIcon
			holders[position].pkIcon = (ImageView)convertView.findViewById(R.id.iv_pkicon);
			holders[position].pkIcon.setLayoutParams(ViewParamsUtils.applyFrameMargins(
					(RelativeLayout.LayoutParams)holders[position].pkIcon.getLayoutParams(), 84f, 84f, 0f, 10f, 18f, 14f));
			holders[position].pkIcon.setImageResource(R.drawable.selected_player_icon);

			// Storing the holder as the tag lets the recycle branch below recover every child view
			// without calling findViewById again.
			convertView.setTag(holders[position]);
		} else {
			// A recycled view may have served another position, so its holder is registered again
			// under this position for AvatarLoadCallback to find.
			holders[position] = ((ChallengeViewHolder)convertView.getTag());
		}
	
		// challenge stays null only when the array is null or empty, and the row's views are then
		// left as they were.
		if(challenge != null) {
			holders[position].scoreView.setNumber(challenge.score);
			// Rank is one-based, so position 0 shows 1 and position 4 shows 5.
			holders[position].rankView.setNumber(position + 1);
			holders[position].nameView.setText(challenge.name + "");

			// AvatarLoadCallback compares against this URL tag, so the tag must be set before the
			// load starts, or a cached result would be checked against an old URL.
			holders[position].avatarView.setTag(challenge.avatarUrl);
	    	holders[position].avatarView.setOnClickListener(new ChallengeClickListener(this, challenge));

			// An image the loader already has is set at once. Otherwise AvatarLoadCallback sets it
			// when it arrives. A null or empty avatarUrl shows the default head.
			if(challenge.avatarUrl != null && challenge.avatarUrl.length() > 0) {
				Drawable drawable = ImageLoader.getInstance().getDrawable(parent.getContext(), challenge.avatarUrl, new AvatarLoadCallback(this, position));
				if(drawable != null) {
					Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
					holders[position].avatarView.setImageBitmap(bitmap);
				}
			} else {
		    	holders[position].avatarView.setImageResource(R.drawable.general_default_head);
			}
		}
		return convertView;
	}
}
