/*
 * Receives the outcome of a feedback send from SendTipsHandler.
 */
package com.vellania.bn.d.d.feedback;

public interface TipsCallback {
    public void onSuccess(int what);

    public void onFailed();

    public void onNoNetwork();
}
