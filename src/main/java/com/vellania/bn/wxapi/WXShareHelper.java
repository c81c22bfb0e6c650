/*
 * Wraps the WeChat SDK behind one lazily created shared helper. init creates and registers the API
 * and stores the share content. shareWebpage and shareImage then build a media message with a
 * thumbnail and send it, and dispatchIntent lets the entry activity pass its launch intent to the
 * API. Both share methods return false before init or when WeChat reports no support level, and
 * otherwise return the result of sendReq.
 */
package com.vellania.bn.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.vellania.battlenet.ChallengeManager;
import com.vellania.bn.dialog.DialogManager;
import com.vellania.bn.gameinfo.GameConfig;
import com.vellania.bn.utils.TimeUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public class WXShareHelper {
	public static WXShareHelper instance = null;

	/**
	 * Created on the first call; later calls return the same object.
	 */
	public static WXShareHelper getInstance() {
		if (instance == null)
			instance = new WXShareHelper();

		return instance;
	}

	private IWXAPI api;
	public static String shareTitle;
	public static String webpageUrl;
	public static String description;
	public static int thumbResId;
	private Context context;

	public int getThumbResId() {
		return thumbResId;
	}

	public void init(Activity context, String appId, String shareTitle,
			String webUrl, String description, int thumbIcon) {
		// These are static fields, so every caller sees them and each init call replaces them.
		this.shareTitle = shareTitle;
		this.webpageUrl = webUrl;
		this.description = description;
		this.thumbResId = thumbIcon;
		this.context = context;
		// The stored context is used for toasts and for decoding the webpage thumbnail resource.
		api = WXAPIFactory.createWXAPI(this.context, appId, false);
		api.registerApp(appId);
	}

	public boolean shareWebpage(int scene) {
		if (api == null)
			return false;

		int wxSdkVersion = api.getWXAppSupportAPI();
		// A support level of 0 is treated as WeChat being absent: a toast says it is not
		// installed, and no request is sent.
		if (wxSdkVersion == 0) {
			Toast.makeText(context, "您还未安装微信,无法分享给好友!", Toast.LENGTH_SHORT)
					.show();
			return false;
		}
		
		// 0x21020001: lowest WeChat version that supports timeline sharing
		if (scene == SendMessageToWX.Req.WXSceneTimeline
				&& wxSdkVersion < 553779201) {
			// This is only a warning showing the version in hex; the share still goes on below.
			Toast.makeText(
					context,
					"微信版本为 "
							+ Integer.toHexString(wxSdkVersion)
							+ "\n不支持好友圈分享", Toast.LENGTH_SHORT).show();
		}

		// When gamesourcetype is 1, the rank is marked as changed and the game is paused before
		// handing off to WeChat.
		if(GameConfig.getInstance().gamesourcetype == 1) {
			ChallengeManager.getInstance(null).rankChanged = true;
			DialogManager.getInstance(null).onPauseGame();
		}

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = webpageUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		// Timeline shares use the description as their title; other scenes use shareTitle.
		if (scene == SendMessageToWX.Req.WXSceneTimeline) {
			msg.title = description;
		} else {
			msg.title = shareTitle;
		}
		
		msg.description = description;
		Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), thumbResId);
		msg.thumbData = TimeUtils.compressThumb(thumb, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction tag is the type with the current milliseconds appended, such as
		// "webpage" followed by the timestamp digits.
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = scene;
		return api.sendReq(req);
	}

	public boolean shareImage(int scene, Bitmap bitmap) {
		if (api == null)
			return false;

		int wxSdkVersion = api.getWXAppSupportAPI();
		if (wxSdkVersion == 0) {
			Toast.makeText(context, "您还未安装微信,无法分享给好友!", Toast.LENGTH_SHORT)
					.show();
			return false;
		} else if (scene == SendMessageToWX.Req.WXSceneTimeline
				&& wxSdkVersion < 553779201) {
			Toast.makeText(
					context,
					"微信版本为 " + Integer.toHexString(wxSdkVersion)
							+ "\n不支持好友圈分享", Toast.LENGTH_SHORT).show();
		}
		
		if(GameConfig.getInstance().gamesourcetype == 1) {
			ChallengeManager.getInstance(null).rankChanged = true;
			DialogManager.getInstance(null).onPauseGame();
		}

		// The full bitmap becomes the shared image, and a scaled copy becomes the thumbnail.
		WXImageObject imgObj = new WXImageObject(bitmap);

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;

		// The thumbnail keeps the aspect ratio at a width of 128: a 480x800 bitmap gives a zoom of
		// 1.6667 and a height of 213.
		float zoom = (float) bitmap.getHeight() / bitmap.getWidth();
		int thumbWidth = 128;
		int thumbHeight = (int) (thumbWidth * zoom);
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, thumbWidth,
				thumbHeight, true);
		msg.thumbData = TimeUtils.compressThumb(thumbBmp, true);
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap = null;
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img");
		req.message = msg;
		req.scene = scene;
		return api.sendReq(req);
	}

	/**
	 * A null type yields only the millisecond timestamp.
	 */
	public String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: (type + System.currentTimeMillis());
	}

	/**
	 * Returns whether the intent carried a WeChat request or response. Before init (a fresh
	 * process) there is no api, so nothing is handled and false is returned.
	 */
	public boolean dispatchIntent(Intent intent, WXEntryActivity activity) {
		if (api == null)
			return false;
		return api.handleIntent(intent, activity);
	}
}
