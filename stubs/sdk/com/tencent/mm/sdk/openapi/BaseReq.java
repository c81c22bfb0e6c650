// Stand-in for the WeChat share SDK: only the members this SDK calls. Not the vendor's code.
package com.tencent.mm.sdk.openapi;

/**
 * A request sent to, or received from, WeChat.
 */
public abstract class BaseReq {
	public String transaction;

	/**
	 * One of the ConstantsAPI command values.
	 */
	public abstract int getType();
}
