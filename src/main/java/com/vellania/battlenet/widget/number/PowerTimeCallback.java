/*
 * Receives power, seconds until the next point, and full-refresh requests.
 */
package com.vellania.battlenet.widget.number;

public interface PowerTimeCallback {

	public abstract void onPowerChanged(int power);
	
	public abstract void onTimeChanged(int time);

	public abstract void onRefresh();
}
