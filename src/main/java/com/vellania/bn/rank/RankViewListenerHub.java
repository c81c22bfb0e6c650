package com.vellania.bn.rank;

import java.util.ArrayList;

/**
 * Shared registry of RankViewListeners. A listener stays registered until it is removed, and adding
 * the same one twice has no effect.
 */
public class RankViewListenerHub {

	private static RankViewListenerHub instance = null;

	ArrayList<RankViewListener> listeners = new ArrayList<RankViewListener>();

	public static RankViewListenerHub getInstance() {
		if (instance == null) {
			instance = new RankViewListenerHub();
		}

		return instance;
	}

	public void addListener(RankViewListener l) {
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public void removeListener(RankViewListener l) {
		listeners.remove(l);
	}

	/**
	 * Each notify walks a copy of the list, so a listener may add or remove one during the call.
	 */
	public void notifyLoadingStart() {
		for (RankViewListener l : new ArrayList<RankViewListener>(listeners)) {
			if (l != null) {
				l.onLoadingStart();
			}
		}
	}

	public void notifyLoadingEnd() {
		for (RankViewListener l : new ArrayList<RankViewListener>(listeners)) {
			if (l != null) {
				l.onLoadingEnd();
			}
		}
	}

	public void notifyClearTime(int clearTime) {
		for (RankViewListener l : new ArrayList<RankViewListener>(listeners)) {
			if (l != null) {
				l.onClearTime(clearTime);
			}
		}
	}
}
