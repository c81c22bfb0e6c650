/*
 * Caches one rank row's child views so rebinding skips lookups. userKey holds the key of the entry
 * currently bound, which ItemClickListener checks before opening a dialog.
 */
package com.vellania.bn.globalrank;

import android.widget.TextView;

import com.vellania.bn.widget.imageview.RoundedCornersImage;
import com.vellania.battlenet.widget.number.NumberView;

class ViewHolder {
	public RoundedCornersImage avatarView;
	public TextView nameView;
	public TextView scoreView;
	public TextView timeView;
	final GlobalRankAdapter adapter;
	
	public NumberView rankNumber;
	public NumberView scoreNumber;
	
	
	public String userKey;

	ViewHolder(GlobalRankAdapter globalRankAdapter) {
		adapter = globalRankAdapter;
	}
}
