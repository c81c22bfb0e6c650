/*
 * Handles messages posted to the home page's handler. A what of 0 refreshes the page's numbers, a
 * what of 1 refreshes a content view only in landscape, and a what of 6 is swallowed. The messages
 * come from HomeGameInfoHandler.
 */
package com.vellania.bn.home;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;

import com.vellania.bn.gameinfo.GameConfig;

class HomeMessageHandler extends Handler {
	final HomePageView page;
	
	HomeMessageHandler(HomePageView page) {
		this.page = page;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		// MSG_RESET (6) is ignored; MSG_SINGLE (0) and MSG_MULTI (1) refresh the page
		if(msg.what == 6) {
		    return;
		}else if(msg.what == 0){
			page.refreshNumbers();
		}
		else if(msg.what == 1 && GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_LANDSCAPE){
			// Multi takes priority. Once the challenge view exists, only its unread state is
			// refreshed, even if the rank view also exists.
			if(page.multiPlayerView!=null){
				page.multiPlayerView.refreshUnread();
			}else if(page.singlePlayerView!=null){
				page.singlePlayerView.onDataChanged();
			}
		}
	}
}
