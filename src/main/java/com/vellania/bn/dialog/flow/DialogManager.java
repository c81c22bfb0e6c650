/*
 * Opens at most one TipDialog at a time, gated by the idle flag, and pairs each dialog with the
 * DialogCallback that decides what its buttons do. Every show method builds a new TipDialog in a
 * fixed style, installs its callback in CallbackHolder, and shows it; installing a callback
 * cancels any callback that is still pending. TipDialog clicks then set idle back to true on the
 * shared instance and fire the callback. reset dismisses the current dialog and cancels whatever
 * callback is pending.
 */
package com.vellania.bn.dialog.flow;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.vellania.battlenet.R;
import com.vellania.battlenet.ChallengeManager;
import com.vellania.battlenet.RefreshCallback;
import com.vellania.battlenet.account.AccountInfo;
import com.vellania.bn.gameinfo.GameConfig;
import com.vellania.bn.utils.Logger;

/**
 * 维护弹出数据
 * 维护弹出逻辑
 * 维护窗口回调函数
 */
public class DialogManager {
	
	/**
	 * False while a dialog is up; no show method shows anything unless this is true.
	 */
	private boolean idle = true;
	
	/**
	 * The most recent dialog, kept after dismissal so the show methods can check whether it is
	 * still on screen.
	 */
	TipDialog dialog = null;
	
	private RefreshCallback listener = null;
	
	static DialogManager instance = null;
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that creates this manager, so that
	 * thread must have a Looper, such as the main thread; RetryCallback posts to it.
	 */
	Handler handler = new DialogHandler(this);
	
	public DialogManager() {

	}
	
	public static DialogManager getInstance() {
		if( instance == null ) {
			instance = new DialogManager();
		}
		return instance;
	}

	public void showUpdateDialog(Context context,String url) {
		if( idle ) {
			idle = false;
			dialog = new TipDialog( context, 
					GameConfig.getInstance().appname
					+context.getString(R.string.update_word), TipDialog.STYLE_UPDATE);
			
			CallbackHolder.getInstance().setCallback(new UrlCallback(this, context, url));
		
			if( !dialog.isShowing() ) {
				dialog.show();
			}
		} else {
			if( dialog != null && !dialog.isShowing() ) {
				idle = true;
			}
		}
	}

	public void showDownloadDialog(Context context,String url) {
		if( idle ) {
			idle = false;
			dialog = new TipDialog( context, 
					GameConfig.getInstance().appname
					+context.getString(R.string.update_word), TipDialog.STYLE_DOWNLOAD);
			
			// Confirm opens url; cancel does nothing, so declining only closes the dialog.
			CallbackHolder.getInstance().setCallback(new UrlOnlyCallback( this, context, url));
		
			if( !dialog.isShowing() ) {
				dialog.show();
			}
		} else {
			if( dialog != null && !dialog.isShowing() ) {
				idle = true;
			}
		}
	}
	
	/**
	 * Opens url with ACTION_VIEW in whichever app handles it; if no app does, startActivity throws
	 * ActivityNotFoundException, which is not caught here.
	 */
	public final void openUrl( Context context, String url ) {
		//调用手机外部设备（浏览器）
		Intent intent = new Intent(); 
		intent.setAction("android.intent.action.VIEW"); 
		intent.setData(Uri.parse(url));
		context.startActivity(intent);
	}
	/**
	 * 提示用户体力不足
	 * @param context
	 */
	public void showNoPowerDialog( Context context ) {
		if( idle ) {
			idle = false;
			// No callback is set here, so the buttons only close the dialog and restore idle. The
			// holder is emptied: a callback still pending from an earlier dialog is cancelled then.
			ChallengeManager.getInstance(null).countdownRunning = true;
			
			dialog = new TipDialog( context, context.getString(R.string.nopower), 
					TipDialog.STYLE_CONFIRM );
			CallbackHolder.getInstance().setCallback(null);
			if( !dialog.isShowing() ) {
				dialog.show();
			}
			// The listener is told to refresh only after show, and only when one has been
			// assigned.
			if(listener!=null){
				listener.onRefresh();
			}
		} else {
			if( dialog != null && !dialog.isShowing() ) {
				idle = true;
			}
		}
		
	}
	
	public void showNetworkErrorDialog( Context context ) {
		if( idle ) {
			idle = false;
			
			dialog = new TipDialog( context, context.getString(R.string.network_error), 
					TipDialog.STYLE_CONFIRM );
			CallbackHolder.getInstance().setCallback(null);
			if( !dialog.isShowing() ) {
				dialog.show();
			}
			if(listener!=null){
				listener.onRefresh();
			}
		} else {
			if( dialog != null && !dialog.isShowing() ) {
				idle = true;
			}
		}
	}
	
