/*
 * Callback through which sendRelookData2Game hands the game a replay data list.
 */
package com.vellania.battlenet;

import java.util.List;

public interface BattleNetRelookCallback {
	public void onGameReplayNotification(List list);//游戏发起正常的赋予goon
}
