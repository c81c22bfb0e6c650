/*
 * Records a type-1 purchase outcome in the manager's type1Done flag: true only on success, false
 * on failure or no network.
 */
package com.vellania.bn.gameinfo;

class BuyTypeOneCallback implements BuyCallback {

	final DaojuBuyManager owner;

	BuyTypeOneCallback(DaojuBuyManager daojubuymanager) {
		owner = daojubuymanager;
	}

	@Override
	public void onError() {
		owner.type1Done = false;
	}

	@Override
	public void onSuccess() {
		owner.type1Done = true;
	}

	@Override
	public void onFailure() {
		owner.type1Done = false;
	}
}
