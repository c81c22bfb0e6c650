/*
 * Dialog screen that lists other games. On create it lays out its views for the current
 * orientation, attaches a GameListAdapter whose clicks go to an InviteHandler, and fills the list.
 * The game array is cached in the games field: refresh fetches it through FeedbackSender when it
 * is absent, and GameLoadHandler stores the answer and calls refresh again to bind it. Closing the
 * dialog clears that cache, so the next opening fetches again. The close button and onComplete
 * both leave through finishScreen.
 */
package com.vellania.bn.d.d.gamelist;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.vellania.battlenet.R;
import com.vellania.bn.dialog.BaseDialog;
import com.vellania.bn.d.d.feedback.FeedbackSender;
import com.vellania.bn.d.d.otherplayer.UserStrings;
import com.vellania.bn.dialog.DialogManager;
import com.vellania.bn.dialog.ViewParamsUtils;
import com.vellania.bn.gameinfo.GameConfig;

/**
 * @ClassName: GameListActivity 
 * @Description: 更多游戏界面
 */
public class GameListActivity extends BaseDialog
{
	private ProgressBar progressBar = null;
	private ImageView closeButton;
	private ListView gameList;
	private GameListAdapter adapter;
	/**
	 * Holds the result of the last fetch, written by GameLoadHandler. Null means not loaded yet,
	 * or cleared when the dialog closed.
	 */
	UserStrings[] games;
	InviteListener listener = new InviteHandler(this);

	public GameListActivity(Context context)
	{
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rim_bngame_layout);
		initViews();
		refresh();
	}

	private void initViews()
	{		

		progressBar = (ProgressBar) findViewById(R.id.pb_bngame);
		// Portrait and landscape apply different fixed values to the progress bar, and only
		// portrait also gives the content background new params. Any other orientation keeps the
		// params from the layout.
		if(GameConfig.getInstance().screen_orientation==Configuration.ORIENTATION_PORTRAIT){
		progressBar.setLayoutParams(ViewParamsUtils.applyFrameMargins(
				(RelativeLayout.LayoutParams) progressBar.getLayoutParams(),
				100f, 100f, 0f,
				0f, 0f, 0f));
		ImageView contentBg = (ImageView) findViewById(R.id.iv_content_bg_un);
		contentBg.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) null,
				800f, 554f, 0f,
				0f, 0f, 0f));
		}else if(GameConfig.getInstance().screen_orientation==Configuration.ORIENTATION_LANDSCAPE){
			progressBar.setLayoutParams(ViewParamsUtils.applyFrameMargins(
					(RelativeLayout.LayoutParams) progressBar.getLayoutParams(),
					100f, 100f, 0f,
					450f, 0f, 0f));
		}
		closeButton = (ImageView) findViewById(R.id.ib_bngame_return);
		gameList = (ListView) findViewById(R.id.lv_bngame);
		closeButton.setOnClickListener(this);
		adapter = new GameListAdapter();
		adapter.setListener(this.listener);
		gameList.setAdapter(this.adapter);
		refresh();
	}

	/**
	 * Either starts a fetch or binds the cached array. After GameLoadHandler has set games, the
	 * next call takes the bind branch.
	 */
	final void refresh()
	{
		if (this.games == null)
			requestGames();
		else
			this.adapter.setGames(this.games);

	}

	private void requestGames()
	{
		showProgress();
		FeedbackSender.getInstance().fetchOtherGames(getContext(),
				new GameLoadHandler(this));
	}

	@Override
	protected void onViewClick(View v) {
		if(v.getId() == R.id.ib_bngame_return){
			finishScreen();
		}
	}
	
	@Override
	protected boolean onComplete(){
		finishScreen();
		return true;
	}
	
	/**
	 * Every way out of this screen shows the home page before dismissing.
	 */
	protected void finishScreen(){
		DialogManager.getInstance(null).showHomePage();
		this.dismiss();
	}
	
	private void showProgress()
	{
		if (progressBar != null)
			progressBar.setVisibility(View.VISIBLE);
	}
	final void hideProgress()
	{
		if (progressBar != null)
			progressBar.setVisibility(View.GONE);
	}
	
	/**
	 * Clearing the cache here forces refresh to request the games again the next time this dialog
	 * is created.
	 */
	@Override
	protected void onDialogClosed(DialogInterface dialog){
		games = null;
	}
}
