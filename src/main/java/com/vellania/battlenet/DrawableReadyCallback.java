/*
 * Callback handed a URL, its drawable and a Handler once the drawable is ready.
 */
package com.vellania.battlenet;

import android.graphics.drawable.Drawable;
import android.os.Handler;

public interface DrawableReadyCallback {
	public void onDrawableReady(String url, Drawable drawable, Handler handler);
}
