/*
 * Outcome of one purchase request: success, failure, or no network.
 */
package com.vellania.bn.gameinfo;

public interface BuyCallback {
	public void onSuccess();
	public void onFailure();
	public void onError();
}
