/*
 * Base for full-screen dialogs. It sizes the content to BattleNetApi.dm and routes both cancel and
 * dismiss to onDialogClosed. It plays a click sound before passing clicks to onViewClick, and it
 * turns volume keys into music-volume changes and the back key into an onComplete call. Views
 * given the dialog as click listener go through onClick, and subclasses supply the three abstract
 * hooks.
 */
package com.vellania.bn.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vellania.battlenet.R;
import com.vellania.battlenet.BattleNetApi;
import com.vellania.bn.gameinfo.GameConfig;
import com.vellania.bn.utils.TimeUtils;

/** 全屏页面dialog 点击音效 */
public abstract class BaseDialog extends Dialog  implements DialogInterface.OnCancelListener,
		DialogInterface.OnDismissListener, DialogInterface.OnShowListener,OnClickListener{
	
	public Context context;
	
	/**
	 * Static, so the last dialog built with the theme constructor replaces it for all dialogs. The
	 * one-argument constructor leaves it unchanged.
	 */
	protected static FrameLayout.LayoutParams layoutParams = null;
	
	protected static int layoutCount = 0;
	/**
	 * Shared by every dialog. Zero means it has not yet been read from GameConfig.
	 */
	protected static int clickSoundRid = 0;
	private BaseDialog parentDialog = null;
	
    public BaseDialog(Context context) {
		super(context, R.style.battlenet_homepage_style);
		this.context = context;
		// With cancelable false the back key never closes the dialog by itself, and onKeyDown
		// decides what happens.
		setCancelable(false);
		setOnCancelListener(this);
		setOnDismissListener(this);
		setOnShowListener(this);
	}
    
    public BaseDialog(Context context, int theme) {
        super(context, theme);
		layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		
    	this.context = context;
		setCancelable(false);
		setOnCancelListener(this);
		setOnDismissListener(this);
		setOnShowListener(this);
    }
    
    @Override
    public void setContentView(int layoutResID) {
    	// Each layout is wrapped in root params of BattleNetApi.dm.widthPixels by heightPixels, so
    	// that size applies whatever the layout root declares.
    	super.setContentView(View.inflate(getContext(), layoutResID, null), new ViewGroup.LayoutParams(BattleNetApi.dm.widthPixels, BattleNetApi.dm.heightPixels));
    }
    
    @Override
    public void setContentView(View view) {
    	super.setContentView(view, new ViewGroup.LayoutParams(BattleNetApi.dm.widthPixels, BattleNetApi.dm.heightPixels));
    }
    
	protected abstract boolean onComplete();
    protected abstract void onViewClick(View v);
    protected abstract void onDialogClosed(DialogInterface dialog);

	@Override
	public void onShow(DialogInterface dialog) {
		
	}

	/**
	 * Dialog follows a cancel with a dismiss, so a single close can call onDialogClosed twice, and
	 * implementations must allow for that.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		onDialogClosed(dialog);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		onDialogClosed(dialog);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE)).adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			// Returns false, so the key stays unconsumed after the volume change; BaseLayout
			// returns true for the same keys.
			return false;
		} else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE)).adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			return false;
		} else if(keyCode == KeyEvent.KEYCODE_BACK) {
			// 未处理返回键时交给宿主Activity
			if(!onComplete())
				((Activity)context).onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			// The forwarding cast needs context to be an Activity. Super still receives the back
			// key afterwards, and because the dialog is not cancelable it does not close it.
			return super.onKeyDown(keyCode, event);
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	protected void applyBackground(int viewId){
		// An id of zero or less keeps the layout's own background. viewId must exist in the
		// content, or findViewById returns null.
		if (GameConfig.getInstance().game_bg_img_Rid>0){
			findViewById(viewId).setBackgroundResource(GameConfig.getInstance().game_bg_img_Rid);
		}
	}
	
	@Override
	public void onClick(View v) {
    	// Read lazily, so when GameConfig holds zero the lookup repeats on every click.
    	if (clickSoundRid == 0)
			clickSoundRid = GameConfig.getInstance().btnvoice_Rid;
    	TimeUtils.playSound(context, clickSoundRid);
		// The sound starts before the subclass handler runs, even if that handler closes the
		// dialog.
		onViewClick(v);
	}

	public BaseDialog getParentDialog() {
		return parentDialog;
	}

	public void setParentDialog(BaseDialog parentDialog) {
		this.parentDialog = parentDialog;
	}
}
