/*
 * Callbacks a host implements to receive sign-in results, failures and dialog closing.
 */
package com.vellania.bn.webdialog;

public interface AuthCallback {
	  void onUserInfo(String userId, String userName, String token);
	  void onType(int type);
	  void onCancel();
	  void onAuthFailed();
	  void onClose();
}
