package com.vellania.battlenet;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.vellania.bn.dialog.flow.DialogManager;
import com.vellania.bn.utils.NetworkUtils;

import org.json.JSONObject;

/**
 * 发送道具时的异步消息处理器。
 *
 */
class ResponseHandler extends Handler {
	final NetworkClient owner;

	/**
	 * 保存上下文。
	 */
	private final Context context;

	/**
	 * 构造方法。
	 * 
	 * @param client 网络层接口实例
	 * @param context 上下文
	 */
	ResponseHandler(NetworkClient client, Context context) {
		super();
		owner = client;
		this.context = context;
	}

	/**
	 * what 1 is ignored; 2 opens the update dialog with "url" from the data; 5 and 4 show login
	 * errors. 0 and -1 are dropped without notice.
	 */
	@Override
	public void handleMessage(Message message) {
		if (message.what == 1) {
			// do nothing...
		} else if (message.what == 2) {// 更新
			JSONObject json = (JSONObject) message.obj;
			String url = NetworkUtils.getString(json, "url");

			DialogManager.getInstance().showUpdateDialog(context, url);

			json = null;
		} else if (message.what == 5) {//已经在别的手机上登陆
			DialogManager.getInstance().showLoggedErrorDialog(context,
					context.getString(R.string.login_already));
		} else if (message.what == 4) {//用户Key有误
			DialogManager.getInstance().showLoggedErrorDialog(context,
					context.getString(R.string.userinfo_error));
		}
	}
}
