/*
 * Caches one finish row's child views so FinishAdapter looks them up only when a row is inflated.
 * The holder is kept as the row view's tag.
 */
package com.vellania.bn.d.share;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellania.bn.widget.imageview.RoundedCornersImage;
import com.vellania.battlenet.widget.number.NumberView;

public class ViewHolder {
	final FinishAdapter adapter;
	
	public ViewHolder(FinishAdapter finishAdapter) {
		this.adapter = finishAdapter;
	}
	
	RelativeLayout itemLayout;
	/**
	 * Its tag holds the avatar URL last requested, which AvatarLoadCallback checks before applying
	 * an image.
	 */
	RoundedCornersImage avatarView;
	
	TextView nameView;
	NumberView scoreView;
	ImageView rankView;
	ImageView cutLine;
	
	/**
	 * userKey of the record last bound, compared with AccountInfo.userKey.
	 */
	public String userId;
}
