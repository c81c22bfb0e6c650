/*
 * Receives an order's pay URL and status, a failure, or no network.
 */
package com.vellania.bn.d.d.shop;

public abstract interface OrderCallback {

    public abstract void onPayUrl(String payUrl, int status);

    public abstract void onFailure();

    public abstract void onNoNetwork();
}
