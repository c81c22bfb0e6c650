/*
 * Shows one battle's result for this user and the opponent, with relook, deal (new challenge) and
 * close actions. onCreate inflates the layout and finds the views, so setResultData must come
 * after the dialog is created or bindResult reaches unset fields. A relook sends one status
 * request per player id, and RelookCallback delivers each reply to onRelookData. After both
 * replies arrive, the collected pair goes to the game engine, opponent first, and the dialog
 * closes. The deal button acts only while the ChallengeManager countdown is running.
 */
package com.vellania.bn.battle.result;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellania.battlenet.R;
import com.vellania.battlenet.ChallengeManager;
import com.vellania.battlenet.BattleNetApi;
import com.vellania.battlenet.ImageLoader;
import com.vellania.battlenet.account.AccountInfo;
import com.vellania.bn.dialog.BaseDialog;
import com.vellania.bn.dialog.ViewParamsUtils;
import com.vellania.bn.message.BattleResult;
import com.vellania.bn.dialog.flow.CallbackHolder;
import com.vellania.bn.gameinfo.GameConfig;
import com.vellania.battlenet.NetworkClient;
import com.vellania.bn.utils.TimeUtils;
import com.vellania.bn.widget.imageview.RoundedCornersImage;
import com.vellania.battlenet.widget.number.NumberView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RelookResultDialog extends BaseDialog
{
	
	/**
	 * Result currently shown; button clicks read it again for both player ids and for the
	 * challenge target.
	 */
	private BattleResult resultData;
	
	ImageButton closeButton;
	ImageView relookButton;
	ImageView dealButton;
	
	RoundedCornersImage hisAvatar;
	RoundedCornersImage myAvatar;
	TextView myName;
	TextView hisName;
	NumberView myScore;
	NumberView hisScore;
	
	ImageView myResult;
	ImageView hisResult;
	
	ImageView relookText;
	ImageView dealText;
	
	/**
	 * Index 0 holds this user's reply and index 1 the opponent's; startRelook allocates a new
	 * array each time.
	 */
	JSONObject[] relookData;
	/**
	 * Number of status replies received in the current relook; reaching 2 triggers the hand-off.
	 */
	int relookCount = 0;
	/**
	 * List handed to the game engine, opponent entry first and this user's second; startRelook
	 * clears it.
	 */
	List relookList = new ArrayList();
	
	public RelookResultDialog(Context context)
	{
		super(context,R.style.battlenet_basemain_style);
	}
	
	/**
	 * Stores the result and binds it to the views at once, so the views found in onCreate must
	 * already exist.
	 */
	public void setResultData(BattleResult input){
		resultData = input;
		bindResult();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.msg_bnresult_tip_layout);
		
		// Must follow setContentView, because every lookup searches the inflated layout.
		layoutViews();
		
		// Registers a flow callback whose cancel dismisses this dialog.
		CallbackHolder.getInstance().setCallback(new ResultDismissListener(this));
	}
	
	/**
	 * Finds and sizes the views for the configured orientation; only portrait and landscape find
	 * any. The two branches differ in the content and vs sizing, which portrait alone does, and in
	 * the deal button margin values.
	 */
	private void layoutViews(){
		
		int orientation = GameConfig.getInstance().screen_orientation;
		
		if (orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			relookButton = (ImageView)findViewById(R.id.btn_relook);
			relookButton.setOnClickListener(this);
			
			RelativeLayout content = (RelativeLayout)findViewById(R.id.iv_content_bg_un);
			content.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams)content.getLayoutParams(), 588F, 457F, 0F, 0F, 0F, 0F));
			
			ImageView vs = (ImageView)findViewById(R.id.iv_bnmeg_vs_un);
			vs.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams)vs.getLayoutParams(), 126F, 126F, 0F, 0F, 0F, 0F));
			
			relookText = (ImageView)findViewById(R.id.btn_relook_text);
			relookText.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams)relookText.getLayoutParams(), 88F, 55F, 104F, 20F, 0F, 0F));
			
			dealButton = (ImageView)findViewById(R.id.btn_dealresult);
			dealButton.setOnClickListener(this);
			
			dealText = (ImageView)findViewById(R.id.btn_dealresult_text);
			dealText.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams)dealText.getLayoutParams(), 88F, 55F, 104F, 20F, 0F, 0F));
			
			myAvatar = (RoundedCornersImage)findViewById(R.id.iv_myavatar);
			hisAvatar = (RoundedCornersImage)findViewById(R.id.iv_hisavatar);
			
			myResult = (ImageView)findViewById(R.id.iv_myresult);
			hisResult = (ImageView)findViewById(R.id.iv_hisresult);
			
			myName = (TextView)findViewById(R.id.tv_myname);
			myScore = (NumberView)findViewById(R.id.tv_myscore);
			// Each score view loads its digit images from the same raw resource before bindResult
			// calls setNumber.
			myScore.initNumberBit(R.raw.general_number);
			hisName = (TextView)findViewById(R.id.tv_hisname);
			hisScore = (NumberView)findViewById(R.id.tv_hisscore);
			hisScore.initNumberBit(R.raw.general_number);
			
			closeButton = (ImageButton)findViewById(R.id.ib_bnresulttip_close);
			closeButton.setOnClickListener(this);
			
			// When replays are allowed, deal and relook are both placed and shown; otherwise
			// relook and its label are GONE and deal takes other margin values.
			if(GameConfig.getInstance().replayable){
				dealButton.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams)dealButton.getLayoutParams(), 297F, 96F, 3F, 10F, 0F, 0F));
				relookButton.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams)relookButton.getLayoutParams(), 297F, 96F, 0F, 14F, 20F, 0F));
				relookButton.setVisibility(View.VISIBLE);
				relookText.setVisibility(View.VISIBLE);
			}else{
				dealButton.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams)dealButton.getLayoutParams(), 297F, 96F, 150F, 10F, 0F, 0F));
				relookButton.setVisibility(View.GONE);
				relookText.setVisibility(View.GONE);
			}
		}
		else if (orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			relookButton = (ImageView)findViewById(R.id.btn_relook);
			relookButton.setOnClickListener(this);
			
			relookText = (ImageView)findViewById(R.id.btn_relook_text);
			relookText.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams)relookText.getLayoutParams(), 88F, 55F, 104F, 20F, 0F, 0F));
			
			dealButton = (ImageView)findViewById(R.id.btn_dealresult);
			dealButton.setOnClickListener(this);
			
			dealText = (ImageView)findViewById(R.id.btn_dealresult_text);
			dealText.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams)dealText.getLayoutParams(), 88F, 55F, 104F, 20F, 0F, 0F));
			
			myAvatar = (RoundedCornersImage)findViewById(R.id.iv_myavatar);
			hisAvatar = (RoundedCornersImage)findViewById(R.id.iv_hisavatar);
			
			myResult = (ImageView)findViewById(R.id.iv_myresult);
			hisResult = (ImageView)findViewById(R.id.iv_hisresult);
			
			myName = (TextView)findViewById(R.id.tv_myname);
			myScore = (NumberView)findViewById(R.id.tv_myscore);
			myScore.initNumberBit(R.raw.general_number);
			hisName = (TextView)findViewById(R.id.tv_hisname);
			hisScore = (NumberView)findViewById(R.id.tv_hisscore);
			hisScore.initNumberBit(R.raw.general_number);
			
			closeButton = (ImageButton)findViewById(R.id.ib_bnresulttip_close);
			closeButton.setOnClickListener(this);
			
			// Same rule as portrait, with the landscape margin values.
			if(GameConfig.getInstance().replayable){
				dealButton.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams)dealButton.getLayoutParams(), 297F, 96F, 3F, 14F, 0F, 0F));
				relookButton.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams)relookButton.getLayoutParams(), 297F, 96F, 0F, 14F, 20F, 0F));
				relookButton.setVisibility(View.VISIBLE);
				relookText.setVisibility(View.VISIBLE);
			}else{
				dealButton.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams)dealButton.getLayoutParams(), 297F, 96F, 170F, 14F, 0F, 0F));
				relookButton.setVisibility(View.GONE);
				relookText.setVisibility(View.GONE);
			}
		}
		
	}
	
	/**
	 * Fills names, scores and avatars, then picks the result images and deal visibility from
	 * resultData.type.
	 */
	private void bindResult(){
		myName.setText(AccountInfo.userName);
		myScore.setNumber(resultData.score);
		hisName.setText(resultData.opponentName);
		hisScore.setNumber(resultData.opponentScore);
		
		// A non-null return is shown at once; the loader may also call MyAvatarCallback with a
		// drawable later.
		Drawable drawable = ImageLoader.getInstance().getDrawable(getContext(), AccountInfo.avatarUrl, new MyAvatarCallback(this));
        if (drawable != null)
        {
        		myAvatar.setImageDrawable(drawable);
        }
        
        drawable = ImageLoader.getInstance().getDrawable(getContext(), resultData.avatarUrl, new HisAvatarCallback(this));
        if (drawable != null)
        {
        		hisAvatar.setImageDrawable(drawable);
        }
        
		// The dialog is reused for the next result, so the center view and both result images start
		// as the layout has them.
		this.findViewById(R.id.center_un).setVisibility(View.VISIBLE);
		myResult.setImageResource(R.drawable.battlefield_situation_particulars_word_draw);
		hisResult.setImageResource(R.drawable.battlefield_situation_particulars_word_draw);
		// resultType 1 or 6 shows this user as winner and hides the deal controls and center view;
		// 2 or 5 the reverse with deal shown; 3 or 4 only show deal; 7 is a draw; other values
		// change nothing more.
		if(resultData.type==1||resultData.type==6){
			dealButton.setVisibility(View.GONE);
			dealText.setVisibility(View.GONE);
			this.findViewById(R.id.center_un).setVisibility(View.GONE);
			myResult.setImageResource(R.drawable.battlefield_situation_particulars_word_win);
			hisResult.setImageResource(R.drawable.battlefield_situation_particulars_word_lose);
		}else if(resultData.type==2||resultData.type==5){
			dealButton.setVisibility(View.VISIBLE);
			dealText.setVisibility(View.VISIBLE);
			myResult.setImageResource(R.drawable.battlefield_situation_particulars_word_lose);
			hisResult.setImageResource(R.drawable.battlefield_situation_particulars_word_win);
		}else if(resultData.type==3||resultData.type==4){
			dealButton.setVisibility(View.VISIBLE);
			dealText.setVisibility(View.VISIBLE);
		}else if(resultData.type==7){
			dealButton.setVisibility(View.GONE);
			dealText.setVisibility(View.GONE);
			this.findViewById(R.id.center_un).setVisibility(View.GONE);
			myResult.setImageResource(R.drawable.battlefield_situation_particulars_word_draw);
			hisResult.setImageResource(R.drawable.battlefield_situation_particulars_word_draw);
		}
	}

	@Override
	public void onDialogClosed(DialogInterface dialog)
	{
	}

	/**
	 * Dispatches clicks by view id to relook, deal or close.
	 */
	@Override
	public void onViewClick(View v)
	{
		if (v.getId() == R.id.btn_relook){
			// Requests status for both players of this result.
			startRelook(resultData.did, resultData.opponentDid);
		}else if (v.getId() == R.id.btn_dealresult){
			// A deal proceeds only while a countdown is running; clearing the flag first makes any
			// later tap do nothing until it is set again.
			if(ChallengeManager.getInstance(null).countdownRunning){
				ChallengeManager.getInstance(null).countdownRunning = false;
				TimeUtils.showLoading(getContext());
				ChallengeManager.getInstance(null).reset();
				ChallengeManager.getInstance(null).setCurrentFriend(resultData);
				ChallengeManager.getInstance(null).sendChallenges();
				dismiss();
			}
		}else if (v.getId() == R.id.ib_bnresulttip_close){
			dismiss();
		}
	}
	
	/**
	 * Resets the counter, list and slots before sending, so replies from this relook are counted
	 * from zero. The loading indicator shown here is hidden only in onRelookData, once both
	 * replies have arrived.
	 */
	public void startRelook(int myDid, int opponentDid){
		relookCount = 0;
		relookList.clear();
		relookData = new JSONObject[2];
		TimeUtils.showLoading(getContext());
		// The two requests run independently, so replies may come in either order; onRelookData
		// places each reply by its user key, not by arrival order.
		requestPlayer(myDid);
		requestPlayer(opponentDid);
	}
	
	private void requestPlayer(int did){
		NetworkClient.getInstance().requestStatus(context, did, new RelookCallback(this));
	}
	
	/**
	 * Stores one reply in a slot chosen by user key and counts it; info, detail and extra are not
	 * stored. Example: if the opponent replies first, slot 1 fills and the count becomes 1. This
	 * user's reply then fills slot 0, the count reaches 2, and the list becomes [opponent, self].
	 */
	protected void onRelookData(String userKey, String userName, String info, String detail, String extra, String gameScore, String gameData) {
		
		if(userKey.equals(AccountInfo.userKey)){// 自己，排第二个
			// userKey must not be null, since equals is called on it; any key other than the
			// logged-in user's goes to slot 1.
			relookData[0] = new JSONObject();
			try
			{
				relookData[0].put("userkey", userKey);
				relookData[0].put("username", userName);
				relookData[0].put("gamescore", gameScore);
				relookData[0].put("gamedata", gameData);
			}
			catch (JSONException e)
			{
				// A failed put is only logged; the slot keeps the fields already added and still
				// counts toward two.
				e.printStackTrace();
			}
		}else{
			relookData[1] = new JSONObject();
			try
			{
				relookData[1].put("userkey", userKey);
				relookData[1].put("username", userName);
				relookData[1].put("gamescore", gameScore);
				relookData[1].put("gamedata", gameData);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		relookCount++;
		
		// Only the second reply triggers the hand-off; later replies overwrite a slot but send
		// nothing.
		if(relookCount==2){
			relookList.add(relookData[1]);
			relookList.add(relookData[0]);
			// The dialog is dismissed and loading hidden before the list goes to the game engine.
			dismiss();
			TimeUtils.hideLoading();
			BattleNetApi.BnInitEngine(null).sendRelookData2Game(relookList);
		}
	}

	@Override
	protected boolean onComplete()
	{
		// Completion closes the dialog and returns true.
		dismiss();
		return true;
	}

}
