package com.vellania.bn.dialog.flow;

/**
 * 弹出框回调函数包装类
 */

public class CallbackHolder {
    /**
     * Lazy, unsynchronized singleton shared by every dialog.
     */
    private static CallbackHolder instance = null;
    
    public static CallbackHolder getInstance() {
    	if( instance == null )
    		instance = new CallbackHolder();
    	return instance;
    }
    DialogCallback callback = null;
    
    /**
     * 设置回调函数
     * @param callback
     */
    public void setCallback( DialogCallback callback ) {
    	// 如果当前已有callback，先取消它
    	if( this.callback != null )
    		this.cancel();
    	
    	this.callback = callback;
    }
    
    public void clear() {
    	callback = null;
    }
    
    /**
     * 在窗口确认后，调用此函数
     */
    public void confirm() {
    	if( callback != null ) {
    		// The holder is cleared before the call, so a callback installed from inside onConfirm
    		// (by the next dialog it opens) is kept, and this one is not cancelled by it.
    		DialogCallback confirmed = callback;
    		this.clear();
    		confirmed.onConfirm();
    	}
    }
    
    /**
     * 在窗口被取消后或者隐藏掉后，调用此函数
     */
    public void cancel() {
    	if( callback != null ) {
    		callback.onCancel();
    		this.clear();
    	}
    }
}
