package com.vellania.bn.d.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.vellania.battlenet.UrlConfig;
import com.vellania.bn.utils.Logger;
import com.vellania.bn.utils.NetworkUtils;

/**
 * Uploads the score and a PNG of the bitmap as the multipart part named pic.
 */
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
				byte[] bsf = NetworkUtils.getMultipartHead();
				byte[] bsb = NetworkUtils.getMultipartTail();
				byte[] psimg = NetworkUtils.buildFilePart("pic",
						NetworkUtils.getBoundary(), this.owner.compressBitmap(this.bitmap));

				// request body: head, image part, tail
				byte[] byteData = new byte[bsf.length + bsb.length
						+ psimg.length];

				int position = 0;

				System.arraycopy(bsf, 0, byteData, position, bsf.length);
				position += bsf.length;

				System.arraycopy(psimg, 0, byteData, position, psimg.length);
				position += psimg.length;

				System.arraycopy(bsb, 0, byteData, position, bsb.length);
				position += bsb.length;

				// Only byteData is still needed once the parts are copied.
				bsb = null;
				bsf = null;
				psimg = null;

				Logger.log("ShareApi", "sharebit.getByteCount()"
						+ this.bitmap.getByteCount());
				this.owner.handleResponse(this.context, url, byteData, this.handler);
				byteData = null;
				// Recycled only when the request returned without throwing, so the bitmap cannot
				// be used afterwards.
				this.bitmap.recycle();
				Logger.log("ShareApi", "apic.recycle();");
			} else {
				// -1 tells the handler that no network was available.
				this.handler.sendEmptyMessage(-1);
			}
		} catch (Exception e) {
			// Any failure, including a network or JSON error, becomes message 0.
			this.handler.sendEmptyMessage(0);
		}
	}
}
