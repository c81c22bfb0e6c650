/*
 * A lazily created singleton holding one RankListener, through which the adapter's click listeners
 * reach the screen handling selection, heart sends and refresh. Each notify call does nothing
 * while no listener is set.
 */
package com.vellania.bn.friendlist3;

import com.vellania.bn.rank.RankItem;

public class RankManager {
	private static RankManager instance = null;
	public static RankManager getInstance() {
		if (instance == null) instance = new RankManager();
		
		return instance;
	}
	
	RankListener listener = null;
	
	public void setListener(RankListener listener) {
		this.listener = listener;
	}
	
	public void clearListener(RankListener listener) {
		this.listener = null;
	}
	
	public void notifyRefresh() {
		if (listener != null) listener.onRefresh();
	}
	
	public void notifyItemSelected(RankItem rankItem) {
		if (listener != null) listener.onItemSelected(rankItem);
	}
	
	public void notifySendHeart(int position, String friendUserKey) {
		if (listener != null) listener.onSendHeart(position, friendUserKey);
	}
}
