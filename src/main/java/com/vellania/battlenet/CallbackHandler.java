package com.vellania.battlenet;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.vellania.bn.dialog.flow.DialogManager;
import com.vellania.bn.utils.NetworkUtils;

import org.json.JSONObject;

/**
 * 网络请求结果的回调事件代理，将结果转发为onSuccess、onFailure和onComplete回调。
 * 
 * 
 */
class CallbackHandler extends Handler {
  final NetworkClient owner;

  /**
   * 保存发消息线程结果回调接口。
   */
  private final DataCallback callback;

  /**
   * 保存上下文。
   */
  private final Context context;

  /**
   * 构造方法。
   * 
   * @param context 上下文
   * @param callback 发消息线程结果回调接口
   */
  CallbackHandler(NetworkClient client, DataCallback callback,
      Context context) {
    super();
    owner = client;
    this.callback = callback;
    this.context = context;
  }

  /**
   * Nothing is delivered when callback is null. 1 calls onSuccess with the "data" object, 0 calls
   * onFailure, and -1 (no network) calls onComplete. 2, 4 and 5 only show dialogs.
   */
  @Override
  public void handleMessage(Message msg) {
    if (callback != null) {
      if (msg.what == 1) {
        callback.onSuccess(msg.obj);
      } else if (msg.what == 2) {// 更新
        JSONObject json = (JSONObject) msg.obj;
        String url = NetworkUtils.getString(json, "url");

        DialogManager.getInstance().showUpdateDialog(context, url);


        json = null;
      } else if (msg.what == 5) {//已经在别的手机上登陆
        DialogManager.getInstance().showLoggedErrorDialog(context,
            context.getString(R.string.login_already));
      } else if (msg.what == 4) {//用户Key有误
        DialogManager.getInstance().showLoggedErrorDialog(context,
            context.getString(R.string.userinfo_error));
      } else if (msg.what == 0) {
        callback.onFailure();
      } else if (msg.what == -1) {
        callback.onComplete();
      } else {
        super.handleMessage(msg);
      }
    }
  }
}
