/*
 * Opens the user-info dialog for a row's sender, using the record built from the cursor row, when
 * that row's avatar is tapped.
 */
package com.vellania.bn.d.c.powergain;

import android.view.View;

import com.vellania.bn.cache.model.CacheRecord;
import com.vellania.bn.dialog.DialogManager;

class AvatarClickListener implements View.OnClickListener{
	AvatarClickListener(CacheRecord record){
		this.record = record;
	}
	
	private final CacheRecord record;

	@Override
	public void onClick(View v) {
        DialogManager.getInstance(null).showUserInfoDialog(record);
	}

}
