/*
 * Shows one message as a dimmed system alert window, laying out its views in code for portrait or
 * landscape. The style passed at construction decides whether a cancel button appears next to
 * confirm and which image confirm carries. Clicks set DialogManager's shared instance back to idle
 * and then resolve the callback pending in CallbackHolder: confirm runs onConfirm, and cancel runs
 * onCancel. DialogManager therefore decides when a dialog shows, and the callback it installed
 * decides the outcome.
 */
package com.vellania.bn.dialog.flow;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.vellania.battlenet.R;
import com.vellania.battlenet.ChallengeManager;
import com.vellania.bn.gameinfo.GameConfig;
import com.vellania.bn.utils.TimeUtils;
import com.vellania.bn.dialog.BaseDialog;
import com.vellania.bn.dialog.ViewParamsUtils;

public class TipDialog extends BaseDialog {
	
	/**
	 * The text put into tv_tip_content by applyLayout.
	 */
	private String message = null;
	
	/**
	 * CONFIRM and UPDATE show only the confirm button, while CANCELABLE and DOWNLOAD show both
	 * buttons. UPDATE and DOWNLOAD put the update image on confirm.
	 */
	public static final int STYLE_UPDATE = 3;
	public static final int STYLE_CONFIRM = 1;
	public static final int STYLE_CANCELABLE = 2;
	public static final int STYLE_DOWNLOAD = 4;
	
	/**
	 * Only stores the message and type; the views are built later in onCreate.
	 */
	public TipDialog(Context context, String message, int type) {
		super(context, R.style.battlenet_basemain_style);
		
		this.message = message;
		this.type = type;
	}
	
