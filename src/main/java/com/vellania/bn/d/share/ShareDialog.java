/*
 * Full-screen dialog that shows a captured result image next to the game icon, game name and
 * player name, with buttons to share it. onCreate inflates the layout at the display's pixel size,
 * then adjustLayout positions the views for the configured orientation and bindGameInfo fills in
 * the labels. setShareContent supplies the image and score. A click on btn_share_weibo takes a
 * snapshot of fl_sharecontent through its drawing cache and passes it to ShareManager or
 * WXShareHelper, depending on AccountInfo.loginFrom. The back key and the return button both go
 * through onComplete, which picks its next step from backupPending and then dismisses. The view
 * references and shareBitmap are released on detach and on close.
 */
package com.vellania.bn.d.share;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellania.battlenet.R;
import com.vellania.battlenet.BattleNetApi;
import com.vellania.battlenet.ChallengeManager;
import com.vellania.battlenet.account.AccountInfo;
import com.vellania.bn.dialog.BaseDialog;
import com.vellania.bn.dialog.ViewParamsUtils;
import com.vellania.bn.gameinfo.GameConfig;
import com.vellania.bn.utils.Logger;
import com.vellania.bn.wxapi.WXShareHelper;

/**
 * Click listeners are set with this, and onViewClick branches on the clicked view's id.
 */
public class ShareDialog extends BaseDialog {

	private ImageView shareImageView;

	private ImageView gameIconView;

	private TextView gameNameView;

	private TextView playerNameView;

	/**
	 * Stays null until adjustLayout finds pb_share, so showProgress and hideProgress check for
	 * null.
	 */
	private ProgressBar progressBar = null;

	/**
	 * Package-private so DialogShareCallback can switch off its drawing cache once a share ends.
	 * It is null after detach or close until setShareContent looks it up again.
	 */
	FrameLayout shareLayout;

	/**
	 * The drawing cache of shareLayout, taken on a share click. It is recycled on detach and on
	 * close.
	 */
	private Bitmap shareBitmap;

	/**
	 * Chooses the branch in onComplete. It is reset to false by each share click and at the end of
	 * onComplete.
	 */
	private boolean backupPending = false;

	/**
	 * Stored by setShareContent and passed on to ShareManager.shareScore.
	 */
	private int score = 0;

	public ShareDialog(Context context) {
		super(context, R.style.battlenet_homepage_style);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The content view is sized to the full display width and height in pixels from the
		// DisplayMetrics read above.
		setContentView(
				View.inflate(getContext(), R.layout.finish_share_layout, null),
				new ViewGroup.LayoutParams(dm.widthPixels, dm.heightPixels));
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Must run after setContentView, since adjustLayout finds its views through findViewById
		// on the inflated layout.
		adjustLayout();
	}

