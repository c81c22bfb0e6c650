package com.vellania.bn.d.c.powergain;

/**
 * Receives the news id of the friend-mail row whose power the player claims.
 */
public abstract interface PowerGainCallback
{
  public abstract void onResult(int newsId);
}
