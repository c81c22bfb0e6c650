/*
 * Callback through which the image cache hands back a drawable loaded for a URL.
 */
package com.vellania.bn.cache;

import android.graphics.drawable.Drawable;

public interface DrawableCallback {
	/**
	 * 当图片下载结束后，将本接口返回
	 */
	public void onDrawableLoaded(String url, Drawable result);
}
