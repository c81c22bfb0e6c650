package com.vellania.battlenet.account;

/**
 * Callback on account data loading
 */
public interface AccountInfoCallback {
	
	/**
	 * The handler calls onFinished after update or error dialogs, and onLoaded on success.
	 */
	void onFinished();

	void onLoadFailed();

	void onLoaded();
	
	void onNetworkError();
}
