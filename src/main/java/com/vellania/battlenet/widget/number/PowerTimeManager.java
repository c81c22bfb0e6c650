/*
 * Singleton that regenerates power over time and reports it to one attached callback. tick
 * compares the resume epoch second in GameStats with the clock, credits due points up to maxPower,
 * saves power and the next resume time through MyGameInfoStorage, and passes the seconds left to
 * the callback. attach also registers stateListener with GameInfoListenerHub, so outside power
 * changes arrive through the handler and reach the callback via updateView.
 */
package com.vellania.battlenet.widget.number;

import android.os.Handler;

import com.vellania.bn.gameinfo.GameInfoListener;
import com.vellania.bn.gameinfo.GameInfoListenerHub;
import com.vellania.bn.gameinfo.GameStats;
import com.vellania.bn.gameinfo.InviteRewardSettings;
import com.vellania.bn.gameinfo.MyGameInfoStorage;

public class PowerTimeManager {

	
	/**
	 * After tick this holds the seconds until the next point, or 0 when none is pending;
	 * refreshView sends it unchanged.
	 */
	private int nextTime = 0;//记录体力 +1的时间
	
	private int maxPower = InviteRewardSettings.defaultLimit; //体力上限
	
	private PowerTimeCallback listener = null;
	
	Handler handler = new ManagerHandler(this);
	GameInfoListener stateListener = new ManagerListener(this);
	private static PowerTimeManager instance = null;
	public static PowerTimeManager getInstance() {
		if(instance == null) {
			instance = new PowerTimeManager();
		}
		return instance;
	} 
	
	/**
	 * Calling detach first drops any earlier callback and removes stateListener before it is added
	 * again, so only one callback is served.
	 */
	public void attach(PowerTimeCallback callback) {
		detach();
		listener = callback;
		GameInfoListenerHub.getInstance().addListener(stateListener);
	}
	
	public void detach() {
		listener = null;
		GameInfoListenerHub.getInstance().removeListener(stateListener);
	}
	
	public void refreshView() {
		if(listener != null) {
			listener.onRefresh();
			listener.onPowerChanged(GameStats.power);
			listener.onTimeChanged(nextTime);
		}
	}
	
	final void updateView() {
		if(listener != null) {
			listener.onPowerChanged(GameStats.power); 
		}
	} 
	
	private void savePower(int power) {
		MyGameInfoStorage.getInstance(null).savePowerGoldDiamond(power, -1, -1);
		updateView();
	}
	private void saveTime(int time) {
		MyGameInfoStorage.getInstance(null).savePowerResumeTime(time, 0);
		updateView();
	}
 
	public void tick() {
		// With no pending resume time, or with power at the limit, nothing is saved and the
		// callback gets no time update.
		if(GameStats.powerResumeTime > 0 && GameStats.power < maxPower) {
			int time = (int)(System.currentTimeMillis() / 1000);//秒	
			int result = GameStats.powerResumeTime - time;
			
			if(result == 0) {
				//刚好相同
				int power = GameStats.power + 1;
				savePower(power);
				if(power < 5)
					nextTime = (int) (System.currentTimeMillis() / 1000 + InviteRewardSettings.maxRiseTime);
				else 
					nextTime = 0;
				saveTime(nextTime);
			} else if (result > 0) {
				//大于
				nextTime = result; 
			} else if (result < 0) {
				//小于
				// count includes the point due at powerResumeTime itself. Example: maxRiseTime
				// 300, power 2, limit 5, 400 s overdue gives count 2 and power 4, with the next
				// point due at powerResumeTime + 600.
				int diff = time - GameStats.powerResumeTime;
				int count = diff / InviteRewardSettings.maxRiseTime; //体力上升数目
				count++; 
				int newPower; 
				// Example: with power 3 and limit 5 the gap is 2, and a count of 2 is not below
				// it, so power clamps to 5 and the timer stops.
				if(count < (maxPower - GameStats.power)) {
					//未超上限
					nextTime = GameStats.powerResumeTime + count * InviteRewardSettings.maxRiseTime;
					newPower = GameStats.power + count;
				} else {
					//超出上限
					nextTime = 0;
					newPower = maxPower;
				}
				
				savePower(newPower);
				saveTime(nextTime); 
			} 
			// Saved as an epoch second above; the listener gets the seconds left, as when result > 0.
			if(result <= 0 && nextTime > 0)
				nextTime -= time;
			if(listener != null)
				listener.onTimeChanged(nextTime); 
		}else { 
			nextTime = 0;
		}
	} 
	
}
