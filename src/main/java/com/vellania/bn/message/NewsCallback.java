/*
 * Receives the outcome of a news sync from NewsHandler: items loaded, an empty or failed response,
 * or no network.
 */
package com.vellania.bn.message;

public interface NewsCallback
{
    public void onLoaded();
 
    public void onEmpty();
    
    public void onError();
}
