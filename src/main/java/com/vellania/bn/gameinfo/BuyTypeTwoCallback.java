/*
 * Records a type-2 purchase outcome in the manager's type2Done flag: true only on success, false
 * on failure or no network.
 */
package com.vellania.bn.gameinfo;

class BuyTypeTwoCallback implements BuyCallback {

	final DaojuBuyManager owner;

	BuyTypeTwoCallback(DaojuBuyManager daojubuymanager) {
		owner = daojubuymanager;
	}

	@Override
	public void onError() {
		owner.type2Done = false;
	}

	@Override
	public void onSuccess() {
		owner.type2Done = true;
	}

	@Override
	public void onFailure() {
		owner.type2Done = false;
	}
}
