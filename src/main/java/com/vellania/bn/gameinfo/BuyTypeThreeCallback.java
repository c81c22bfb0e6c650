/*
 * Records a type-3 purchase outcome in the manager's type3Done flag: true only on success, false
 * on failure or no network.
 */
package com.vellania.bn.gameinfo;

class BuyTypeThreeCallback implements BuyCallback {
	final DaojuBuyManager owner;

	BuyTypeThreeCallback(DaojuBuyManager daojubuymanager) {
		owner = daojubuymanager;
	}

	@Override
	public void onError() {
		owner.type3Done = false;
	}

	@Override
	public void onSuccess() {
		owner.type3Done = true;
	}

	@Override
	public void onFailure() {
		owner.type3Done = false;
	}
}
