// Stand-in for the WeChat share SDK: only the members this SDK calls. Not the vendor's code.
package com.tencent.mm.sdk.openapi;

/**
 * WeChat's answer to a request, handed to IWXAPIEventHandler.onResp.
 */
public abstract class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;

	/**
	 * One of the ConstantsAPI command values.
	 */
	public abstract int getType();
}