	/**
	 * Read only by applyLayout during onCreate. A value matching no STYLE_ constant leaves both
	 * buttons as the layout inflates them, with their click listeners still set.
	 */
	int type = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.tip_layout);
	    // Android requires the app to hold the SYSTEM_ALERT_WINDOW permission for this window
	    // type.
	    getWindow().setType( WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
	    //使Dialog后面的界面变暗
	    getWindow().addFlags( WindowManager.LayoutParams.FLAG_DIM_BEHIND );

	    // Must run after setContentView, because it looks up the inflated views by id.
	    applyLayout();
	    
	    // Any loading indicator shown through TimeUtils is hidden once the dialog is built.
	    TimeUtils.hideLoading();
	}
	
	private void applyLayout() {
		// Orientation comes from GameConfig, not from the device configuration. A value that is
		// neither portrait nor landscape skips layout entirely, leaving the message unset and the
		// buttons without listeners.
		if (GameConfig.getInstance().screen_orientation==Configuration.ORIENTATION_PORTRAIT) {
			//竖屏
			ImageView iv_content_bg=(ImageView)findViewById(R.id.iv_content_bg_un);
			LayoutParams layoutParams=(LayoutParams)iv_content_bg.getLayoutParams();
			layoutParams=ViewParamsUtils.applyFrameMargins(layoutParams, 585f, 457f, 0f, 0f, 0f, 0f);
			iv_content_bg.setLayoutParams(layoutParams);
			
			TextView tv_tip_content=(TextView)findViewById(R.id.tv_tip_content);
			layoutParams=(LayoutParams) tv_tip_content.getLayoutParams();
			// The text box gets the same values (550, 271, 0, 16, 0, 8) in both orientations; only
			// the background and the single-button values differ between them.
			layoutParams=ViewParamsUtils.applyFrameMargins(layoutParams, 550f, 271f, 0f, 16f, 0f, 8f);
			tv_tip_content.setLayoutParams(layoutParams);
			tv_tip_content.setText(message);
			
			ImageButton btn_confirm=(ImageButton)findViewById(R.id.btn_confirm);
			ImageButton btn_cancel=(ImageButton)findViewById(R.id.btn_cancel);
			btn_confirm.setOnClickListener(this);
			btn_cancel.setOnClickListener(this);
			// Single-button styles give confirm 210 as its third value, where the two-button
			// styles use 70 for both buttons.
			if (type==STYLE_UPDATE) {
				btn_cancel.setVisibility(View.GONE);
				layoutParams=(LayoutParams) btn_confirm.getLayoutParams();
				layoutParams=ViewParamsUtils.applyFrameMargins(layoutParams, 166f, 74f, 210f, 0f, 70f, 25f);
				btn_confirm.setLayoutParams(layoutParams);
				btn_confirm.setImageResource(R.drawable.general_text_update);
			} else if (type==STYLE_DOWNLOAD) {
				// The two-button styles give cancel and confirm identical params.
				btn_cancel.setVisibility(View.VISIBLE);
				layoutParams=(LayoutParams) btn_cancel.getLayoutParams();
				layoutParams=ViewParamsUtils.applyFrameMargins(layoutParams, 166f, 74f, 70f, 0f, 70f, 25f);
				btn_cancel.setLayoutParams(layoutParams);
				layoutParams=(LayoutParams) btn_confirm.getLayoutParams();
				layoutParams=ViewParamsUtils.applyFrameMargins(layoutParams, 166f, 74f, 70f, 0f, 70f, 25f);
				btn_confirm.setLayoutParams(layoutParams);
				
				btn_confirm.setImageResource(R.drawable.general_text_update);
			}else if (type==STYLE_CONFIRM) {
				btn_cancel.setVisibility(View.GONE);
				layoutParams=(LayoutParams) btn_confirm.getLayoutParams();
				layoutParams=ViewParamsUtils.applyFrameMargins(layoutParams, 166f, 74f, 210f, 0f, 70f, 25f);
				btn_confirm.setLayoutParams(layoutParams);
				btn_confirm.setImageResource(R.drawable.prompt_box_page_text_sure);
			} else if (type==STYLE_CANCELABLE) {
				btn_cancel.setVisibility(View.VISIBLE);
				layoutParams=(LayoutParams) btn_cancel.getLayoutParams();
				layoutParams=ViewParamsUtils.applyFrameMargins(layoutParams, 166f, 74f, 70f, 0f, 70f, 25f);
				btn_cancel.setLayoutParams(layoutParams);
				layoutParams=(LayoutParams) btn_confirm.getLayoutParams();
				layoutParams=ViewParamsUtils.applyFrameMargins(layoutParams, 166f, 74f, 70f, 0f, 70f, 25f);
				btn_confirm.setLayoutParams(layoutParams);
				
				btn_confirm.setImageResource(R.drawable.prompt_box_page_text_sure);
			}
		}else if (GameConfig.getInstance().screen_orientation==Configuration.ORIENTATION_LANDSCAPE) {
			//横屏
			ImageView iv_content_bg=(ImageView)findViewById(R.id.iv_content_bg_un);
			LayoutParams layoutParams=(LayoutParams)iv_content_bg.getLayoutParams();
			layoutParams=ViewParamsUtils.applyFrameMargins(layoutParams, 590f, 445f, 25f, 0f, 25f, 0f);
			iv_content_bg.setLayoutParams(layoutParams);
			
			TextView tv_tip_content=(TextView)findViewById(R.id.tv_tip_content);
			layoutParams=(LayoutParams) tv_tip_content.getLayoutParams();
			layoutParams=ViewParamsUtils.applyFrameMargins(layoutParams, 550f, 271f, 0f, 16f, 0f, 8f);
			tv_tip_content.setLayoutParams(layoutParams);
			tv_tip_content.setText(message);
			
			ImageButton btn_confirm=(ImageButton)findViewById(R.id.btn_confirm);
			ImageButton btn_cancel=(ImageButton)findViewById(R.id.btn_cancel);
			btn_confirm.setOnClickListener(this);
			btn_cancel.setOnClickListener(this);
			if (type==STYLE_UPDATE) {
				btn_cancel.setVisibility(View.GONE);
				layoutParams=(LayoutParams) btn_confirm.getLayoutParams();
				// In landscape the third value is 237 against 210 in portrait; the two-button
				// values are the same in both orientations.
				layoutParams=ViewParamsUtils.applyFrameMargins(layoutParams, 166f, 74f, 237f, 0f, 70f, 25f);
				btn_confirm.setLayoutParams(layoutParams);
				btn_confirm.setImageResource(R.drawable.general_text_update);
			} else if (type==STYLE_DOWNLOAD) {
				btn_cancel.setVisibility(View.VISIBLE);
				layoutParams=(LayoutParams) btn_cancel.getLayoutParams();
				layoutParams=ViewParamsUtils.applyFrameMargins(layoutParams, 166f, 74f, 70f, 0f, 70f, 25f);
				btn_cancel.setLayoutParams(layoutParams);
				layoutParams=(LayoutParams) btn_confirm.getLayoutParams();
				layoutParams=ViewParamsUtils.applyFrameMargins(layoutParams, 166f, 74f, 70f, 0f, 70f, 25f);
				btn_confirm.setLayoutParams(layoutParams);
				
				btn_confirm.setImageResource(R.drawable.general_text_update);
			}else if (type==STYLE_CONFIRM) {
				btn_cancel.setVisibility(View.GONE);
				layoutParams=(LayoutParams) btn_confirm.getLayoutParams();
				layoutParams=ViewParamsUtils.applyFrameMargins(layoutParams, 166f, 74f, 237f, 0f, 70f, 25f);
				btn_confirm.setLayoutParams(layoutParams);
				btn_confirm.setImageResource(R.drawable.prompt_box_page_text_sure);
			} else if (type==STYLE_CANCELABLE) {
				btn_cancel.setVisibility(View.VISIBLE);
				layoutParams=(LayoutParams) btn_cancel.getLayoutParams();
				layoutParams=ViewParamsUtils.applyFrameMargins(layoutParams, 166f, 74f, 70f, 0f, 70f, 25f);
				btn_cancel.setLayoutParams(layoutParams);
				layoutParams=(LayoutParams) btn_confirm.getLayoutParams();
				layoutParams=ViewParamsUtils.applyFrameMargins(layoutParams, 166f, 74f, 70f, 0f, 70f, 25f);
				btn_confirm.setLayoutParams(layoutParams);
				
				btn_confirm.setImageResource(R.drawable.prompt_box_page_text_sure);
			}
		}
	}

	@Override
	public void onViewClick(View v) {
		// Idle is restored and the dialog dismissed before the callback runs. A callback that
		// opens another dialog through DialogManager therefore passes its idle check.
		if(v.getId() == R.id.btn_confirm) {
			DialogManager.getInstance().setIdle( true );
			TimeUtils.hideLoading();
			dismiss();
			CallbackHolder.getInstance().confirm();
			// After a confirm, countdownRunning is true whatever the callback did with it.
			if( !ChallengeManager.getInstance(null).countdownRunning )
				ChallengeManager.getInstance(null).countdownRunning = true;
			// Resetting type only matters if onCreate runs again for this instance.
			type = 0;
		}else if(v.getId() == R.id.btn_cancel){
			// The cancel button shares onComplete's cancel path.
			onComplete();
		}
	}

	@Override
	protected boolean onComplete() {
		DialogManager.getInstance().setIdle( true );
		TimeUtils.hideLoading();
		CallbackHolder.getInstance().cancel();
		dismiss();
		type = 0;
		return true;
	}

	@Override
	public void onDialogClosed(DialogInterface dialog) {
		DialogManager.getInstance().setIdle( true );
	}

}
