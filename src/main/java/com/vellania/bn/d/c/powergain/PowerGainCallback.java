package com.vellania.bn.d.c.powergain;

/**
 * Receives the outcome of a power gain request as a single integer code.
 */
public abstract interface PowerGainCallback
{
  public abstract void onResult(int newsId);
}
