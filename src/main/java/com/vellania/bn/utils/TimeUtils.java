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

	private static final String TAG = "TimeUtils";

	/** The one loading dialog; only touched on the main thread. */
	private static LoadingDialog loading = null;

	/**
	 * Counts show and hide requests. A request posted from a worker thread runs only if no later
	 * request was made meanwhile, so the last call always wins.
	 */
	private static int requestSeq = 0;

	private static Handler mainHandler = null;

	// ---------------------------------------------------------------- loading dialog

	/**
	 * Shows the shared loading dialog (cancelable with back).
	 */
	public static void showLoading(Context context) {
		showLoading(context, 0);
	}

	/**
	 * Shows the shared loading dialog; cancelable 1 makes it non-cancelable, as in LoadingDialog.
	 * Any dialog already showing is replaced. Safe to call from any thread.
	 */
	public static void showLoading(final Context context, final int cancelable) {
		if (context == null) {
			return;
		}
		final int seq = nextSeq();
		runOnMain(new Runnable() {
			public void run() {
				if (seq != currentSeq()) {
					return;
				}
				dismissLoading();
				try {
					loading = new LoadingDialog(context, cancelable);
					loading.show();
				} catch (Exception e) {
					// e.g. the activity is finishing and has no window any more
					Logger.logError(TAG, "showLoading: " + e);
					loading = null;
				}
			}
		});
	}

	/**
	 * Dismisses the shared loading dialog, if one is showing. Safe to call from any thread.
	 */
	public static void hideLoading() {
		final int seq = nextSeq();
		runOnMain(new Runnable() {
			public void run() {
				if (seq != currentSeq()) {
					return;
				}
				dismissLoading();
			}
		});
	}

	private static void dismissLoading() {
		if (loading != null) {
			try {
				if (loading.isShowing()) {
					loading.dismiss();
				}
			} catch (Exception e) {
				// the window may already be gone
				Logger.logError(TAG, "hideLoading: " + e);
			}
			loading = null;
		}
	}

	private static synchronized int nextSeq() {
		return ++requestSeq;
	}

	private static synchronized int currentSeq() {
		return requestSeq;
	}

	/**
	 * Runs r now when on the main thread, otherwise posts it to the main Looper.
	 */
	private static void runOnMain(Runnable r) {
		Looper main = Looper.getMainLooper();
		if (Looper.myLooper() == main) {
			r.run();
		} else {
			synchronized (TimeUtils.class) {
				if (mainHandler == null) {
					mainHandler = new Handler(main);
				}
			}
			mainHandler.post(r);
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
		if (context == null || rawResId == 0) {
			return;
		}
		try {
			if (!MyGameInfoStorage.getInstance(context).isVoiceOn()) {
				return;
			}
			MediaPlayer player = MediaPlayer.create(context, rawResId);
			if (player == null) {
				return;
			}
			ReleaseListener listener = new ReleaseListener();
			player.setOnCompletionListener(listener);
			player.setOnErrorListener(listener);
			player.start();
		} catch (Exception e) {
			Logger.logError(TAG, "playSound: " + e);
		}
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
