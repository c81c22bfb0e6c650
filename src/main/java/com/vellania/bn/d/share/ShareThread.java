/*
 * Background thread that uploads the score image. It builds the request URL with the score as a
 * query parameter, checks the network, assembles a multipart body and hands it to
 * ShareManager.handleResponse. With no network it sends -1 to the handler. Any exception,
 * including one thrown inside handleResponse, sends 0.
 */
package com.vellania.bn.d.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.vellania.battlenet.UrlConfig;
import com.vellania.bn.utils.Logger;
import com.vellania.bn.utils.NetworkUtils;

class ShareThread extends Thread {
	final ShareManager owner;
	private final Context context;
	private final int score;
	private final Bitmap bitmap;
	private final Handler handler;

	ShareThread(ShareManager owner, Context context, int score, Bitmap bitmap,
			Handler handler) {
		this.owner = owner;
		this.context = context;
		this.score = score;
		this.bitmap = bitmap;
		this.handler = handler;
	}

	public void run() {
		super.run();

		String url = UrlConfig.getBaseUrl(this.context)
				+ "&c=user&m=shareMessage&score=" + this.score;

		try {
			if (NetworkUtils.isNetworkAvailable(this.context)) {
				byte[] head = NetworkUtils.getMultipartHead();
				byte[] tail = NetworkUtils.getMultipartTail();
				byte[] imagePart = NetworkUtils.buildFilePart("pic",
						NetworkUtils.getBoundary(), this.owner.compressBitmap(this.bitmap));

				// request body: head, image part, tail
				byte[] byteData = new byte[head.length + tail.length
						+ imagePart.length];

				// position moves past each copied piece, so the three arrays sit back to back. For
				// example, a 100-byte head, 5000-byte image part and 40-byte tail start at offsets
				// 0, 100 and 5100 of a 5140-byte body.
				int position = 0;

				System.arraycopy(head, 0, byteData, position, head.length);
				position += head.length;

				System.arraycopy(imagePart, 0, byteData, position, imagePart.length);
				position += imagePart.length;

				System.arraycopy(tail, 0, byteData, position, tail.length);
				position += tail.length;

				tail = null;
				head = null;
				imagePart = null;

				Logger.log("ShareApi", "sharebit.getByteCount()"
						+ this.bitmap.getByteCount());
				this.owner.handleResponse(this.context, url, byteData, this.handler);
				byteData = null;
				// The bitmap is recycled only after a reply was handled without exception, so
				// callers must not draw it after a successful share.
				this.bitmap.recycle();
				Logger.log("ShareApi", "apic.recycle();");
			} else {
				this.handler.sendEmptyMessage(-1);
			}
		} catch (Exception e) {
			this.handler.sendEmptyMessage(0);
		}
	}
}
