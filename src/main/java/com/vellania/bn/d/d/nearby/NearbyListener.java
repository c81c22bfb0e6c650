/*
 * Outcome callbacks for a nearby-users fetch, called by ResultHandler on its handler thread.
 */
package com.vellania.bn.d.d.nearby;

public interface NearbyListener {
	public void onUsersLoaded(NearbyUser[] users);
	public void onNoNetwork();
	public void onError();
	public void onEmpty();
}
