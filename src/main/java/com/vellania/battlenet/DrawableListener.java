/*
 * Receives a URL with its drawable; ImageLoadHandler calls it after reading the cache.
 */
package com.vellania.battlenet;

import android.graphics.drawable.Drawable;

public interface DrawableListener {
	public void onImageLoaded(String url,Drawable d);

}
