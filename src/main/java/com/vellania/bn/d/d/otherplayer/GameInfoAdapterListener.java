/*
 * Passes game value changes to the dialog's uiHandler as messages: a power change sends 1, and
 * gold, diamond and rank changes send 0.
 */
package com.vellania.bn.d.d.otherplayer;

import com.vellania.bn.gameinfo.GameInfoListener;

class GameInfoAdapterListener implements GameInfoListener {
	@Override
	public void onPowerChanged() {
		this.outer.uiHandler.sendEmptyMessage(1);
	}

	@Override
	public void onGoldChanged() {
		this.outer.uiHandler.sendEmptyMessage(0);
	}

	@Override
	public void onDiamondChanged() {
		this.outer.uiHandler.sendEmptyMessage(0);
	}

	@Override
	public void onRankChanged() {
		this.outer.uiHandler.sendEmptyMessage(0);
	}

	final UserInfoDialog outer;

	GameInfoAdapterListener(UserInfoDialog outer) {
		this.outer = outer;
	}
}
