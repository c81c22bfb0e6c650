/*
 * Result hooks for a user-info load, invoked by LoadHandler.
 */
package com.vellania.bn.d.d.otherplayer;

public abstract interface UserInfoCallback {
	public abstract void onNoNetwork();

	public abstract void onFailure();

	public abstract void onSuccess();
}
