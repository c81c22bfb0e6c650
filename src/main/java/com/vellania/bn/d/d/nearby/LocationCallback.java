/*
 * Receiver for LocationFinder outcomes: a city or province name, raw coordinates, or a failure.
 */
package com.vellania.bn.d.d.nearby;

public interface LocationCallback {
	public void onCityFound(String city);
	public void onLocationFound(double longitude, double latitude, double altitude);
	public void onLocationFailed();
}
