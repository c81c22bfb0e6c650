/*
 * Receives get-power results; onResult gets the grant flag or total gained.
 */
package com.vellania.bn.d.c.powergain;

public interface TotalPowerCallback {
    void onResult(int power);

    void onCancel();

    void onFinish();
}
