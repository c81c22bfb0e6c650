/*
 * Holds one player row's avatar and text views, and AvatarCallback checks the avatar's tag before
 * it sets an image.
 */
package com.vellania.bn.d.d.otherplayer;

import android.widget.TextView;

import com.vellania.bn.widget.imageview.RoundedCornersImage;

class ViewHolder {

	public RoundedCornersImage avatar;

	public TextView nameView;

	public TextView infoView;

	final PlayerAdapter outer;

	ViewHolder(PlayerAdapter outer) {
		this.outer = outer;
	}
}
