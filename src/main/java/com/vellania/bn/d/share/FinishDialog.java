/*
 * Shows a result screen with score, gold, a player ranking and a history-best line, laid out for
 * the orientation stored in GameConfig. onCreate builds the views through applyLayout, and
 * showResult then fills them, compares the score with the saved level record and posts one of
 * several runnables to the handler. Score counting runs on a java.util.Timer started by
 * startTimer; stopTimer posts the final score and cancels it, and onDialogClosed cancels it
 * without posting. The replay button's Boolean tag, set in showResult, decides whether a click
 * shares a screenshot of the score panel or submits scores and spends power. Click handling is
 * gated by ChallengeManager's countdownRunning flag.
 */
package com.vellania.bn.d.share;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellania.battlenet.R;
import com.vellania.battlenet.BattleNetApi;
import com.vellania.battlenet.ChallengeManager;
import com.vellania.battlenet.account.AccountInfo;
import com.vellania.battlenet.account.UserInfoDao;
import com.vellania.bn.cache.model.Bounds;
import com.vellania.bn.cache.model.ExtendedCacheRecord;
import com.vellania.bn.dialog.BaseDialog;
import com.vellania.bn.dialog.DialogManager;
import com.vellania.bn.dialog.ViewParamsUtils;
import com.vellania.bn.d.c.powergain.PowerManager;
import com.vellania.bn.gameinfo.GameConfig;
import com.vellania.bn.gameinfo.GameStats;
import com.vellania.bn.utils.Logger;
import com.vellania.bn.utils.NetworkUtils;
import com.vellania.bn.utils.TimeUtils;
import com.vellania.battlenet.widget.BouncyHScrollView;
import com.vellania.battlenet.widget.number.NumberView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FinishDialog extends BaseDialog {
	/**
	 * Serves both as the log tag and as the monitor in captureView; because it is a string literal
	 * it is interned, so every FinishDialog instance locks the same object.
	 */
	private final String lockName = "FinishView";

    NumberView scoreNumber;
    private NumberView goldNumber;
    private TextView topHistoryView;
    private TextView baseScoreView;
    private TextView behaveScoreView;
    private View scoreShowView = null;
    /**
     * Screenshot of the score panel, captured once on the first share click and reused on later
     * share clicks until onComplete recycles it and clears the field.
     */
    Bitmap shareBitmap = null;

    
    boolean timerRunning = false; //定时器是否在执行计时
    
    /**
     * Created with the dialog; stopTimer and onDialogClosed cancel it and set it to null, and
     * startTimer builds a new one, because a cancelled Timer cannot schedule further tasks.
     */
    private Timer timer = new Timer(); // 计时器
    private TimerTask timerTask = null; // 任务
    int step; // 步长，分数大于9时取分数的九分之一
    int score; // 当前的分数
    /**
     * Read in onAttachedToWindow to choose between showing and hiding the animation; the return
     * click and onComplete both reset it to false.
     */
    boolean inProgress = false;
    /**
     * Receives the result and score runnables; a no-argument Handler is bound to the Looper of the
     * thread that constructs the dialog.
     */
    private Handler handler = new Handler();
    
    private LinearLayout playLayout;
    private ImageView returnButton;
    private ImageView returnText;
    private ImageView replayButton;
    private ImageView replayText;
    
    ImageView scoreFlag;
    AnimationSet animationSet;
    private FinishAdapter playerAdapter;
    private ListView playerList;

    /**
     * Message codes that startAnimation and stopAnimation send as empty messages to uiHandler.
     */
    int MSG_SHOW = 1;
    int MSG_HIDE = 2;
    
    ImageView topScoreBack;
    
    /**
     * Loaded lazily in applyLayout and reused afterwards, so later layout passes do not reload the
     * resource.
     */
    Animation finishAnimation = null;
    
    private Handler uiHandler = new AnimationHandler(this);

	public FinishDialog(Context context) {
		super(context, R.style.battlenet_homepage_style);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finish_layout);
        applyBackground(R.id.game_backgroud);
        // sendEmptyMessage only queues MSG_HIDE, so the handler processes it after onCreate
        // returns, by which point applyLayout has already found and sized the views.
        stopAnimation();
        applyLayout();
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	    // Because it runs on every attach, reattaching the dialog restores the show or hide state
	    // that matches inProgress.
	    if (inProgress) {
	        startAnimation();
	    } else {
	        stopAnimation();
	    }
	}
	/**
	 * Both branches find the same view ids and set their size and margins through ViewParamsUtils,
	 * with different numbers for each orientation. For any orientation value other than portrait
	 * or landscape, no view field is assigned, so showResult and the click handlers would
	 * dereference null fields.
	 */
	private void applyLayout() {
		// Orientation is taken from the stored GameConfig value, not from the dialog's current
		// Configuration, so it follows whatever the game recorded.
		int orientation = GameConfig.getInstance().screen_orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            RelativeLayout layout = (RelativeLayout)findViewById(R.id.rel_finish);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)layout.getLayoutParams();
            layoutParams = ViewParamsUtils.applyFrameMargins(layoutParams,
                    960f, 640f,
                    0f,0f,0f,0f);
            layout.setLayoutParams(layoutParams);
            
            scoreShowView = findViewById(R.id.finish_score_show);
            ImageView titleImage = (ImageView)findViewById(R.id.score_title_un);
            RelativeLayout.LayoutParams params = null;
            params = ViewParamsUtils.applyFrameMargins(params,
                    543f, 171f,
                    16f,36f,0f,0f);
            titleImage.setLayoutParams(params);
            
            // 459 400
            ImageView scoreBg = (ImageView)findViewById(R.id.rl_score_bg_un);
            params = null;
            params = ViewParamsUtils.applyFrameMargins(params,
                    459f, 400f,
                    57f,100f,20f,0f);
            scoreBg.setLayoutParams(params);
            
            topHistoryView = (TextView)findViewById(R.id.tv_topinhiatory);
            params = null;
            params = ViewParamsUtils.applyFrameMargins(params,
            		245f, 40f,
                    163f, 150f, 106f, 0f);
            topHistoryView.setLayoutParams(params);
            
            // In portrait the score NumberView keeps the layout params from XML; only the
            // landscape branch resizes it.
            scoreNumber = (NumberView)findViewById(R.id.tv_finish_score_num);
            
            ImageView logo = (ImageView)findViewById(R.id.iv_un);
            params = (RelativeLayout.LayoutParams) logo.getLayoutParams();
            params = ViewParamsUtils.applyFrameMargins(params,
            		367f, 132f,
                    45f, 0f, 0f, 52f);
            logo.setLayoutParams(params);
            
            topScoreBack = (ImageView)findViewById(R.id.finish_top_score_backiv);
            FrameLayout.LayoutParams layParm = (FrameLayout.LayoutParams)topScoreBack.getLayoutParams();
            layParm = ViewParamsUtils.applyFrameMargins(layParm, 800f, 800f, 
            		0f, 0f, 0f, 20f);
            topScoreBack.setLayoutParams(layParm);
            // The portrait branch also resizes topScoreBack before the animation is loaded; the
            // landscape branch only looks the view up.
            if(null == finishAnimation )
            	finishAnimation = AnimationUtils.loadAnimation(context, R.anim.finish_animation);
            
            RelativeLayout singlePlayerLayout = (RelativeLayout)findViewById(R.id.rl_single_player);
            params = (RelativeLayout.LayoutParams)singlePlayerLayout.getLayoutParams();
            params = ViewParamsUtils.applyFrameMargins(params,
                    0f, 0f,
                    30f, 155f, 0f, 0f);
            singlePlayerLayout.setLayoutParams(params);
            
            returnButton = (ImageView)findViewById(R.id.btn_finish_return);
            params = (RelativeLayout.LayoutParams)returnButton.getLayoutParams();
            params = ViewParamsUtils.applyFrameMargins(params,
                    292f, 100f,
                    143f, 14f,0f,20f);
            returnButton.setLayoutParams(params);
            returnButton.setOnClickListener(this);
            
            returnText = (ImageView)findViewById(R.id.btn_finish_return_text);
            params = (RelativeLayout.LayoutParams)returnText.getLayoutParams();
            params = ViewParamsUtils.applyFrameMargins(params,
                    204f,50f,
                    44f,25f,0f,0f);
            returnText.setLayoutParams(params);
            
            replayButton = (ImageView)findViewById(R.id.btn_replay);
            params = (RelativeLayout.LayoutParams)replayButton.getLayoutParams();
            params = ViewParamsUtils.applyFrameMargins(params,
                    292f, 100f,
                    0f, 14f, 143f, 20f);
            replayButton.setLayoutParams(params);
            replayButton.setOnClickListener(this);
            
            replayText = (ImageView)findViewById(R.id.btn_replay_text);
            params = (RelativeLayout.LayoutParams)replayText.getLayoutParams();
            params = ViewParamsUtils.applyFrameMargins(params,
            		164f,50f,
                    64f,25f,0f,0f);
          
            replayText.setLayoutParams(params);


            // In portrait lv_playwith is a ListView that the adapter fills. In the landscape
            // layout the same id is a BouncyHScrollView, which is why showResult adds the rows to
            // playLayout by hand there.
            playerList = (ListView)findViewById(R.id.lv_playwith);
            playerList.setSelector(R.drawable.listitem_noyellowcolor);
            params = (RelativeLayout.LayoutParams)playerList.getLayoutParams();
            params = ViewParamsUtils.applyFrameMargins(params,
            		364f, 408f, 
                    50f, 73f, 0f, 0f);
            playerList.setLayoutParams(params);
            
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.rl_gold_view);
            RelativeLayout.LayoutParams lparams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
            lparams = ViewParamsUtils.applyFrameMargins(lparams,
            		150f, 150f,
            		0f, 0f, -35f, 10f);
       
            linearLayout.setLayoutParams(lparams);
            ImageView goldIcon = (ImageView)findViewById(R.id.iv_gold_icon);
            LinearLayout.LayoutParams goldIconParams = null;
            goldIconParams = ViewParamsUtils.applyFrameMargins(goldIconParams,
            		50f, 50f,
            		0f, 23f, 0f, 0f);
            goldIcon.setLayoutParams(goldIconParams);
            
            scoreFlag = (ImageView)findViewById(R.id.iv_scoreflag);
            params = (RelativeLayout.LayoutParams)scoreFlag.getLayoutParams();
            params = ViewParamsUtils.applyFrameMargins(params,
            		154f, 154f,
                    16f,64f,0f,0f);
            scoreFlag.setLayoutParams(params);
			
            // goldNumber is assigned only when gold is not hidden, so any later use of it must
            // check goldhideMode the same way showResult does.
            if( GameConfig.getInstance().goldhideMode ){
            	findViewById(R.id.rl_gold_view).setVisibility(View.GONE);
            }else{
            	goldNumber = (NumberView)findViewById(R.id.tv_finish_gold_num);            
            }
            
            baseScoreView = (TextView)findViewById(R.id.tv_base_score);
            params = (RelativeLayout.LayoutParams)baseScoreView.getLayoutParams();
            params = ViewParamsUtils.applyFrameMargins(params,
        			0f,0f,
        			20f,20f,20f,0f);
            baseScoreView.setLayoutParams(params);
            
            behaveScoreView  = (TextView)findViewById(R.id.tv_behave_score);
            params = (RelativeLayout.LayoutParams)behaveScoreView.getLayoutParams();
            params = ViewParamsUtils.applyFrameMargins(params,
        			0f,0f,
        			20f,0f,20f,20f);
           behaveScoreView.setLayoutParams(params);
            
            playerAdapter = new FinishAdapter();
            // The orientation check repeats the branch condition and is always true here; only
            // portrait attaches the adapter to a list view.
            if(GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_PORTRAIT)
            	playerList.setAdapter(playerAdapter);
            // The combined effect runs for one second, fading from half to full opacity while
            // shrinking from double size to normal around the view centre; AnimationSet(true)
            // makes both animations share one interpolator.
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f,1.0f);           
            alphaAnimation.setRepeatCount(0);  
            alphaAnimation.setDuration(1000);
            ScaleAnimation scaleAnimation = new ScaleAnimation(2f, 1f, 2f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setRepeatCount(0);
            scaleAnimation.setDuration(1000);
            animationSet = new AnimationSet(true);
            animationSet.addAnimation(alphaAnimation);
            animationSet.addAnimation(scaleAnimation);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            scoreShowView = findViewById(R.id.finish_score_show);
            ImageView titleImage = (ImageView)findViewById(R.id.score_title_un);
            RelativeLayout.LayoutParams params = null;
            params = ViewParamsUtils.applyFrameMargins(params,
                    602f, 188f,
                    19f, 50f, 19f, 0f);
            titleImage.setLayoutParams(params);
            
            ImageView scoreBg = (ImageView)findViewById(R.id.rl_score_bg_un);
            params = null;
            params = ViewParamsUtils.applyFrameMargins(params,
                    500f, 438f,
                    70f, 122f, 70f, 30f);
            scoreBg.setLayoutParams(params);
            topHistoryView = (TextView)findViewById(R.id.tv_topinhiatory);
            params = null;
            params = ViewParamsUtils.applyFrameMargins(params,
            		280f, 48f,
                    180f, 178f, 180f, 0f);
            topHistoryView.setLayoutParams(params);
            
            scoreNumber = (NumberView)findViewById(R.id.tv_finish_score_num);
            params = ViewParamsUtils.applyFrameMargins(
            		(RelativeLayout.LayoutParams) scoreNumber.getLayoutParams(),
            		416f, 87f,
            		112f, 20f, 112f, 25f);
            scoreNumber.setLayoutParams(params);
            
            ImageView logo = (ImageView)findViewById(R.id.iv_un);
            params = (RelativeLayout.LayoutParams) logo.getLayoutParams();
            params = ViewParamsUtils.applyFrameMargins(params,
            		416f, 155f,
            		112f, 0f, 112f, 0f);
            logo.setLayoutParams(params);
            
            topScoreBack = (ImageView)findViewById(R.id.finish_top_score_backiv);
            if( null == finishAnimation )
            	finishAnimation = AnimationUtils.loadAnimation(context, R.anim.finish_animation);
            
            RelativeLayout singlePlayerLayout = (RelativeLayout)findViewById(R.id.rl_single_player);
            params = (RelativeLayout.LayoutParams)singlePlayerLayout.getLayoutParams();
            params = ViewParamsUtils.applyFrameMargins(params,
                    0f, 0f,
                    47f, 0f, 47f, 0f);
            singlePlayerLayout.setLayoutParams(params);
            
            returnButton = (ImageView)findViewById(R.id.btn_finish_return);
            params = (RelativeLayout.LayoutParams)returnButton.getLayoutParams();
            params = ViewParamsUtils.applyFrameMargins(params,
                    292f, 100f,
                    20f, 14f, 3f, 50f);
            returnButton.setLayoutParams(params); 
            returnButton.setOnClickListener(this);
            
            returnText = (ImageView)findViewById(R.id.btn_finish_return_text);
            params = (RelativeLayout.LayoutParams)returnText.getLayoutParams();
            params = ViewParamsUtils.applyFrameMargins(params,
                    204f,50f,
                    44f,25f,0f,0f);
            returnText.setLayoutParams(params);

            
            replayButton = (ImageView)findViewById(R.id.btn_replay);
            params = (RelativeLayout.LayoutParams)replayButton.getLayoutParams();
            params = ViewParamsUtils.applyFrameMargins(params,
                    292f, 100f,
                    3f, 14f, 20f, 50f);
            replayButton.setLayoutParams(params);
            replayButton.setOnClickListener(this);
            
            replayText = (ImageView)findViewById(R.id.btn_replay_text);
            params = (RelativeLayout.LayoutParams)replayText.getLayoutParams();
            params = ViewParamsUtils.applyFrameMargins(params,
            		164f,50f,
                    64f,25f,0f,0f);
            replayText.setLayoutParams(params);
            
              // This local variable shadows the playerList field, so the field stays null in
              // landscape and only the portrait ListView is ever stored in it.
              BouncyHScrollView playerList = (BouncyHScrollView)findViewById(R.id.lv_playwith);
              params = (RelativeLayout.LayoutParams)playerList.getLayoutParams();
              params = ViewParamsUtils.applyFrameMargins(params,
            		  546f, 250f,
            		  47f, 0f, 47f, 0f);
              playerList.setLayoutParams(params);
            
            playLayout = (LinearLayout)findViewById(R.id.ll_play);
            
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.rl_gold_view);
            RelativeLayout.LayoutParams lparams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
            lparams = ViewParamsUtils.applyFrameMargins(lparams,
            		150f, 150f,
            		0f, 0f, 35f, 10f);
            linearLayout.setLayoutParams(lparams);
            ImageView goldIcon = (ImageView)findViewById(R.id.iv_gold_icon);
            LinearLayout.LayoutParams goldIconParams = null;
            goldIconParams = ViewParamsUtils.applyFrameMargins(goldIconParams,
            		50f, 50f,
            		0f, 23f, 0f, 0f);
            goldIcon.setLayoutParams(goldIconParams);
            
            scoreFlag = (ImageView)findViewById(R.id.iv_scoreflag);
            params = (RelativeLayout.LayoutParams)scoreFlag.getLayoutParams();
            params = ViewParamsUtils.applyFrameMargins(params,
            		154f, 154f,
                    16f,64f,0f,0f);
            scoreFlag.setLayoutParams(params);
            
            if( GameConfig.getInstance().goldhideMode ){
            	findViewById(R.id.rl_gold_view).setVisibility(View.GONE);
            }else{
            	goldNumber = (NumberView)findViewById(R.id.tv_finish_gold_num);            
            }

            baseScoreView = (TextView)findViewById(R.id.tv_base_score);
            params = (RelativeLayout.LayoutParams)baseScoreView.getLayoutParams();
            params = ViewParamsUtils.applyFrameMargins(params,
        			0f,0f,
        			20f,20f,20f,0f);
            baseScoreView.setLayoutParams(params);
            
            behaveScoreView  = (TextView)findViewById(R.id.tv_behave_score);
            params = (RelativeLayout.LayoutParams)behaveScoreView.getLayoutParams();
            params = ViewParamsUtils.applyFrameMargins(params,
        			0f,0f,
        			20f,0f,20f,20f);
           behaveScoreView.setLayoutParams(params);
            
            // The adapter is created but not attached to a view; in landscape showResult asks it
            // for row views and adds them to playLayout directly.
            playerAdapter = new FinishAdapter();
            
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f,1.0f);           
            alphaAnimation.setRepeatCount(0);  
            alphaAnimation.setDuration(1000);
            ScaleAnimation scaleAnimation = new ScaleAnimation(2f, 1f, 2f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setRepeatCount(0);
            scaleAnimation.setDuration(1000);
            animationSet = new AnimationSet(true);
            animationSet.addAnimation(alphaAnimation);
            animationSet.addAnimation(scaleAnimation);
        } 
		
	}

	/**
	 * Only queues the message; AnimationHandler performs the actual change later on uiHandler's
	 * thread.
	 */
	public void startAnimation() {
        uiHandler.sendEmptyMessage(MSG_SHOW);
    }

    public void stopAnimation() {
        uiHandler.sendEmptyMessage(MSG_HIDE);
    }


	/**
	 * Requires items to be non-null and applyLayout to have run in portrait or landscape. The
	 * method is split into three phases: it first chooses the single-player or ranking layout,
	 * then picks one of four record outcomes, and finally sets the texts, gold and score digit
	 * images.
	 */
	public void showResult(int score, String baseScore, String behaveScore, int gold,
			List<ExtendedCacheRecord> items) {
        this.score = score;

        // 多个用户的排名
        if (items.size() > 1) {
        	// With two or more entries the ranking replaces the single-player panel and the
        	// xingxing1 and xingxing2 views; with zero or one entry the list is made invisible but
        	// still takes up its space.
        	findViewById(R.id.rl_single_player).setVisibility(View.GONE);
        	findViewById(R.id.xingxing1).setVisibility(View.GONE);
        	findViewById(R.id.xingxing2).setVisibility(View.GONE);
        	findViewById(R.id.lv_playwith).setVisibility(View.VISIBLE);
        	playerAdapter.setItems(items, getContext());
            // Old rows are removed before new ones are added, so a repeated call rebuilds the row
            // with the new items rather than adding to it; getView is passed null for both the
            // recycled view and the parent.
            if (GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (playLayout.getChildCount() > 0) {
                    playLayout.removeAllViews();
                }
                for (int i = 0; i < playerAdapter.getCount(); i++) {                    
                    playLayout.addView(playerAdapter.getView(i, null, null));
                }
            }
        } else {
        	findViewById(R.id.lv_playwith).setVisibility(View.INVISIBLE);
        	findViewById(R.id.rl_single_player).setVisibility(View.VISIBLE);
        	findViewById(R.id.xingxing1).setVisibility(View.VISIBLE);
        	findViewById(R.id.xingxing2).setVisibility(View.VISIBLE);        	
        }

        String topScoresFmt;
        // The saved record for the level keyed by GameStats.baseValue supplies top and bottom, and
        // a null result is treated as having no earlier record.
        Bounds best = UserInfoDao.getInstance(getContext()).getLevelRecord(GameStats.baseValue);
        if (best != null) {
        	topScoresFmt = TimeUtils.formatString(getContext(), R.string.top_in_history, best.top+"");
            // The checks run in order, so a score above top never reaches the bottom test. Example
            // with top 500 and bottom 200: 600 takes the first branch, 300 the second, 150 takes
            // the third only if there are at least two items and the current user is first, and
            // otherwise 150 takes the last.
            if (score > best.top) {
            	ChallengeManager.getInstance(null).setRankChanged(getContext(), true);
            	topScoresFmt = TimeUtils.formatString(getContext(), R.string.top_in_history, score+"");
                // Both this branch and the first-entry branch store the score in the first and
                // last record positions, while the bottom-only branch passes -1 in the first.
                UserInfoDao.getInstance(getContext()).saveLevelRecord(GameStats.baseValue, score, -1, score);
                // A true tag makes the next replay click follow the share path in onViewClick
                // instead of restarting.
                replayButton.setTag(true);
                replayText.setBackgroundResource(R.drawable.general_text_share_flaunt);
                
                scoreFlag.setVisibility(View.VISIBLE);
                scoreFlag.setImageResource(R.drawable.resultpage_history_highest_icon);
                
            	    if (handler == null) {
                    handler = new Handler();
                }
                handler.post(new ShowFinishRunnable(this));
                
            } else if (score > best.bottom) {
            	// Beating bottom but not top still marks the rank as changed and saves the score,
            	// but it shows a different icon and posts ShowFinishAnimRunnable instead.
            	ChallengeManager.getInstance(null).setRankChanged(getContext(), true);
                UserInfoDao.getInstance(getContext()).saveLevelRecord(GameStats.baseValue, -1, -1, score);
                replayButton.setTag(true);
                replayText.setBackgroundResource(R.drawable.general_text_share_flaunt);
                scoreFlag.setVisibility(View.VISIBLE);
                scoreFlag.setImageResource(R.drawable.resultpage_this_week_highest_icon);
                
                if (handler == null) {
                    handler = new Handler();
                }
            		handler.post(new ShowFinishAnimRunnable(this));
            } else if (items.size() > 1 && items.get(0).userKey.equals(AccountInfo.userKey)) {
                replayButton.setTag(true);
                replayText.setBackgroundResource(R.drawable.general_text_share_flaunt);
                scoreFlag.setVisibility(View.GONE);
                if (handler == null) {
                    handler = new Handler();
                }
                handler.post(new ShowFinishNoAnimRunnable(this));
            } else {
                // A false tag sends the next replay click to the network and power checks and
                // shows the restart label.
                replayButton.setTag(false);
                replayText.setBackgroundResource(R.drawable.general_text_restart);
                scoreFlag.setVisibility(View.GONE);
                if (handler == null) {
                    handler = new Handler();
                }
                handler.post(new HideFinishRunnable(this));
            }
        } else { // 第一次进入情况
        	// With no saved record, the score becomes both the displayed best and the stored
        	// record, and the result is handled like a new history best.
        	topScoresFmt = TimeUtils.formatString(getContext(), R.string.top_in_history, score+"");
        	ChallengeManager.getInstance(null).setRankChanged(getContext(), true);
            UserInfoDao.getInstance(getContext()).saveLevelRecord(GameStats.baseValue, score, -1, score);
            replayButton.setTag(true);
        	replayText.setBackgroundResource(R.drawable.general_text_share_flaunt);
            scoreFlag.setVisibility(View.VISIBLE);
            scoreFlag.setImageResource(R.drawable.resultpage_history_highest_icon);
            if (handler == null) {
                handler = new Handler();
            }
            handler.post(new ReplayFinishRunnable(this));

        }
        
    

        // Characters from index 5 to the end of the formatted text get the history-score colour;
        // the formatted string must have at least 5 characters, since setSpan rejects a start
        // index past the end.
        SpannableStringBuilder style=new SpannableStringBuilder(topScoresFmt);   
        style.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.finish_history_score)),5,topScoresFmt.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);   
        style.setSpan(0x01,5,topScoresFmt.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE); 
        topHistoryView.setText(style);        
        // Digit images are loaded here on each call, before startTimer or animateScore write a
        // value into scoreNumber.
        scoreNumber.initNumberBit(R.raw.resultpage_number_result);
        
        // Both orientation branches load the same digit resource; gold is set only when goldNumber
        // was found in applyLayout.
        if( !GameConfig.getInstance().goldhideMode ){
        	if(GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_PORTRAIT){
        		goldNumber.initNumberBit(R.raw.store_page_number_buy_number);
        	}else{
        		goldNumber.initNumberBit(R.raw.store_page_number_buy_number);
        	}
        	goldNumber.setNumber(gold);
        }
        // A null text hides its view, and nothing in this class makes it visible again, so a later
        // call with text keeps it hidden.
        if(baseScore!=null)
        	baseScoreView.setText(baseScore);
        else{
        	baseScoreView.setVisibility(View.GONE);
        }
        
        if(behaveScore!=null){
        	behaveScoreView.setText(behaveScore);
        }else{
        	behaveScoreView.setVisibility(View.GONE);
        }
        
    }

    /**
     * Fixes the increment before counting starts: score 100 gives step 11 (100/9 in integer
     * division), and score 7 gives step 7, so small scores are reached in a single step.
     */
    final void startTimer() { // 开始计时
    	timerRunning = false;
        if (score > 9) {
            step = score / 9;
        } else {
            step = score;
        }

        // stopTimer and onDialogClosed leave timer null, so a new Timer is created here before
        // scheduling.
        if (timer == null) {
            timer = new Timer();
        } 
        // A task is scheduled only when none is pending; it starts after 1 ms and repeats every
        // 130 ms. If a task already exists, the method schedules nothing and sets timerRunning to
        // true.
        if(null==timerTask){
        	timerTask = new CountUpTimerTask(this);
        	timer.schedule(timerTask, 1, 130);
        }else{
        	timerRunning = true;
        }
    }

    /**
     * Posts the final score first, so the display shows the full value even if counting stopped
     * partway. It then cancels the task and the timer and sets both to null, so the next
     * startTimer starts from a clean state.
     */
    protected void stopTimer() {
    	animateScore(score);
        try {
            if (timerTask != null) {
                timerTask.cancel();
            }
            timerTask = null;
        } catch (Exception e) {

        }

        try {
            if (timer != null) {
                timer.cancel();
            }
            // Setting the field to null matters because a cancelled Timer throws if it is
            // scheduled again; startTimer checks for null and creates a new one.
            timer = null;
        } catch (Exception e) {

        }
    }
    
    /**
     * Score changes go through the handler as SetScoreRunnable posts rather than being set
     * directly, so they are queued in the order they were posted.
     */
    void animateScore(int value) {
        if (handler == null) {
            handler = new Handler();
        }
        handler.post(new SetScoreRunnable(this, value));
    }

	@Override
	public void onViewClick(View view) {
		// Clicks are handled only while countdownRunning is true. It is cleared at once, so a
		// second click before it is set again is ignored; the return, inactive-share and
		// network-error paths set it back to true.
		if (ChallengeManager.getInstance(null).countdownRunning) {
            ChallengeManager.getInstance(null).countdownRunning = false;
            if (view.getId() == R.id.btn_finish_return) { // 返回按钮
            	ChallengeManager.getInstance(null).countdownRunning = true;
            	BattleNetApi.BnInitEngine(null).finishBackup();
            	inProgress = false;
            } else if (view.getId() == R.id.btn_replay) {
                // The tag is the Boolean that showResult sets. A click before showResult has run
                // would unbox null and throw.
                boolean shared = (Boolean) view.getTag();
                //visitor mode
                if (shared) {
                    // loginFrom values 4 and 5 take the visitor path: a message is shown and
                    // nothing is shared.
                    if (AccountInfo.loginFrom == 4 || AccountInfo.loginFrom == 5) {
                    	com.vellania.bn.dialog.flow.DialogManager.getInstance().showMessageDialog(context, R.string.visitor_mode_share);
                        return;
                    }
                    // Sharing needs timerRunning to be true, which startTimer sets only when it
                    // finds a task still pending. Otherwise the click only restores the gate flag.
                    if (timerRunning) {
                        stopTimer();
                        if (scoreShowView == null) {
                            scoreShowView = findViewById(R.id.finish_score_show);
                        }
                        // The screenshot is taken only once and then reused, so every share from
                        // this dialog sends the same picture until onComplete clears it.
                        if(shareBitmap==null){
                        	shareBitmap = captureView(scoreShowView);
                        }      

                        DialogManager.getInstance(null).showShareDialog(shareBitmap, score);
                        
                    } else {
                    	ChallengeManager.getInstance(null).countdownRunning = true;
                    }
                } else { // 重玩， 判断网络情况
                	// Restarting needs a network connection and positive GameStats.power. Scores
                	// are submitted before deletePower is called, and EmptyShareListener receives
                	// its callback.
                	if( NetworkUtils.isNetworkAvailable(context) ){
                		if(GameStats.power > 0){                		
	                		ChallengeManager.getInstance(null).submitScores();
	                		PowerManager.getInstance().deletePower(context, new EmptyShareListener(this));
                		}else{
                			
                			com.vellania.bn.dialog.flow.DialogManager.getInstance().showNoPowerDialog(context);
                		}
                		
                	}else{
                    	// 提示网络错误
                    	ChallengeManager.getInstance(null).countdownRunning = true;
                    	com.vellania.bn.dialog.flow.DialogManager.getInstance().showNetworkErrorDialog(context);
                    }
                }
            }
        }
	}
	
	
	
	/**
	 * Locks the interned lockName string while drawing the view. It measures the view with
	 * UNSPECIFIED specs so it takes its natural size, lays it out at the origin and copies the
	 * drawing cache into a new bitmap before turning the cache off.
	 */
	private Bitmap captureView(View v) {
        synchronized (lockName) {
            v.setDrawingCacheEnabled(true);

            // UNSPECIFIED with size 0 places no limit on width or height, so the capture matches
            // the content's own size rather than the window.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            v.measure(widthSpec, heightSpec);
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            v.buildDrawingCache();
            // The drawing cache is copied so the returned bitmap stays valid after
            // setDrawingCacheEnabled(false) releases the cache.
            Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());
            bitmap = compressBitmap(bitmap);
            v.setDrawingCacheEnabled(false);
            return bitmap;
        }
    }
	
	/**
	 * Encodes the bitmap to PNG in memory and measures the size. At 140 KiB or less the source
	 * bitmap is returned unchanged; above that it re-encodes with a smaller quality argument and
	 * decodes the bytes back using the options below.
	 */
	private Bitmap compressBitmap(Bitmap src) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opts.inPurgeable = true;
        opts.inInputShareable = true;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        src.compress(Bitmap.CompressFormat.PNG, 80, baos);
        // Integer division gives whole KiB, so 1500 bytes count as 1, and anything below 1024
        // bytes counts as 0, which never reaches the branch that divides by size.
        int size = baos.toByteArray().length / 1024;

        Logger.log(lockName, "size"+size);

        // 超过140k时降低质量重新压缩
        if (size > 140) {
            // The quality argument falls as the size grows: 200 KiB gives 10000/200 = 50, 141 KiB
            // gives 70, and 1000 KiB gives 10.
            int scale = 10000/size;
            Logger.log(lockName, "scale"+scale);

            baos.reset();
            src.compress(Bitmap.CompressFormat.PNG, scale, baos);
            ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
            // The decoded bitmap replaces src; the first bitmap is not recycled here.
            src = BitmapFactory.decodeStream(bais, null, opts);

        }
        return src;
    }

	@Override
	public boolean onComplete() {
        // Recycles the cached screenshot only if it has not been recycled already, and clears the
        // field in both cases, so the next share click captures a fresh image.
        if (shareBitmap != null && ! shareBitmap.isRecycled()) {
            shareBitmap.recycle();
            shareBitmap = null;
        } else if (shareBitmap != null) {
            shareBitmap = null;
        }
        // Does the same as the return-button click: calls finishBackup and clears inProgress.
        BattleNetApi.BnInitEngine(null).finishBackup();
        inProgress = false;
		return true;
	}

	/**
	 * Cancels counting exactly as stopTimer does but posts no final score. It also drops
	 * scoreShowView, which the share path looks up again if it finds null.
	 */
	@Override
	public void onDialogClosed(DialogInterface dialog) {
		try {
            if (timerTask != null) {
                timerTask.cancel();
            }
            timerTask = null;
        } catch (Exception e) {

        }
        try {
            if (timer != null) {
                timer.cancel();
            }
            timer = null;
        } catch (Exception e) {
        }
        // Clearing it makes the next share click call findViewById again instead of using a view
        // from the closed dialog.
        scoreShowView = null;
	}

}
