/*
 * Receives send-power and delete-power results; onResult gets the server's flag.
 */
package com.vellania.bn.d.c.powergain;

public interface PowerCallback {
    void onResult(int playFlag);

    void onCancel();

    void onFinish();
}
