/*
 * Marks the home view ready when it receives message 0, which the friend list posts with a
 * two-second delay after loading ends.
 */
package com.vellania.bn.friendlist2;

import android.os.Handler;
import android.os.Message;

import com.vellania.bn.home.HomeViewManager;

class FriendListHandler extends Handler {

	final FriendListView view;

	FriendListHandler(FriendListView view) {
		this.view = view;
	}

    @Override  
    public void handleMessage(Message msg)  
    {  
    	super.handleMessage(msg);

		if(msg.what == 0) {
			HomeViewManager.getInstance().setReady();
    	}
    }
 
}
