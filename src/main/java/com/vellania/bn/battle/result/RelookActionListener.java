/*
 * Receives the close and select events that RelookManager forwards.
 */
package com.vellania.bn.battle.result;

public interface RelookActionListener
{
	public void onClose();
	public void onSelect(int nid, int type);
}
