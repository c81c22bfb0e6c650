// Stand-in for the WeChat share SDK: only the members this SDK calls. Not the vendor's code.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/**
 * The app's handle on WeChat, made by WXAPIFactory.createWXAPI.
 */
public interface IWXAPI {
	boolean registerApp(String appId);

	/**
	 * 0 means WeChat is not installed.
	 */
	int getWXAppSupportAPI();

	boolean sendReq(BaseReq req);

	/**
	 * Passes a request or response carried by intent to handler. Returns false when the intent
	 * carries neither.
	 */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
