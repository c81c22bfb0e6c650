/*
 * Lazily created, process-wide list of ChangeListeners. addListener ignores duplicates, and
 * notifyListeners calls onChanged on each one in the order they were added.
 */
package com.vellania.battlenet;

import java.util.ArrayList;
import java.util.List;

public class ListenerRegistry {

	static ListenerRegistry instance = null;
	private List listeners = new ArrayList();

	public static ListenerRegistry getInstance() {
		if (instance == null) {
			instance = new ListenerRegistry();
		}
		return instance;
	}

	public void addListener(ChangeListener l) {
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public void removeListener(ChangeListener l) {
		if (listeners.contains(l)) {
			listeners.remove(l);
		}
	}

	public void notifyListeners() {
		// Size is re-read on every pass, so a listener added during notification is called in the
		// same round.
		for (int i = 0; i < listeners.size(); i++) {
			((ChangeListener) listeners.get(i)).onChanged();
		}
	}
}
