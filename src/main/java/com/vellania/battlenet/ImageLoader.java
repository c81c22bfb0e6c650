package com.vellania.battlenet;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Load image
 */
public class ImageLoader {
	String tag = "ImageApi";
	Map cache = null;
	public static int maxSize = 512;

	boolean running = false;
	Thread loadingThread = null;
	public static ImageLoader instance = null;
	
	/**
	 * pending image requests, added by callers' threads and taken by the loading thread
	 */
	List requestQueue = Collections.synchronizedList(new ArrayList());
	/**
	 * callback after image loading
	 */
	DrawableReadyCallback listener = new CacheImageListener(this);

	ArrayList waitingList = new ArrayList();

	/**
	 * The first call creates the loader, and that also starts its loading thread.
	 */
	public static ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	/**
	 * The running flag keeps this to a single loading thread per loader.
	 */
	private void startLoadingThread() {
		if (!running) {
			running = true;
			loadingThread = new ImageLoaderThread(this);
			loadingThread.setName("Loading Image Thread");
			loadingThread.start();
		}
	}

	public ImageLoader() {
		startLoadingThread();
		cache = new HashMap();
		if (requestQueue == null) {
			requestQueue = new ArrayList();
		}
	}

	/**
	 * Returns the cached drawable for the key. If it is not cached, a load request
	 * is queued, null is returned and the listener is notified once it is loaded.
	 */
	public Drawable getDrawable(Context context, String key, DrawableListener drawableListener) {
		// A new handler is made on each call, and it passes the finished load on to
		// drawableListener.
		final ImageLoadHandler imageHandler = new ImageLoadHandler(this, drawableListener);
		Drawable drawable = null;
		// whether cached?
		if (cache != null && cache.containsKey(key)) {
			// if cached
			drawable = (Drawable) cache.get(key);
		} else {
			if (cache != null && cache.containsKey(key)) {
				cache.remove(key);
			}
			if (drawable == null) {
				// queue a request for the loading thread
				addRequest(context, key, imageHandler, false);
			}
		}
		return drawable;
	}

	/**
	 * Requests go on the end of the queue and the loading thread takes them from the front. Asking
	 * for the same key twice queues two separate loads.
	 */
	private void addRequest(Context context, String key, Handler handler, boolean loading) {
		final ImageRequest request = new ImageRequest(this);
		request.loading = loading;
		request.context = context;
		request.handler = handler;
		request.key = key;
		requestQueue.add(request);
	}

}
