// Stand-in for the Baidu location SDK: only the members this SDK calls. Not the vendor's code.
package com.baidu.location;

/**
 * Receives fixes from LocationClient on the main thread.
 */
public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	/**
	 * Address (POI) result. This stand-in never calls it.
	 */
	void onReceivePoi(BDLocation location);
}
