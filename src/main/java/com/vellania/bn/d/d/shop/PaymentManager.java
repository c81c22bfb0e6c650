/*
 * Starts shop network requests on background threads and routes their results back through
 * Handlers to callbacks.
 */
package com.vellania.bn.d.d.shop;

import android.content.Context;
import android.os.Handler;

public class PaymentManager{

	public static PaymentManager instance=null;
	
	/**
	 * Creates the single shared instance on the first call and returns it afterwards. instance is
	 * also a public field.
	 */
	public static PaymentManager getInstance() {
		if (instance == null) {
			instance = new PaymentManager();
		}
		return instance;
	}

	public void sendPurchase(Context paramContext, String paramString,
			ExchangeCallback paramExchangeCallback) {
		// The handler is created on the calling thread and posts to that thread's Looper, so call
		// this from a thread with a Looper, such as the UI thread. The callbacks then run there.
		Handler paymentHandler = new PaymentResultHandler(this,
		paramExchangeCallback, paramContext);
		PaymentRequestThread paymentThread = new PaymentRequestThread(this,
		paramContext, paramString, paymentHandler);
		paymentThread.start();
		paymentThread = null;
		paymentHandler = null;

	}

	public void sendOrder(Context paramContext, String paramString,
			OrderCallback paramPayonlineCallback) {
		OrderHandler paymentHandler = new OrderHandler(this,
				paramPayonlineCallback, paramContext, paramString);
		OrderThread paymentThread = new OrderThread(this, paramContext,
				paramString, paymentHandler);
		paymentThread.start();
		paymentThread = null;
		paymentHandler = null;
	}
}
