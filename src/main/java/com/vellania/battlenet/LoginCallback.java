/*
 * Receives the login outcome: account fields on success, or an update, network-error or failure
 * notice.
 */
package com.vellania.battlenet;

/**
 * Login request callback
 */
public interface LoginCallback {
	void onLoginSuccess(String userKey, String userName,String headUrl, String token, String nickName,String mobile,int loginFrom,String ambid);
	void onUpdate();
	void onNetworkError();
	void onFailure();
}
