// Stand-in for the Baidu location SDK: only the members this SDK calls. Not the vendor's code.
package com.baidu.location;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Reports the position Android's LocationManager already knows (last known GPS or network fix).
 * Each start/requestLocation reads it once; a fix reaches the listeners later on the main looper,
 * and only while the client is started. Without a fix, or without location permission, nothing
 * is delivered.
 */
public class LocationClient {

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private volatile boolean started = false;
	/**
	 * The delivery waiting on the main looper. A newer request replaces it, so start followed by
	 * requestLocation gives one callback.
	 */
	private Runnable pending = null;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
		if (option != null) {
			this.option = option;
		}
	}

	public synchronized void start() {
		if (started) {
			return;
		}
		started = true;
		locate();
	}

	/**
	 * Drops any fix not yet delivered.
	 */
	public synchronized void stop() {
		started = false;
		cancelPending();
	}

	public boolean isStarted() {
		return started;
	}

	/**
	 * Returns 0 when a request was made, 1 when the client is not started.
	 */
	public synchronized int requestLocation() {
		if (!started) {
			return 1;
		}
		locate();
		return 0;
	}

	private void locate() {
		Location fix = lastKnownFix();
		if (fix == null) {
			return;
		}

		final BDLocation loc = new BDLocation();
		loc.setLatitude(fix.getLatitude());
		loc.setLongitude(fix.getLongitude());
		loc.setAltitude(fix.getAltitude());

		cancelPending();
		pending = new Runnable() {
			@Override
			public void run() {
				// stop() and a newer request remove this from the queue, so it runs only while current
				pending = null;
				for (BDLocationListener listener : listeners) {
					listener.onReceiveLocation(loc);
				}
			}
		};
		mainHandler.post(pending);
	}

	private void cancelPending() {
		if (pending != null) {
			mainHandler.removeCallbacks(pending);
			pending = null;
		}
	}

	/**
	 * The newer of the GPS (when the option opens it) and network last known fixes, or null.
	 */
	private Location lastKnownFix() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (lm == null) {
			return null;
		}

		Location best = null;
		if (option.openGps) {
			best = lastKnown(lm, LocationManager.GPS_PROVIDER);
		}
		Location network = lastKnown(lm, LocationManager.NETWORK_PROVIDER);
		if (network != null && (best == null || network.getTime() > best.getTime())) {
			best = network;
		}
		return best;
	}

	private static Location lastKnown(LocationManager lm, String provider) {
		try {
			return lm.getLastKnownLocation(provider);
		} catch (SecurityException e) {
			// No location permission: counts as no fix.
			return null;
		} catch (IllegalArgumentException e) {
			// The device has no such provider.
			return null;
		}
	}
}
