/*
 * Notification that ListenerRegistry.notifyListeners delivers to each registered listener.
 */
package com.vellania.battlenet;

public interface ChangeListener {
	public void onChanged();
}
