/*
 * Opens the user-info dialog for one game record when its view is clicked.
 */
package com.vellania.bn.d.d.otherplayer;

import android.view.View;
import android.view.View.OnClickListener;

import com.vellania.bn.dialog.DialogManager;

class ItemClickListener implements OnClickListener {
	@Override
	public void onClick(View view) {
		DialogManager.getInstance(null).showUserInfoDialog(this.item);
	}

	final PlayerAdapter outer;
	private final OtherGameRecord item;

	/**
	 * The record is fixed at construction, so a click always shows the record this listener was
	 * built with.
	 */
	ItemClickListener(PlayerAdapter outer, OtherGameRecord item) {
		this.outer = outer;
		this.item = item;
	}
}
