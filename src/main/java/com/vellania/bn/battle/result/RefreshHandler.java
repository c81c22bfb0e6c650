/*
 * Runs NewsListView.refreshList on this handler's looper for each message 0; any other what value
 * does nothing more here.
 */
package com.vellania.bn.battle.result;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler{

    final NewsListView owner;

    RefreshHandler(NewsListView newslistview) {
        owner = newslistview;
    }

	@Override
	public void handleMessage(Message msg){
		
		super.handleMessage(msg);
		if(msg.what == 0){
			owner.refreshList();
		}
	}
}
