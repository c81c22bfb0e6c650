/*
 * Declares a listener with one no-argument onRefresh method for refresh notifications.
 */
package com.vellania.battlenet;

public interface RefreshCallback {
	public void onRefresh();
}
