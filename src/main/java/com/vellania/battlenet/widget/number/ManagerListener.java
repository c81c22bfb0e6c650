/*
 * Turns power-change events into an empty message on the manager's handler, so updateView runs on
 * that handler's thread; other events are ignored.
 */
package com.vellania.battlenet.widget.number;

import com.vellania.bn.gameinfo.GameInfoListener;

class ManagerListener implements GameInfoListener{
	final PowerTimeManager manager;
	ManagerListener(PowerTimeManager manager) {
		this.manager = manager;
	}
	@Override
	public void onRankChanged() {
		
	}

	@Override
	public void onPowerChanged() {
		manager.handler.sendEmptyMessage(0);
	}

	@Override
	public void onGoldChanged() {
		
	}

	@Override
	public void onDiamondChanged() {
		
	} 

}
