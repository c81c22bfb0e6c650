/*
 * Keeps one RelookManager, created on the first getInstance call, and forwards close and select
 * notifications to the single listener set last. With no listener set, notifications are dropped.
 */
package com.vellania.bn.battle.result;

public class RelookManager
{
	private static RelookManager instance = null;
	
	RelookActionListener listener = null;
	
	public static RelookManager getInstance(){
		if(instance == null){
			instance = new RelookManager();
		}
		return instance;
	}
	
	public void setListener(RelookActionListener input){
		listener = input;
	}
	
	public void clearListener(RelookActionListener input){
		listener = null;
	}
	
	public void notifyClose(){
		if(listener!=null){
			listener.onClose();
		}
	}
	
	public void notifySelect(int nid, int type){
		if(listener!=null){
			listener.onSelect(nid, type);
		}
	}
}
