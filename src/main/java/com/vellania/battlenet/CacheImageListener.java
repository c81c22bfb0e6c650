package com.vellania.battlenet;

import android.graphics.drawable.Drawable;
import android.os.Handler;

/**
 * callback when drawable has been loaded
 */
class CacheImageListener implements DrawableReadyCallback {

	final ImageLoader loader;

	CacheImageListener(ImageLoader loader) {
		this.loader = loader;
	}

	/**
	 * Runs on the loading thread. The drawable is cached even when it is null, then message 0
	 * carrying the key goes to the requester. If cache is null nothing is sent.
	 */
	@Override
	public void onDrawableReady(String key, Drawable drawable, Handler handler) {
		// save into cache
		if (loader.cache != null) {
			loader.cache.put(key, drawable);
			// notify the requester through its handler
			handler.sendMessage(handler.obtainMessage(0, key));
		}
	}
}
