/*
 * Turns a message whose obj is an image URL into a listener callback, taking the drawable for that
 * URL from the owning ImageLoader's cache.
 */
package com.vellania.battlenet;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

class ImageLoadHandler extends Handler {

	private final DrawableListener listener; //注册回调
	final ImageLoader owner;

	ImageLoadHandler(ImageLoader owner, DrawableListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages with no URL, or arriving while the owner has no cache, are dropped without
		// calling the listener.
		if (msg.obj != null && owner.cache != null) {
			Drawable d = (Drawable) owner.cache.get((String) msg.obj);
			if (this.listener != null) {
				this.listener.onImageLoaded((String) msg.obj, d);
			}
		}
	}
}
