/*
 * Turns the codes sent by NewsSyncThread into callback calls or dialogs on this handler's looper.
 * Code 1 means loaded, 0 means empty or failed, and -1 means no network. Code 2 shows the update
 * dialog with the url from the response's data object, and 14 shows the download dialog with a url
 * string. Codes 4 and 5 show login error dialogs. With a null callback, every message is dropped,
 * the dialogs included.
 */
package com.vellania.bn.message;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.vellania.battlenet.R;
import com.vellania.bn.dialog.flow.DialogManager;
import com.vellania.bn.utils.Logger;
import com.vellania.bn.utils.NetworkUtils;

import org.json.JSONObject;

class NewsHandler extends Handler{

    final NewsController owner;

	private final NewsCallback callback;
	private final Context context;

    NewsHandler(NewsController controller, NewsCallback callback, Context ctx) {
        owner = controller;

        this.callback = callback;
        this.context = ctx;
    }

	@Override
	public void handleMessage(Message msg){

		if (callback != null) {
			if (msg.what == 1) {
				callback.onLoaded();
			} else if (msg.what == 2) {
				// For code 2, obj is the data object of an update response.
				JSONObject data = (JSONObject) msg.obj;
				String url = NetworkUtils.getString(data, "url");
				DialogManager.getInstance().showUpdateDialog(context, url);

			} else if (msg.what == 14) {
				String url = (String) msg.obj;
				DialogManager.getInstance().showDownloadDialog(context, url);

			} else if (msg.what == 4) {
				Logger.log("NewsApi", "userinfo_error");
				DialogManager.getInstance().showLoggedErrorDialog(context,
						context.getString(R.string.userinfo_error));

			} else if (msg.what == 5) {
				DialogManager.getInstance().showLoggedErrorDialog(context,
						context.getString(R.string.login_already));

			} else if (msg.what == 0) {
				callback.onEmpty();
			} else if (msg.what == -1) {

				callback.onError();
			} else {
				super.handleMessage(msg);
			}
		}
	}
}
