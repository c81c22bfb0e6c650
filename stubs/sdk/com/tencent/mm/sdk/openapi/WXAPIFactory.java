// Stand-in for the WeChat share SDK: only the members this SDK calls. Not the vendor's code.
package com.tencent.mm.sdk.openapi;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import android.content.Context;
import android.content.Intent;

/**
 * Makes the IWXAPI handle. There is no WeChat app behind it: the static fields below hold what the
 * app sent and what "WeChat" answers, so tests and an example host can set and read them.
 */
public class WXAPIFactory {

	/**
	 * Intent extra (int) that makes handleIntent report a response with this errCode to onResp.
	 */
	public static final String EXTRA_ERR_CODE = "wxapi_errcode";
	/**
	 * Intent extra (int, a ConstantsAPI command) that makes handleIntent pass a request of this
	 * type to onReq. Ignored when EXTRA_ERR_CODE is present.
	 */
	public static final String EXTRA_COMMAND_TYPE = "wxapi_command_type";
	/**
	 * Optional intent extra (String) copied to the incoming request's transaction.
	 */
	public static final String EXTRA_TRANSACTION = "wxapi_transaction";

	/**
	 * What getWXAppSupportAPI answers. 0 means WeChat is not installed; 0x21020001 and above
	 * support timeline shares.
	 */
	public static volatile int installedApiLevel = 0;
	/**
	 * App id from the last registerApp call, null before any.
	 */
	public static volatile String registeredAppId = null;
	/**
	 * Every request passed to sendReq, oldest first.
	 */
	public static final List<BaseReq> sentRequests = new CopyOnWriteArrayList<BaseReq>();

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new Api(appId);
	}

	/**
	 * Back to the start state: not installed, nothing registered or sent.
	 */
	public static void reset() {
		installedApiLevel = 0;
		registeredAppId = null;
		sentRequests.clear();
	}

	private static class Api implements IWXAPI {
		private String appId;

		Api(String appId) {
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			if (appId != null) {
				this.appId = appId;
			}
			registeredAppId = this.appId;
			return true;
		}

		@Override
		public int getWXAppSupportAPI() {
			return installedApiLevel;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (req == null) {
				return false;
			}
			sentRequests.add(req);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || handler == null) {
				return false;
			}

			if (intent.hasExtra(EXTRA_ERR_CODE)) {
				SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
				handler.onResp(resp);
				return true;
			}

			if (intent.hasExtra(EXTRA_COMMAND_TYPE)) {
				IncomingReq req = new IncomingReq(intent.getIntExtra(EXTRA_COMMAND_TYPE, 0));
				req.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
				handler.onReq(req);
				return true;
			}

			return false;
		}
	}

	/**
	 * A request WeChat sends to the app (get or show message).
	 */
	private static class IncomingReq extends BaseReq {
		private final int type;

		IncomingReq(int type) {
			this.type = type;
		}

		@Override
		public int getType() {
			return type;
		}
	}
}
