// Stand-in for the WeChat share SDK: only the members this SDK calls. Not the vendor's code.
package com.tencent.mm.sdk.openapi;

/**
 * Command types returned by BaseReq.getType and BaseResp.getType.
 */
public interface ConstantsAPI {
	int COMMAND_SENDMESSAGE_TO_WX = 2;
	int COMMAND_GETMESSAGE_FROM_WX = 3;
	int COMMAND_SHOWMESSAGE_FROM_WX = 4;
}