	/**
	 * 提示用户需要做一些操作
	 * @param context
	 */
	public void showConfirmDialog( Context context, String tip, DialogCallback callback ) {
		if( idle ) {
			idle = false;
			
			dialog = new TipDialog( context, tip, 
					TipDialog.STYLE_CONFIRM );
			
			// callback may be null. STYLE_CONFIRM has no cancel button, so onCancel comes only
			// from paths such as reset or replacement by the next dialog's callback.
			CallbackHolder.getInstance().setCallback(callback);
		
			if( !dialog.isShowing() ) {
				dialog.show();
			}
		} else {
			if( dialog != null && !dialog.isShowing() ) {
				idle = true;
			}
		}
	}
	
	/**
	 * 提示用户，可确认或取消
	 * @param context
	 */
	public void showCancelableDialog( Context context, String tip, DialogCallback callback ) {
		if( idle ) {
			idle = false;
			dialog = new TipDialog( context, tip, 
					TipDialog.STYLE_CANCELABLE );
			
			CallbackHolder.getInstance().setCallback(callback);
		
			if( !dialog.isShowing() ) {
				dialog.show();
			}
		} else {
			if( dialog != null && !dialog.isShowing() ) {
				idle = true;
			}
		}
	}
	
	/**
	 * 提示错误原因
	 * @param context
	 */
	public void showLoggedErrorDialog( Context context, String message ) {
		// The message is logged even when no dialog can show, with context.toString() as the tag.
		Logger.log(context.toString(), message );
		// For loginFrom 4 or 5 no dialog is shown, but the idle repair in the else branch still
		// runs.
		if( idle && AccountInfo.loginFrom != 4 
			&& AccountInfo.loginFrom != 5) {
			idle = false;
			dialog = new TipDialog( context, message, 
					TipDialog.STYLE_CONFIRM );
			CallbackHolder.getInstance().setCallback(new LogoutCallback(this));
		
			if( !dialog.isShowing() ) {
				dialog.show();
			}
		} else {
			if( dialog != null && !dialog.isShowing() ) {
				idle = true;
			}
		}
	}
	
	public void showTimeoutDialog( Context context ) {
		if( idle ) {
			idle = false;
			dialog = new TipDialog( context, context.getString(R.string.outh_pasttime), 
					TipDialog.STYLE_CONFIRM );
			CallbackHolder.getInstance().setCallback(new SessionExpiredCallback(this));
		
			if( !dialog.isShowing() ) {
				dialog.show();
			}
		} else {
			if( dialog != null && !dialog.isShowing() ) {
				idle = true;
			}
		}
	}

	public void showNoDataDialog(Context context) {
		// This is set before the idle check, so it happens even when the dialog is dropped.
		ChallengeManager.getInstance(null).countdownRunning = true;
		if( idle ) {
			idle = false;
			
			dialog = new TipDialog( context, context.getString(R.string.nodata_error), TipDialog.STYLE_CANCELABLE);
			
			CallbackHolder.getInstance().setCallback( new NoDataCallback(this) );
			if( !dialog.isShowing() ) {
				dialog.show();
			}
		} else {
			if( dialog != null && !dialog.isShowing() ) {
				idle = true;
			}
		}
	}
	
	/**
	 * 缺省是登陆错误信息发重新登陆
	 * @param context
	 */
	public void showMessageDialog( Context context, int messageid ) {
		if( idle ) {
			idle = false;
			// messageid is resolved as a string resource here; an unknown id makes getString
			// throw.
			dialog = new TipDialog( context, context.getString(messageid), 
					TipDialog.STYLE_CANCELABLE );
			CallbackHolder.getInstance().setCallback(new RetryCallback(this, context));
		
			if( !dialog.isShowing() ) {
				dialog.show();
			}
		} else {
			if( dialog != null && !dialog.isShowing() ) {
				idle = true;
			}
		}
	}
	
	/**
	 * TipDialog calls this with true after every click and every close.
	 */
	public void setIdle(boolean idle) {
		this.idle = idle;
	}
	
	public void reset() {
		// This frees the manager even if nothing was showing. Cancelling last fires the pending
		// onCancel, which logs the user out for the logout callbacks.
		this.idle = true;
		if( dialog != null )
			dialog.dismiss();
		CallbackHolder.getInstance().cancel();
	}
}
