// Stand-in for the Baidu location SDK: only the members this SDK calls. Not the vendor's code.
package com.baidu.location;

/**
 * One position fix, as handed to BDLocationListener. LocationClient fills it through the setters.
 */
public class BDLocation {
	private double latitude;
	private double longitude;
	private double altitude;
	private String city;
	private String province;

	public BDLocation() {
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getAltitude() {
		return altitude;
	}

	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}

	/**
	 * Null when no address is known.
	 */
	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * Null when no address is known.
	 */
	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}
}
