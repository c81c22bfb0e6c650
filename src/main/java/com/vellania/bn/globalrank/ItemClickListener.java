/*
 * Handles clicks on a rank row. The listener is attached on every bind and keeps the row's shared
 * ViewHolder together with the entry bound at that moment.
 */
package com.vellania.bn.globalrank;

import android.view.View;
import android.view.View.OnClickListener;

import com.vellania.bn.dialog.DialogManager;
import com.vellania.bn.rank.RankItem;

/**
 * Opens the player info dialog for the entry this row was bound to.
 */
class ItemClickListener implements OnClickListener {

	private final ViewHolder holder;
	private final RankItem entry;
	final GlobalRankAdapter adapter;

	ItemClickListener(GlobalRankAdapter globalRankAdapter, ViewHolder holder, RankItem entry) {
		adapter = globalRankAdapter;
		this.holder = holder;
		this.entry = entry;
	}

	@Override
	public void onClick(View v) {
		// The holder is reused when its row is rebound, so its userKey may have moved to another
		// entry; the dialog opens only while the row still shows this entry.
		if (holder.userKey.equals(entry.userKey)) {
			DialogManager.getInstance(null).showUserInfoDialog(entry);
		}
	}
}
