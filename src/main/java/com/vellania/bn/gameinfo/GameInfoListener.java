/*
 * Callbacks fired by the listener hub after power, gold, diamond or rank is saved.
 */
package com.vellania.bn.gameinfo;

public interface GameInfoListener {
	public void onPowerChanged();
	public void onGoldChanged();
	public void onDiamondChanged();
	public void onRankChanged();
}
