/*
 * Shows a small about panel with the player's name and best score, and closes itself on any touch
 * or on completion. The views are looked up in onCreate and filled each time the dialog is
 * attached to a window. Closing dismisses the dialog and then asks DialogManager to bring back the
 * dialog shown before it.
 */
package com.vellania.bn.d.d.feedback;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vellania.battlenet.R;
import com.vellania.battlenet.account.AccountInfo;
import com.vellania.battlenet.account.UserInfoDao;
import com.vellania.bn.cache.model.Bounds;
import com.vellania.bn.dialog.BaseDialog;
import com.vellania.bn.dialog.DialogManager;
import com.vellania.bn.gameinfo.GameStats;

public class AboutDialog extends BaseDialog {

	TextView nameView;
	TextView topScoreView;
	
	public AboutDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rim_about_layout);
		nameView = (TextView) findViewById(R.id.showName);
		topScoreView = (TextView) findViewById(R.id.showTopScore);
	}
	
	/**
	 * Prefers the stored record for GameStats.baseValue. A record with a negative top sets the
	 * text to null, so the field is cleared. With no record, the current GameStats.score is shown,
	 * or the zero-history string when that score is negative.
	 */
	private void refreshTopScore(){
		UserInfoDao dao = UserInfoDao.getInstance(getContext());
		Bounds b = dao.getLevelRecord(GameStats.baseValue);
		
		nameView.setText(AccountInfo.userName);
		
		if(b != null){
			String str = null;
            if(b.top >= 0){
            	str = context.getString(R.string.topscore_history) + String.valueOf(b.top);
            }
		    topScoreView.setText(str);
		}else{
			String str = GameStats.score >= 0 ? (context.getString(R.string.topscore_history) + String.valueOf(GameStats.score)) : context.getString(R.string.top_history_0);
			topScoreView.setText(str);
		}
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		refreshTopScore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the dialog closes it before normal touch handling runs.
		closeAbout();
		return super.onTouchEvent(event);
	}

	@Override
	protected boolean onComplete() {
		closeAbout();
		return true;
	}

	
	protected void closeAbout() {
		dismiss();
		DialogManager.getInstance(null).showPrevious();
	}

	@Override
	public void onViewClick(View v) {}

	@Override
	public void onDialogClosed(DialogInterface dialog) {}
	
}
