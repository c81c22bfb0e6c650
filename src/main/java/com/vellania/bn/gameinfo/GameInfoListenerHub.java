/*
 * Singleton registry that fans out game info change notifications. The storage class calls the
 * notify methods after it updates the matching stat.
 */
package com.vellania.bn.gameinfo;

import java.util.ArrayList;
import java.util.Iterator;

public class GameInfoListenerHub {

	private static GameInfoListenerHub instance = null;
	
	/**
	 * Raw list kept in insertion order, so listeners are notified in the order they were added;
	 * addListener keeps it free of duplicates.
	 */
	ArrayList listeners = new ArrayList();
	
	public static GameInfoListenerHub getInstance() {
		if (instance == null) {
			instance = new GameInfoListenerHub();
		}
		
		return instance;
	}
	
	public void addListener(GameInfoListener l) {
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
	}
	
	public void removeListener(GameInfoListener l) {
		if (listeners.contains(l)) {
			listeners.remove(l);
		}
	}
	
	public void notifyPowerChanged() {
		// The list's iterator is fail-fast, so a listener that adds or removes listeners during a
		// notify causes a ConcurrentModificationException.
		for (Iterator iter = listeners.iterator(); iter.hasNext();) {
			GameInfoListener element = (GameInfoListener) iter.next();
			if (element != null) {
				element.onPowerChanged();
			}
		}
	}
	
	public void notifyGoldChanged() {
		for (Iterator iter = listeners.iterator(); iter.hasNext();) {
			GameInfoListener element = (GameInfoListener) iter.next();
			if (element != null) {
				element.onGoldChanged();
			}
		}
	}
	
	public void notifyDiamondChanged() {
		for (Iterator iter = listeners.iterator(); iter.hasNext();) {
			GameInfoListener element = (GameInfoListener) iter.next();
			if (element != null) {
				element.onDiamondChanged();
			}
		}
	}
	
	public void notifyRankChanged() {
		for (Iterator iter = listeners.iterator(); iter.hasNext();) {
			GameInfoListener element = (GameInfoListener) iter.next();
			if (element != null) {
				element.onRankChanged();
			}
		}
	}

}
