/*
 * Receives an exchange outcome: an int result, a failure, or no network.
 */
package com.vellania.bn.d.d.shop;

public abstract interface ExchangeCallback {

    public abstract void onResult(int paramInt);

    public abstract void onFailure();

    public abstract void onNoNetwork();
}
