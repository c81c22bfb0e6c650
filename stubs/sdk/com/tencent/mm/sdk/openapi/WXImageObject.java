// Stand-in for the WeChat share SDK: only the members this SDK calls. Not the vendor's code.
package com.tencent.mm.sdk.openapi;

import java.io.ByteArrayOutputStream;

import android.graphics.Bitmap;

/**
 * A shared image. The bitmap is copied to PNG bytes at once, so the share keeps its content even
 * if the caller recycles the bitmap afterwards.
 */
public class WXImageObject implements WXMediaMessage.IMediaObject {
	/**
	 * PNG bytes of the bitmap; null for a null or recycled bitmap.
	 */
	public byte[] imageData;

	public WXImageObject(Bitmap bmp) {
		if (bmp != null && !bmp.isRecycled()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			imageData = out.toByteArray();
		}
	}
}