	/**
	 * Both branches look up the same views and wire the same listeners. They differ only in the
	 * numbers passed to ViewParamsUtils.scale, so a change to one branch usually belongs in the other
	 * as well.
	 */
	private void adjustLayout() {
		
		// Only portrait and landscape are handled here, while bindGameInfo at the end uses
		// gameIconView, gameNameView and playerNameView from one of these branches.
		if(GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			shareLayout = (FrameLayout) findViewById(R.id.fl_sharecontent);
			progressBar = (ProgressBar) findViewById(R.id.pb_share);
	
			progressBar.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) progressBar
							.getLayoutParams(), 100.0F, 100.0F, 0.0F, 0.0F, 0.0F, 0.0F));
	
			int game_bg_img_Rid = GameConfig.getInstance().game_bg_img_Rid;
			// A resource id above zero counts as a configured background; zero or less falls back
			// to result_show_page_bottom_bg.
			if (game_bg_img_Rid > 0)
				findViewById(R.id.fl_sharecontent)
						.setBackgroundResource(game_bg_img_Rid);
			else
				findViewById(R.id.fl_sharecontent)
						.setBackgroundResource(R.drawable.result_show_page_bottom_bg);
	
			ImageView shareButtonLayout = (ImageView) findViewById(R.id.rl_sharebtn);
			shareButtonLayout.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) shareButtonLayout.getLayoutParams(), 0.0F, 130.0F, 0.0F, 0.0F, 0.0F, 0.0F));
	
			ImageView weiboButton = (ImageView) findViewById(R.id.btn_share_weibo);
	
			weiboButton.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) weiboButton.getLayoutParams(), 297.0F, 96.0F, 85.0F, 20.0F, 0.0F, 0.0F));
			
			ImageView weiboTextView = (ImageView) findViewById(R.id.btn_share_weibo_text);
			weiboTextView.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) weiboTextView.getLayoutParams(),244.0F, 42.0F,26.0F, 27.0F, 0.0F, 0.0F));
	
			ImageView weixinTextView = (ImageView) findViewById(R.id.btn_sharetoweixin_text);
			weixinTextView.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) weixinTextView.getLayoutParams(), 244.0F, 42.0F,26.0F, 27.0F, 0.0F, 0.0F));
	
			ImageView weixinBgButton = (ImageView) findViewById(R.id.btn_sharetoweixin_bg);
	
			weixinBgButton.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) weixinBgButton.getLayoutParams(), 297.0F, 96.0F, 0.0F, 20.0F, 85.0F, 0.0F));
	
			ImageView friendCircleTextView = (ImageView) findViewById(R.id.btn_sharetofriendcircle_text);
			friendCircleTextView.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) friendCircleTextView.getLayoutParams(), 244.0F, 42.0F,26.0F, 27.0F, 0.0F, 0.0F));
	
			// Exactly one text image is left visible: loginFrom 2 or 3 shows the weibo text, and
			// any other value shows the weixin text. This matches the login checks that
			// onViewClick uses to pick a share path.
			if ((AccountInfo.loginFrom == 2) || (AccountInfo.loginFrom == 3))
			{
				weixinTextView.setVisibility(View.GONE);
				weiboTextView.setVisibility(View.VISIBLE);
			}
			else
			{
				weixinTextView.setVisibility(View.VISIBLE);
				weiboTextView.setVisibility(View.GONE);
			}
	
			// These four views send their clicks to onViewClick.
			weixinBgButton.setOnClickListener(this);
			weiboButton.setOnClickListener(this);
			findViewById(R.id.fl_sharecontent).setOnClickListener(this);
			findViewById(R.id.ib_shareview_return).setOnClickListener(this);
	
			// 显示分享图片
			shareImageView = (ImageView) findViewById(R.id.share_content);
			// 显示游戏图标
			gameIconView = (ImageView) findViewById(R.id.iv_game_icon);
			gameIconView.setLayoutParams(ViewParamsUtils
					.applyFrameMargins((RelativeLayout.LayoutParams) gameIconView
							.getLayoutParams(), 80.0F, 80.0F, 27.0F, 0.0F,
							0.0F, 0.0F));
			// 显示游戏名
			gameNameView = (TextView) findViewById(R.id.tv_game_name);
			// 显示玩家名
			playerNameView = (TextView) findViewById(R.id.tv_player_name);
		}
		else if(GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			shareLayout = (FrameLayout) findViewById(R.id.fl_sharecontent);
			progressBar = (ProgressBar) findViewById(R.id.pb_share);
	
			// Unlike the portrait branch, the fourth value here is 450 instead of 0.
			progressBar.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) progressBar.getLayoutParams(),100.0F, 100.0F, 0.0F, 450.0F, 0.0F, 0.0F));
	
			int game_bg_img_Rid = GameConfig.getInstance().game_bg_img_Rid;
			if (game_bg_img_Rid > 0)
				findViewById(R.id.fl_sharecontent).setBackgroundResource(game_bg_img_Rid);
			else
				findViewById(R.id.fl_sharecontent).setBackgroundResource(R.drawable.result_show_page_bottom_bg);
	
			ImageView shareButtonLayout = (ImageView) findViewById(R.id.rl_sharebtn);
			shareButtonLayout.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) shareButtonLayout.getLayoutParams(), 640.0F, 160.0F, 0.0F, 0.0F, 0.0F, 0.0F));
	
			ImageView weiboButton = (ImageView) findViewById(R.id.btn_share_weibo);
	
			weiboButton.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) weiboButton.getLayoutParams(), 297.0F, 96.0F, 20.0F, 38.0F, 3.0F, 0.0F));
			
			ImageView weiboTextView = (ImageView) findViewById(R.id.btn_share_weibo_text);
			weiboTextView.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) weiboTextView.getLayoutParams(),244.0F, 42.0F,26.0F, 27.0F, 0.0F, 0.0F));
	
			ImageView weixinTextView = (ImageView) findViewById(R.id.btn_sharetoweixin_text);
			weixinTextView.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) weixinTextView.getLayoutParams(), 244.0F, 42.0F,26.0F, 27.0F, 0.0F, 0.0F));
	
			ImageView weixinBgButton = (ImageView) findViewById(R.id.btn_sharetoweixin_bg);
	
			weixinBgButton.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) weixinBgButton.getLayoutParams(), 297.0F, 96.0F, 3.0F, 38.0F,20.0F, 0.0F));
	
			ImageView friendCircleTextView = (ImageView) findViewById(R.id.btn_sharetofriendcircle_text);
			friendCircleTextView.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) friendCircleTextView.getLayoutParams(), 244.0F, 42.0F,26.0F, 27.0F, 0.0F, 0.0F));
	
			// Same visibility rule as the portrait branch.
			if ((AccountInfo.loginFrom == 2) || (AccountInfo.loginFrom == 3))
			{
				weixinTextView.setVisibility(View.GONE);
				weiboTextView.setVisibility(View.VISIBLE);
			}
			else
			{
				weixinTextView.setVisibility(View.VISIBLE);
				weiboTextView.setVisibility(View.GONE);
			}
	
			weixinBgButton.setOnClickListener(this);
			weiboButton.setOnClickListener(this);
			findViewById(R.id.fl_sharecontent).setOnClickListener(this);
			findViewById(R.id.ib_shareview_return).setOnClickListener(this);
	
			// 显示分享图片
			shareImageView = (ImageView) findViewById(R.id.share_content);
			// 显示游戏图标
			gameIconView = (ImageView) findViewById(R.id.iv_game_icon);
			gameIconView.setLayoutParams(ViewParamsUtils
					.applyFrameMargins((RelativeLayout.LayoutParams) gameIconView
							.getLayoutParams(), 80.0F, 80.0F, 27.0F, 0.0F,
							0.0F, 0.0F));
			// 显示游戏名
			gameNameView = (TextView) findViewById(R.id.tv_game_name);
			// 显示玩家名
			playerNameView = (TextView) findViewById(R.id.tv_player_name);
		}
		
		// Runs after either branch, so the labels are filled once the views are looked up.
		bindGameInfo();
	}

	/**
	 * Can be called again after the dialog was detached, because the view references are looked up
	 * again when they were cleared. score is only kept here and is used later by the
	 * ShareManager share.
	 */
	public void setShareContent(Bitmap bitmap, int score) {
		// Set before anything else, each time content is supplied.
		ChallengeManager.getInstance(null).countdownRunning = true;

		// Only stored here; it is read again when the ShareManager share path runs.
		this.score = score;
		
		// The lookup is repeated because onDetachedFromWindow and onDialogClosed null this
		// reference.
		if (shareImageView == null) {
			shareImageView = (ImageView) findViewById(R.id.share_content);
		}
		shareImageView.setImageBitmap(bitmap);

		if (shareLayout == null) {
			shareLayout = (FrameLayout) findViewById(R.id.fl_sharecontent);
		}
	}

	private void bindGameInfo() {
		// Decodes the icon from WXShareHelper's thumbnail resource each time the labels are bound.
		Bitmap icon = BitmapFactory
				.decodeResource(getContext().getResources(),
						WXShareHelper.getInstance().getThumbResId());
		gameIconView.setImageBitmap(icon);
		String appname = GameConfig.getInstance().appname;
		// A null or empty appname leaves the layout's default game name text unchanged.
		if (null != appname && appname.length() > 0) {
			gameNameView.setText(appname);
		}
		// Set without a check, so a null userName is passed straight to setText.
		playerNameView.setText(AccountInfo.userName);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Volume keys change STREAM_MUSIC by one step, showing the system volume UI and playing a
		// sound. They return true so the key is consumed. Back is sent to onComplete instead of
		// the default handling, and any other key goes to the superclass.
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			// Put up sound
			final AudioManager audioManager_up = (AudioManager) getContext()
					.getSystemService(Context.AUDIO_SERVICE);
			// Raise it one step
			audioManager_up.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE,
					AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			return true;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			final AudioManager audioManager_down = (AudioManager) getContext()
					.getSystemService(Context.AUDIO_SERVICE);
			// Lower it one step
			audioManager_down.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER,
					AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			return true;
		case KeyEvent.KEYCODE_BACK:
			// Same closing path as the ib_shareview_return button.
			onComplete();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected boolean onComplete() {

		// When backupPending is true the engine's finishBackup is called; otherwise the result
		// dialog is shown again.
		if (backupPending) {
			BattleNetApi.BnInitEngine(null).finishBackup();
		} else {
			com.vellania.bn.dialog.DialogManager.getInstance(null)
					.showResultDialog();
		}
		// Reset after either branch, so the next close takes the result-dialog path unless the
		// flag is set again.
		backupPending = false;
		dismiss();
		return true;
	}

	private void showProgress() {
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Package-private and final so DialogShareCallback can call it when the share ends.
	 */
	final void hideProgress() {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The bitmap came from shareLayout's drawing cache. The view references are cleared next,
		// and setShareContent looks them up again if it is called later.
		if (shareBitmap != null) {
			shareBitmap.recycle();
		}
		shareImageView = null;
		shareLayout = null;
	}

	@Override
	protected void onDialogClosed(DialogInterface dialogInterface) {
		// Same cleanup as onDetachedFromWindow, run when the dialog is closed.
		if (shareBitmap != null) {
			shareBitmap.recycle();
		}
		shareImageView = null;
		shareLayout = null;
	}

	@Override
	protected void onViewClick(View v) {
		// Three paths by loginFrom: 4 or 5 shows the visitor_mode_share message, 2 or 3 goes
		// through ShareManager with a progress bar, and any other value goes straight to
		// WXShareHelper.
		if (v.getId() == R.id.btn_share_weibo) {
			if (AccountInfo.loginFrom == 4 || AccountInfo.loginFrom == 5) // 游客状态
			{
				com.vellania.bn.dialog.flow.DialogManager.getInstance()
						.showMessageDialog(getContext(),
								R.string.visitor_mode_share);
			}
			else if ((AccountInfo.loginFrom == 2) || (AccountInfo.loginFrom == 3))
			{
				backupPending = false;
				// The drawing cache must be enabled before getDrawingCache can return a bitmap of
				// fl_sharecontent as it is drawn.
				shareLayout.setDrawingCacheEnabled(true);
				Logger.log("ShareView", "onClick");
				shareBitmap = shareLayout.getDrawingCache();
				// As below, a drawing cache that cannot be built skips the share.
				if (shareBitmap == null) {
					// The cache is switched off only on failure here. On success it stays enabled,
					// so the cached bitmap is kept while ShareManager works, until
					// DialogShareCallback turns it off.
					shareLayout.setDrawingCacheEnabled(false);
					return;
				}

				Logger.log("ShareView",
						"sharebit.getByteCount()" + shareBitmap.getByteCount()); 
				
				// Hidden again by DialogShareCallback.onComplete when the share finishes.
				showProgress();
				// The score stored by setShareContent is sent together with the snapshot.
				ShareManager.getInstance().shareScore(getContext(), score,shareBitmap,
						new DialogShareCallback(this));

			}
			else
			{
				backupPending = false;
				shareLayout.setDrawingCacheEnabled(true);
				// This path hands the bitmap over and switches the cache off right away, without a
				// progress bar or callback. A null snapshot is skipped.
				shareBitmap=shareLayout.getDrawingCache();
				if(shareBitmap!=null)
					WXShareHelper.getInstance().shareImage(0, shareBitmap);	
				shareLayout.setDrawingCacheEnabled(false);
			}

		} else if (v.getId() == R.id.btn_sharetoweixin_bg) {
			// No snapshot is taken for this button. The share goes through shareWebpage with
			// argument 1, and the layout's drawing cache is left untouched.
			WXShareHelper.getInstance().shareWebpage(1);
			backupPending = false;
		}
		else if(v.getId() == R.id.ib_shareview_return)
		{
			// Closes through the same onComplete path as the back key.
			onComplete();
		}
	}
}
