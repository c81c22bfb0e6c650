/*
 * Receives the url of the game row the player tapped.
 */
package com.vellania.bn.d.d.gamelist;

public abstract interface InviteListener
{
  public abstract void onInvite(String url);
}
