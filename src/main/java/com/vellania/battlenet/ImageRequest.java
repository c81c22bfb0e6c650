/*
 * Per-request state for an ImageLoader: cache key, context, reply handler and an in-progress flag.
 */
package com.vellania.battlenet;

import android.content.Context;
import android.os.Handler;

class ImageRequest {
	Context context = null;
	final ImageLoader owner;
	String key = null;

	boolean loading = false;
	Handler handler = null;

	ImageRequest(ImageLoader owner) {
		this.owner= owner;
	}

}
