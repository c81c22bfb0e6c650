/*
 * Receives the refreshes, row selections and heart sends that RankManager forwards.
 */
package com.vellania.bn.friendlist3;

import com.vellania.bn.rank.RankItem;

public interface RankListener {
	void onRefresh();

	void onItemSelected(RankItem rankItem);

	void onSendHeart(int position, String userKey);
}
