package com.vellania.bn.d.d.nearby;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Looks up the device position once per start. Results go to callback through LocationListener;
 * if none arrives within TIMEOUT_MS, TimeoutHandler reports a failure.
 */
public class LocationFinder {
	static final long TIMEOUT_MS = 10000;

	static LocationFinder instance = null;

	/**
	 * Built on first call, which is on the UI thread, so the timeout handler runs there too.
	 */
	public static LocationFinder getInstance(Context context) {
		if (instance == null) {
			instance = new LocationFinder(context.getApplicationContext());
		}
		return instance;
	}

	private final TimeoutHandler timeoutHandler = new TimeoutHandler(this);

	LocationClient client;
	LocationCallback callback;
	/**
	 * Set by LocationListener when a result arrives, so the timeout does nothing.
	 */
	boolean located = false;

	private LocationFinder(Context context) {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setAddrType("all");

		client = new LocationClient(context);
		client.setLocOption(option);
		client.registerLocationListener(new LocationListener(this));
	}

	public void setCallback(LocationCallback callback) {
		this.callback = callback;
	}

	public void start() {
		located = false;
		// A timeout left from an earlier start must not cut this lookup short.
		timeoutHandler.removeMessages(0);
		client.start();
		client.requestLocation();
		timeoutHandler.sendEmptyMessageDelayed(0, TIMEOUT_MS);
	}
}
