/*
 * Location SDK listener that marks its LocationFinder as located, stops the client and forwards
 * the result to the finder's callback. Coordinate results go to onLocationFound. POI results are
 * reduced to a city and province string for onCityFound, or are reported as a failure.
 */
package com.vellania.bn.d.d.nearby;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class LocationListener implements BDLocationListener {

	final LocationFinder owner;
	
	
	public LocationListener(LocationFinder owner) {
		super();
		this.owner = owner;
	}

	public void onReceiveLocation(BDLocation loc) {
		// Setting located first means TimeoutHandler, which checks this flag, will not also report
		// a failure once a result has arrived.
		owner.located = true;
		owner.client.stop();

		if (loc != null) {
			double latitude = loc.getLatitude();
			double longitude = loc.getLongitude();
			double altitude = loc.getAltitude();
			// Arguments go longitude first, matching LocationCallback's parameter order. A null
			// location leads to no callback here.
			owner.callback.onLocationFound(longitude, latitude, altitude);
		}
	}

	public void onReceivePoi(BDLocation loc) {
		owner.located = true;
		owner.client.stop();

		if (loc != null) {
			String city = loc.getCity();
			String province = loc.getProvince();

			// Example: city "A" and province "B" give "A,B". Only a province gives "B". If both
			// are null or empty, onLocationFailed is called instead.
			String location = null;
			if (city != null && city.length() > 0) {
				location = loc.getCity();
			}
			
			if (province != null && province.length() > 0) {
				if (location == null) {
					location = loc.getProvince();
				} else {
					location += "," + loc.getProvince();
				}
			}

			if (location != null) {
				if (owner.callback != null) {
					owner.callback.onCityFound(location);
				}
				
			} else {
				if (owner.callback != null) {
					owner.callback.onLocationFailed();
				}
			}

		} else {
			if (owner.callback != null) {
				owner.callback.onLocationFailed();
			}
		}

	}

}
