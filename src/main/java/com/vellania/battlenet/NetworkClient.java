/*
 * Lazily created singleton that runs each request on its own new thread and reports the outcome to
 * a Handler as a message code. sendProps and sendGameRecord each pair a worker thread with a
 * handler built on the calling thread. The workers post the multipart body and pass the JSON reply
 * to sendAndDispatch, which maps its flag to a code: 1 success, 2 update, 4 wrong user, 5 logged
 * in elsewhere, 0 failure. dispatchResponse maps the first byte of a decoded binary reply to codes
 * 1 to 5. Both paths use -1 for no network and 0 for failure.
 */
package com.vellania.battlenet;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.vellania.bn.utils.Logger;
import com.vellania.bn.utils.NetworkUtils;

import org.json.JSONObject;

public class NetworkClient {
	/**
	 * 服务器返回的解压失败标记
	 */
	private final String ZIP_FAILURE = "zip_failure";
	/**
	 * 保存单例对象实例。
	 */
	private static NetworkClient instance = null;

	/**
	 * 获取单例类实例。
	 * 
	 * @return 网络层接口实例
	 */
	public static NetworkClient getInstance() {
		if (instance == null) {
			instance = new NetworkClient();
		}

		return instance;
	}

	/**
	 * 发送道具数据
	 * 
	 * @param context 上下文
	 * @param propData 打包数据
	 */
	public void sendProps(Context context, String propData) {
		// The handler is built on the calling thread, so its handleMessage runs there and not on
		// the worker; that thread needs a Looper.
		Handler handler = new ResponseHandler(this, context);
		PropsSendThread propsSend = new PropsSendThread(this, context,
				propData, handler);
		propsSend.start();
	}

	/**
	 * 发送游戏记录。
	 * 
	 * @param context 上下文
	 * @param score 记分
	 * @param data 游戏数据
	 */
	public void sendGameRecord(Context context, String score, String data,
			String initScore, String initData, int levelId, int type,
			int gold, String ouserId, int status, int mid,
			DataCallback callback) {
		// Like the handler in sendProps, this CallbackHandler delivers results to the caller's
		// thread, where it calls the DataCallback.
		Handler handler = new CallbackHandler(this, callback, context);

		RecordUploadThread thread = new RecordUploadThread(this, context,
				levelId, type, status, mid, gold, score, data,
				initScore, initData, ouserId, handler);
		thread.start();
		thread = null;
	}

	/**
	 * @param context 上下文
	 * @param url 服务器地址
	 * @param body 包体数组
	 * @param handler handler
	 */
	boolean sendAndDispatch(Context context, String url, byte[] body,
			Handler handler) throws Exception {
		boolean handled = true;
		// The reply bytes are turned into text with the platform default charset. Unparseable JSON
		// throws JSONException up to the worker thread's catch, which posts 0.
		byte[] data = NetworkUtils.postData(url, body, NetworkUtils.getBoundary());

		String text = new String(data);
		JSONObject json = new JSONObject(text);
		Logger.log("uploadGameRecord response", text);

		String flag = NetworkUtils.getString(json, "flag");
		// A reply with no flag posts 0 and still returns true.
		if (flag != null) {
			if (flag.equals("success")) {
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = NetworkUtils.getJsonObject(json, "data");
				handler.sendMessage(msg);
				msg = null;
			} else if (flag != null && flag.equals("update")) {// 更新
				Message msg = handler.obtainMessage();
				msg.what = 2;
				msg.obj = NetworkUtils.getJsonObject(json, "data");
				handler.sendMessage(msg);
				msg = null;
			} else if (flag != null && flag.equals("user_wrong")) {
				handler.sendEmptyMessage(4);
			} else if (flag.equals("user_login_already")) {
				handler.sendEmptyMessage(5);
			} else if (flag.equals(ZIP_FAILURE)) {
				// No message is posted for this flag, so the caller must handle the false return
				// itself.
				handled = false;
			} else {
				handler.sendEmptyMessage(0);
			}
		} else {
			handler.sendEmptyMessage(0);
		}
		return handled;
	}

	/**
	 * 从服务器请求好友数据。
	 * 
	 * @param context 上下文
	 * @param userKey 好友userKey
	 * @param level
	 * @param callback callback
	 */
	public void requestInfo(Context context, String userKey, int level,
			LoginCallback callback) {
		Handler handler = new LoginHandler(this, callback, context);

		GameRecordThread thread = new GameRecordThread(this, context, level,
				userKey, handler);
		thread.start();
		thread = null;
	}

	/**
	 * 从服务器请求数据。
	 * 
	 * @param context 上下文
	 * @param userId
	 * @param callback 回调
	 */
	public void requestStatus(Context context, int userId,
			LoginCallback callback) {
		Handler handler = new QuickLoginHandler(this, callback, context);

		GameHistoryThread thread = new GameHistoryThread(this, context,
				userId, handler);
		thread.start();
		thread = null;
	}

	/**
	 * 根据返回结果数据转分别采取操作。
	 * 
	 * @param context 上下文对象实例
	 * @param responseHandler 异步操作处理器
	 * @param result 返回结果数据
	 */
	protected void dispatchResponse(Context context, Handler responseHandler,
			String result) {
		// On a decoded payload, the first byte selects the code, and arg1 = 1 tells the handler
		// the payload starts just after it. For example, [0x02, ...] posts what 2 with arg1 1, and
		// [0x09, ...] posts 0. An empty array throws on data[0], is caught, and posts 0.
		try {
			if (NetworkUtils.isNetworkAvailable(context)) {
				byte[] data = NetworkUtils.decodeResponse(result);

				if (data != null) {
					int index = 0;
					byte flag = data[index++];

					if (flag == 0x01) {
						Message msg = responseHandler.obtainMessage();
						msg.what = 1;
						msg.obj = data;
						msg.arg1 = index;
						responseHandler.sendMessage(msg);
						msg = null;
					} else if (flag == 0x02) {
						Message msg = responseHandler.obtainMessage();
						msg.what = 2;
						msg.obj = data;
						msg.arg1 = index;
						responseHandler.sendMessage(msg);
						msg = null;
					} else if (flag == 0x03)

					{
						Message msg = responseHandler.obtainMessage();
						msg.what = 3;
						msg.obj = data;
						msg.arg1 = index;
						responseHandler.sendMessage(msg);
						msg = null;
					} else if (flag == 0x04) {
						Message msg = responseHandler.obtainMessage();
						msg.what = 4;
						msg.obj = data;
						msg.arg1 = index;
						responseHandler.sendMessage(msg);
						msg = null;
					} else if (flag == 0x05) {
						Message msg = responseHandler.obtainMessage();
						msg.what = 5;
						msg.obj = data;
						msg.arg1 = index;
						responseHandler.sendMessage(msg);
						msg = null;
					} else {
						responseHandler.sendEmptyMessage(0);
					}
				} else {
					responseHandler.sendEmptyMessage(0);
				}
			} else {
				responseHandler.sendEmptyMessage(-1);
			}
		} catch (Exception ex) {
			responseHandler.sendEmptyMessage(0);
		}
	}
}
