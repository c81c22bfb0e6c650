/*
 * Process-wide holder for a single home listener, which HomePageView sets on show and clears on
 * close. Other code calls setReady, setNotReady, notifyEnter and notifyLeave. Each call does
 * nothing toward the UI while no listener is set. setReady and setNotReady still flip
 * ChallengeManager's countdownRunning flag first.
 */
package com.vellania.bn.home;

import com.vellania.battlenet.ChallengeManager;

public class HomeViewManager {
	private static HomeViewManager instance = null;
    HomeListener listener = null;
    
    public static HomeViewManager getInstance() {
        // Created on first call and reused for every later call.
        if(instance == null) {
            instance = new HomeViewManager();
        }
        
        return instance;
    }
    
    public void setListener(HomeListener l) {
        listener = l;
    }
    
    public void clearListener() {
        listener = null;
    }
    
	public void setReady() {
        ChallengeManager.getInstance(null).countdownRunning = true;
        
        if(listener != null)
            listener.showStarText();
	}
	
	public void setNotReady() {
	    ChallengeManager.getInstance(null).countdownRunning = false;
	    if(listener != null)
	        listener.showPrepareText();
	}
	
	/**
	 * notifyEnter and notifyLeave ask the listener to open a follow-up dialog. StarStateListener
	 * then closes the page if that dialog appears.
	 */
	public void notifyEnter() {
	    if(listener != null)
	        listener.dismissOnCheck();
	}
	
	public void notifyLeave() {
        if(listener != null)
            listener.dismissOnInvite();
	}
	
}
