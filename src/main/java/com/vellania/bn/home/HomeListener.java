/*
 * Callbacks that HomeViewManager forwards to the registered home page: start-button text and
 * dismiss requests.
 */
package com.vellania.bn.home;

public interface HomeListener {
    public void showStarText();
    public void showPrepareText();
    public void dismissOnCheck();
    public void dismissOnInvite();
}
