/*
 * Uploads a score together with an image and routes the server's answer back as a message code.
 * shareScore creates a ShareResultHandler and starts a ShareThread. The thread compresses the
 * bitmap with compressBitmap and posts the request body through handleResponse. handleResponse
 * parses the JSON reply's flag and sends the matching code to the handler.
 */
package com.vellania.bn.d.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.vellania.bn.utils.NetworkUtils;
import com.vellania.bn.utils.TimeUtils;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareManager {

	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static ShareManager getInstance() {
		if (instance == null) {
			instance = new ShareManager();
		}
		return instance;
	}

	static ShareManager instance = null;

	/**
	 * The handler is created on the calling thread, so this must be called from a thread with a
	 * Looper, such as the main thread.
	 */
	public void shareScore(Context context, int score, Bitmap bitmap, ShareCallback callback) {
		Handler handler = new ShareResultHandler(this, callback, context);
		new ShareThread(this, context, score, bitmap, handler).start();
	}

	/**
	 * Runs on the share thread and blocks on the network post. A success flag sends code 1 and
	 * update sends code 2, each with the reply's data object. user_wrong sends 4,
	 * user_login_already sends 5, and any other or missing flag sends 0. It returns true on every
	 * path. A reply that is not JSON throws JSONException before hideLoading runs or any message
	 * is sent.
	 */
	boolean handleResponse(Context context, String url, byte[] data,
			Handler handler) throws JSONException {
		byte[] res = NetworkUtils.postData(url, data,
				NetworkUtils.getBoundary());
		String str = new String(res);

		JSONObject jobj = new JSONObject(str);
		String flag = NetworkUtils
				.getString(jobj, "flag");
		TimeUtils.hideLoading();

		if (flag != null) {
			if (flag.equals("success")) {
				Message msg = handler.obtainMessage();

				msg.what = 1;
				msg.obj = NetworkUtils
						.getJsonObject(jobj, "data");
				handler.sendMessage(msg);

				return true;
			} else if (flag != null && flag.equals("update")) {

				Message msg = handler.obtainMessage();

				msg.what = 2;
				msg.obj = NetworkUtils
						.getJsonObject(jobj, "data");
				handler.sendMessage(msg);

				return true;
			} else if (flag != null && flag.equals("user_wrong")) {
				handler.sendEmptyMessage(4);

				return true;
			} else if (flag != null && flag.equals("user_login_already")) {
				handler.sendEmptyMessage(5);

				return true;
			} else {
				handler.sendEmptyMessage(0);
				return true;
			}
		} else {
			handler.sendEmptyMessage(0);
			return true;
		}
	}

	public byte[] compressBitmap(Bitmap bitmap) {
		ByteArrayOutputStream baos;
		baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument has no effect, and the whole encoded image is
		// held in memory.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] bs = baos.toByteArray();
		return bs;
	}
}
