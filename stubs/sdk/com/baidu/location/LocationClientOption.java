// Stand-in for the Baidu location SDK: only the members this SDK calls. Not the vendor's code.
package com.baidu.location;

/**
 * Settings for LocationClient. Only openGps changes what the stand-in client does (whether the GPS
 * provider is read); the coordinate and address types are kept but not applied: coordinates come
 * as Android reports them, and no address is looked up.
 */
public class LocationClientOption {
	boolean openGps = false;
	String coorType;
	String addrType;

	public LocationClientOption() {
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}
}
