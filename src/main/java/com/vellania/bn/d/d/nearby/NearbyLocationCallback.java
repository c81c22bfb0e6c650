/*
 * Links one location lookup to a nearby fetch for a fixed sex code, reporting failure back to
 * NearbyActivity.
 */
package com.vellania.bn.d.d.nearby;

class NearbyLocationCallback implements LocationCallback {

	final NearbyActivity owner;
	private final int sex;

	NearbyLocationCallback(NearbyActivity owner, int sex) {
		this.owner = owner;
		this.sex=sex;
	}

	@Override
	public void onCityFound(String city) {
		
	}

	@Override
	public void onLocationFailed() {
		owner.onLocationFailed();
	}

	@Override
	public void onLocationFound(double longitude, double latitude, double altitude) {
		// Example: a fix of 116.4, 39.9, 50.0 stores "116.4,39.9,50.0" and requests with it.
		// Clearing the flag stops any later failure tip.
		owner.showLocationFailTip = false;
		owner.location = longitude + "," + latitude + "," + altitude;
		owner.requestNearby(owner.location, this.sex);
	}
}
