/*
 * Drains the loader's shared request queue while loader.running is true. Each head request is
 * loaded through ImageCache, the result goes to the loader's listener with the request's handler,
 * and then the request is removed; an exception hands the listener null instead. Once the queue is
 * empty it sleeps one second and checks again.
 */
package com.vellania.battlenet;

import android.graphics.drawable.Drawable;

import com.vellania.bn.cache.ImageCache;

class ImageLoaderThread extends Thread {

	final ImageLoader loader;

	ImageLoaderThread(ImageLoader loader) {
		this.loader = loader;
	}
	 
	@Override
	public void run() {
		super.run();
		while (loader.running) {
			ImageCache mgr; 
			while (loader.requestQueue != null && loader.requestQueue.size() > 0) {
				// Reading the head without removing it keeps the request queued until it has been
				// handled.
				final ImageRequest request = (ImageRequest) loader.requestQueue.get(0);
				try {
					if (request != null) {
						mgr = ImageCache.getInstance(request.context);
						final Drawable drawable = mgr.loadDrawable(request.context, request.key, request.loading, null);
						if (loader.listener != null) {
							loader.listener.onDrawableReady(request.key, drawable, request.handler);
						}
						
						loader.requestQueue.remove(request);
					}
				} catch (Exception e) {
					if (loader.listener != null) {
						loader.listener.onDrawableReady(request.key, null, request.handler);
					}
					if (loader.requestQueue != null) {
						loader.requestQueue.remove(request);
					}
				}
			}
			// wait 1 sec before checking for new requests
			try {
				sleep(1000);
			} catch (InterruptedException e) {
			}
		}
	}
}
