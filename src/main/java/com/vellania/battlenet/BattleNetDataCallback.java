/*
 * Callback a host game implements to hear from this layer: user selections, login result, logout,
 * music and sound toggles, back-out and network errors.
 */
package com.vellania.battlenet;

import java.util.List;

public interface BattleNetDataCallback {
	public void onGameUserSelectedNotification(List list);//游戏发起用户的各种选择通知，消息是业务模块约定好的

	public void onLogoutNotification();
	public void onLoginCallback(int error);

	public void onMusicTurnOffAndOn(Boolean val);//游戏背景音乐关闭通知

	public void onSoundTurnOffAndOn(Boolean val);//游戏音效关闭通知

	public void onGameBackNotification();//后台跑路，不过类别的字符串可以忽略
	public void onNetWorkError();
}
