/*
 * Runs one purchase request on its own thread. It fetches the URL, parses the JSON reply, stores
 * the returned power, gold and diamond, and shows any dialog the reply calls for. It reports the
 * outcome as a handler message: 1 for success, 0 for failure, -1 for no network. The handler it
 * creates is stored on the owning manager and calls the given callback on this same thread once
 * the looper starts.
 */
package com.vellania.bn.gameinfo;

import android.content.Context;
import android.os.Looper;

import com.vellania.battlenet.R;
import com.vellania.bn.dialog.flow.DialogManager;
import com.vellania.bn.utils.Logger;
import com.vellania.bn.utils.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

class BuyRequestThread extends Thread {

	final DaojuBuyManager owner;
	private final Context context;
	private final String requestUrl;
	private final BuyCallback callback;

	BuyRequestThread(DaojuBuyManager daojubuymanager, Context context1,
			String s, BuyCallback callback1) {
		owner = daojubuymanager;

		context = context1;
		requestUrl = s;
		callback = callback1;
	}

	@Override
	public void run() {
		super.run();
		// Prepares a looper for this thread so the handler built next can attach to it; without it
		// the Handler constructor throws.
		Looper.prepare();

		// Stored on the shared manager, so a newer request replaces the handler of an older one.
		owner.handler = new BuyResponseHandler(this, callback);

		if (NetworkUtils.isNetworkAvailable(context)) {

			try {
				byte data[] = NetworkUtils.requestBytes(requestUrl);
				String str = new String(data);
				JSONObject obj = new JSONObject(str);

				Logger.log("goldToDaoju responsestr", str);

				String flag = NetworkUtils.getString(obj, "flag");

				if (flag != null && flag.equals("success")) {

					try {
						JSONObject child = NetworkUtils.getJsonObject(obj, "data");
						int status = child.getInt("status");

						if (status == 1) {
							int power = child.getInt("power");
							int gold = child.getInt("gold");
							int diamond = child.getInt("diamond");

							// At five or more power, the power resume time is cleared to 0.
							if (power >= 5) {
								MyGameInfoStorage.getInstance(context).savePowerResumeTime(0, 0);
							}
							MyGameInfoStorage.getInstance(context).savePowerGoldDiamond(power, gold, diamond);
							owner.handler.sendEmptyMessage(1);

						} else if (status == 2) {
							DialogManager.getInstance().showCancelableDialog(
									context,
									context.getString(R.string.goldnotenough),
									new RechargeCallback(this));
							owner.handler.sendEmptyMessage(0);
						}

					} catch (JSONException e) {
						e.printStackTrace();
						DialogManager.getInstance().showNetworkErrorDialog(context);
						owner.handler.sendEmptyMessage(0);
					}

				} else if (flag != null && flag.equals("update")) {
					JSONObject child = NetworkUtils.getJsonObject(obj, "data");
					String url = NetworkUtils.getString(child, "url");
					DialogManager.getInstance().showUpdateDialog(context, url);
					owner.handler.sendEmptyMessage(0);
				} else if (flag.equals("user_wrong")) {
					DialogManager.getInstance().showLoggedErrorDialog(context,
							context.getString(R.string.userinfo_error));
					owner.handler.sendEmptyMessage(0);
				} else if (flag.equals("user_login_already")) {
					DialogManager.getInstance().showLoggedErrorDialog(context,
							context.getString(R.string.login_already));
					owner.handler.sendEmptyMessage(0);
				} else {
					if (owner.handler != null) {
						owner.handler.sendEmptyMessage(0);
					}
				}

			} catch (Exception e) {
				if (owner.handler != null) {
					owner.handler.sendEmptyMessage(0);
				}
			}

		} else {
			if (owner.handler != null) {
				owner.handler.sendEmptyMessage(-1);
			}
		}

		// Messages sent above are only queued; they are dispatched here once the loop starts,
		// calling the callback on this thread.
		Looper.loop();
	}
}
