/*
 * Refreshes status through ChallengeManager on message 0, which ShopPurchaseListener posts after
 * the purchase web dialog closes. Any other message is ignored.
 */
package com.vellania.bn.d.d.shop;

import android.os.Handler;
import android.os.Message;

import com.vellania.battlenet.ChallengeManager;

class ShopHandler extends Handler {
	final DiamondItemView owner;

	ShopHandler(DiamondItemView owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if(msg.what == 0){
			ChallengeManager.getInstance(null).fetchStatus();
			
		}
	}
}
