/*
 * Turns game-info change events into messages on the page's handler: power changes post what=1,
 * and gold, diamond and rank changes post what=0. HomeMessageHandler then does the refresh on the
 * handler's thread.
 */
package com.vellania.bn.home;

import com.vellania.bn.gameinfo.GameInfoListener;

/**
 * 游戏数据变化时通知主界面刷新
 */
class HomeGameInfoHandler implements GameInfoListener {
	final HomePageView page;
	
	HomeGameInfoHandler(HomePageView page) {
		this.page = page;
	}
	
    @Override
    public void onPowerChanged() {
    	// MSG_MULTI
    	page.handler.sendEmptyMessage(1);
    }

    @Override
    public void onGoldChanged() {
    	// MSG_SINGLE
    	page.handler.sendEmptyMessage(0);
    }

    @Override
    public void onDiamondChanged() {
    	// MSG_SINGLE
    	page.handler.sendEmptyMessage(0);
    }

    @Override
    public void onRankChanged() {
    	// MSG_SINGLE
    	page.handler.sendEmptyMessage(0);
    }
    
}
