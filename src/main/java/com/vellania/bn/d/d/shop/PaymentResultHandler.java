/*
 * Turns the codes sent by the request thread into listener callbacks or dialogs, on the thread
 * whose Looper this handler was built on.
 */
package com.vellania.bn.d.d.shop;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.vellania.battlenet.R;
import com.vellania.bn.dialog.flow.DialogManager;
import com.vellania.bn.utils.NetworkUtils;

import org.json.JSONObject;

class  PaymentResultHandler extends Handler{
	
	final PaymentManager outer;
	
	private final ExchangeCallback listener;
	
	private final Context context;
	
	PaymentResultHandler(final PaymentManager paramPaymentManager,
			final ExchangeCallback paramExchangeCallback,
			final Context paramContext) {
		 outer = paramPaymentManager;
		 listener = paramExchangeCallback;
		 context = paramContext;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// With no listener, every message is dropped, including the codes that would only show a
		// dialog.
		if(listener==null) {
			return;
		}
		
		if (msg.what == 1) {
			listener.onResult(msg.arg1);
		}else if(msg.what==2){
			// Codes 2, 4 and 5 show an update or login-error dialog from here and do not call the
			// listener.
			final String url=NetworkUtils.getString((JSONObject) msg.obj, "url");
			DialogManager.getInstance().showUpdateDialog(context, url);
		}else if(msg.what==4){
			DialogManager.getInstance().showLoggedErrorDialog(context, context.getString(R.string.userinfo_error));
		}else if(msg.what==5){
			DialogManager.getInstance().showLoggedErrorDialog(context, context.getString(R.string.login_already));
		}else if (msg.what==-1) {
			listener.onNoNetwork();
		} else if (msg.what==0) {
			listener.onFailure();
		} else {
			// Codes not listed above go to Handler's default handling.
			super.handleMessage(msg);
		}
	}



}
