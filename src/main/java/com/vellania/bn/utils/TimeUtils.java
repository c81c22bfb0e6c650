package com.vellania.bn.utils;

import java.io.ByteArrayOutputStream;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.vellania.battlenet.R;
import com.vellania.battlenet.widget.LoadingDialog;
import com.vellania.bn.gameinfo.MyGameInfoStorage;

/**
 * UI helpers: the shared loading dialog, string and relative-time formatting, the click sound and
 * WeChat thumbnails.
 */
public class TimeUtils {

	/** The one loading dialog; only touched on the main thread. */
	private static LoadingDialog loading = null;

	// ---------------------------------------------------------------- loading dialog

	/**
	 * Shows the shared loading dialog (cancelable with back).
	 */
	public static void showLoading(Context context) {
		showLoading(context, 0);
	}

	/**
	 * Shows the shared loading dialog in place of any shown one; cancelable 1 makes it
	 * non-cancelable, as in LoadingDialog. Safe to call from any thread.
	 */
	public static void showLoading(final Context context, final int cancelable) {
		runOnMain(new Runnable() {
			public void run() {
				dismissLoading();
				loading = new LoadingDialog(context, cancelable);
				loading.show();
			}
		});
	}

	/**
	 * Dismisses the shared loading dialog, if one is showing. Safe to call from any thread.
	 */
	public static void hideLoading() {
		runOnMain(new Runnable() {
			public void run() {
				dismissLoading();
			}
		});
	}

	private static void dismissLoading() {
		if (loading != null) {
			loading.dismiss();
			loading = null;
		}
	}

	/**
	 * Runs r now when on the main thread, otherwise posts it to the main Looper.
	 */
	private static void runOnMain(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			new Handler(Looper.getMainLooper()).post(r);
		}
	}

	// ---------------------------------------------------------------- strings

	/**
	 * context.getString(resId, arg); the resource must hold %s or %1$s.
	 */
	public static String formatString(Context context, int resId, String arg) {
		return context.getString(resId, arg);
	}

	/**
	 * Relative time of an epoch-seconds timestamp: "just now" under a minute (or in the future),
	 * then a number followed by the minute, hour, day, week or month suffix, e.g. "3" +
	 * getString(R.string.daybefore). Weeks below 30 days, months (30 days) after that.
	 */
	public static String formatTime(Context context, long epochSeconds) {
		long diff = System.currentTimeMillis() / 1000 - epochSeconds;
		if (diff < 60) {
			return context.getString(R.string.justnow);
		}
		if (diff < 3600) {
			return (diff / 60) + context.getString(R.string.minutebefore);
		}
		if (diff < 86400) {
			return (diff / 3600) + context.getString(R.string.hourbefore);
		}
		if (diff < 7 * 86400) {
			return (diff / 86400) + context.getString(R.string.daybefore);
		}
		if (diff < 30 * 86400) {
			return (diff / (7 * 86400)) + context.getString(R.string.weekbefore);
		}
		return (diff / (30 * 86400)) + context.getString(R.string.monthbefore);
	}

	// ---------------------------------------------------------------- sound

	/**
	 * Plays a raw sound once, unless the id is 0 or the player turned voice off. The player is
	 * released when it completes or fails.
	 */
	public static void playSound(Context context, int rawResId) {
		if (rawResId == 0 || !MyGameInfoStorage.getInstance(context).isVoiceOn()) {
			return;
		}
		// null when the resource can't be played
		MediaPlayer player = MediaPlayer.create(context, rawResId);
		if (player == null) {
			return;
		}
		ReleaseListener listener = new ReleaseListener();
		player.setOnCompletionListener(listener);
		player.setOnErrorListener(listener);
		player.start();
	}

	/**
	 * Releases a finished or failed MediaPlayer.
	 */
	static class ReleaseListener implements MediaPlayer.OnCompletionListener,
			MediaPlayer.OnErrorListener {

		public void onCompletion(MediaPlayer mp) {
			mp.release();
		}

		public boolean onError(MediaPlayer mp, int what, int extra) {
			mp.release();
			return true;
		}
	}

	// ---------------------------------------------------------------- images

	/**
	 * PNG bytes of the bitmap (WeChat thumbData), recycling it afterwards if asked. Null for a
	 * null bitmap.
	 */
	public static byte[] compressThumb(Bitmap bitmap, boolean recycle) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (recycle) {
			bitmap.recycle();
		}
		return out.toByteArray();
	}
}
