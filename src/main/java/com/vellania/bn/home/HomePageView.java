/*
 * Home screen dialog that builds an orientation-specific layout in onCreate and hosts a
 * single-player RankHomeView or a multi-player ChallengeView inside contentView. Single mode is
 * attached first. switchMode lazily creates the other view through showPage, swaps visibility and
 * then updates the buttons. onShow registers a game-info listener and the home listener, and
 * onDialogClosed removes both, so outside updates reach the page only while it is open. Game-info
 * changes arrive as handler messages, and HomeViewManager calls go through StarStateListener,
 * which rewrites startGameText.
 */
package com.vellania.bn.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vellania.battlenet.R;
import com.vellania.battlenet.ChallengeManager;
import com.vellania.battlenet.account.AccountInfo;
import com.vellania.bn.dialog.DialogManager;
import com.vellania.bn.dialog.GoldDiamondDialog;
import com.vellania.bn.dialog.ViewParamsUtils;
import com.vellania.bn.challenge.ChallengeView;
import com.vellania.bn.rank.RankHomeView;
import com.vellania.bn.gameinfo.GameConfig;
import com.vellania.bn.gameinfo.GameInfoListener;
import com.vellania.bn.gameinfo.GameInfoListenerHub;
import com.vellania.bn.gameinfo.GameStats;
import com.vellania.bn.utils.NetworkUtils;
import com.vellania.battlenet.widget.number.PowerTimeManager;
import com.vellania.battlenet.widget.number.PowerWidget;

/**
 * Home screen dialog. Layout depends on GameConfig screen_orientation (only portrait and landscape are handled)
 * and on multiplayerMode.
 */
public class HomePageView extends GoldDiamondDialog {

	protected final String TAG = "HomePageView";

	/**
	 * Values for currentMode and for showPage's argument. They share 0 and 1 with MSG_SINGLE and
	 * MSG_MULTI but are compared separately.
	 */
	private final int MODE_SINGLE = 0;
	private final int MODE_MULTI = 1;
	
	/**
	 * Codes matching the literal what values that HomeGameInfoHandler posts and HomeMessageHandler
	 * tests; those classes use the numbers directly, not these fields.
	 */
	private final int MSG_RESET = 6;
	private final int MSG_SINGLE = 0;
	private final int MSG_MULTI = 1;
	

	protected Activity activity;
	/**
	 * Assigned only in the portrait branch of layoutWidgets and stays null in landscape, which is
	 * why onShow checks it before use.
	 */
	private PowerWidget powerWidget = null;
	/**
	 * Parent that showPage attaches content views to. It is looked up in both orientation branches
	 * of layoutWidgets, which must run before showPage.
	 */
	private FrameLayout contentView;
	
	private ImageView startGameButton;
	private ImageView challengeButton;
	private ImageView turnToRankButton;
	/**
	 * Package-private because StarStateListener swaps its drawable. Portrait code sets it with
	 * setImageResource and landscape code with setBackgroundResource.
	 */
	ImageView startGameText;
	private ImageView challengeText;
	private ImageView turnToRankText;
	
	private ImageView inviteAnim= null;
	
	/**
	 * Both views are created on demand by showPage and never detached. The challenge view is null
	 * until multi mode is first shown. HomeMessageHandler reads both fields.
	 */
	RankHomeView singlePlayerView;
	ChallengeView multiPlayerView;
	
	/**
	 * Starts as single because onCreate calls showPage directly, which does not set this field;
	 * only switchMode updates it.
	 */
	private int currentMode = MODE_SINGLE;
	
	/**
	 * Each page creates its own listener objects once and registers them in onShow. The
	 * no-argument Handler binds to the looper of the thread that constructs the page, so posted
	 * messages are handled there.
	 */
	private GameInfoListener gameInfoListener = new HomeGameInfoHandler(this);
    private HomeListener homeListener = new StarStateListener(this);
    Handler handler = new HomeMessageHandler(this);
	
	public HomePageView(Activity activity) {
		super(activity,R.style.battlenet_homepage_style);
		this.activity = activity;
	}
	
	/**
	 * Lets the dialog process the event, then forwards the same event to the activity beneath. It
	 * always reports the event as unconsumed, whatever either call returned.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
        super.dispatchTouchEvent(ev);
        activity.dispatchTouchEvent(ev); 
        return false; 
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.home_a_layout);
		
		// Order matters: layoutWidgets must find contentView before showPage attaches the first
		// content view to it.
		layoutHomepage();
		layoutWidgets();
		showPage(MODE_SINGLE);
	}

	/**
	 * Looks up each widget, gives it fixed figures through ViewParamsUtils.applyFrameMargins and
	 * wires clicks to this dialog. Portrait and landscape use different figures for the same ids,
	 * and landscape also sets up a footer of four icon buttons.
	 */
	private void layoutWidgets(){
	    
	    if(GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_PORTRAIT){	        
	    	 powerWidget = (PowerWidget)findViewById(R.id.rl_power);
		     // The params cast must match the parent layout's type (LinearLayout here,
		     // RelativeLayout for the buttons) or getLayoutParams throws ClassCastException.
		     powerWidget.setLayoutParams(ViewParamsUtils.applyFrameMargins((LinearLayout.LayoutParams)powerWidget.getLayoutParams(), 440f,70f, 6f, 9f, 0f, 0f));
		     powerWidget.setOnClickListener(this);
		    powerWidget.setPowerSize(GameStats.power);
		    
		    contentView = (FrameLayout)findViewById(R.id.mainview_content);
		    contentView.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams)contentView.getLayoutParams(), 529f, 554f, 0f, 0f, 0f, 0f));
		    
		    startGameButton = (ImageView)findViewById(R.id.btn_startgame);
		    startGameButton.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams)startGameButton.getLayoutParams(), 211f, 80f,211f, 0f, 0f, 0f));
		    startGameButton.setOnClickListener(this);
	       startGameText = (ImageView)findViewById(R.id.btn_startgame_text);
	       startGameText.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams)startGameText.getLayoutParams(), 141f, 40f,0f, 0f, 0f, 0f));
		    challengeButton = (ImageView)findViewById(R.id.btn_challenge);
		    challengeButton.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams)challengeButton.getLayoutParams(), 211f, 80f,0f, 0f, 0f, 0f));
		    challengeButton.setOnClickListener(this);
		    challengeText = (ImageView)findViewById(R.id.btn_challenge_text);
		    challengeText.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams)challengeText.getLayoutParams(), 141f, 40f,0f, 0f, 0f, 0f));
		    turnToRankButton = (ImageView)findViewById(R.id.btn_turntorank);
		    turnToRankButton.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams)turnToRankButton.getLayoutParams(), 211f, 80f, 0f, 0f, 0f, 0f));
		    turnToRankButton.setOnClickListener(this);
		    turnToRankText = (ImageView)findViewById(R.id.btn_turntorank_text);
		    turnToRankText.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams)turnToRankText.getLayoutParams(), 168f, 42f, 0f, 0f, 0f, 0f));
		    
		    // Without multiplayer, only the start button remains. It is re-laid out with larger
		    // figures, the other buttons and texts go GONE so they take no space, and the text
		    // shows the start-game image.
		    if(!GameConfig.getInstance().multiplayerMode) {
		        startGameButton.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams)startGameButton.getLayoutParams(), 292f, 100f,50f, 0f, 0f, 0f));
		        startGameButton.setVisibility(View.VISIBLE);
		        challengeButton.setVisibility(View.GONE);
		        turnToRankButton.setVisibility(View.GONE);
		        startGameText.setVisibility(View.VISIBLE);
		        challengeText.setVisibility(View.GONE);
		        turnToRankText.setVisibility(View.GONE);
		        startGameText.setImageResource(R.drawable.general_text_star_game);
		    }
	    }else if(GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_LANDSCAPE){
	        
            RelativeLayout  nearbyIconButton = (RelativeLayout)findViewById(R.id.rl_btn_nearby);
            nearbyIconButton.setLayoutParams(ViewParamsUtils.applyFrameMargins((LinearLayout.LayoutParams)null, 102f, 102f,30f, 8f, 50f, 10f));
            RelativeLayout  inviteIconButton = (RelativeLayout)findViewById(R.id.rl_btn_invite);
            inviteIconButton.setLayoutParams(ViewParamsUtils.applyFrameMargins((LinearLayout.LayoutParams)null, 102f, 102f,0f, 8f, 50f, 10f));
            inviteAnim = (ImageView)findViewById(R.id.im_invite_anim);
            // Starts the invite icon's frame animation once. The cast requires the drawable set
            // from main_invite_anim_list to be an AnimationDrawable.
            inviteAnim.setImageResource(R.anim.main_invite_anim_list);
    	    AnimationDrawable animationDrawable = (AnimationDrawable) inviteAnim.getDrawable();
            animationDrawable.start();
            RelativeLayout  settingIconButton = (RelativeLayout)findViewById(R.id.rl_btn_setting);
            settingIconButton.setLayoutParams(ViewParamsUtils.applyFrameMargins((LinearLayout.LayoutParams)null, 102f, 102f,0f, 8f, 50f, 10f));
            RelativeLayout  bngameIconButton = (RelativeLayout)findViewById(R.id.rl_btn_bngame);
            bngameIconButton.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams)bngameIconButton.getLayoutParams(), 102f, 102f,30f, 8f, 50f, 10f));
            
            ImageView nearbyIcon = (ImageView)findViewById(R.id.iv_nearby_un);
            ImageView inviteIcon = (ImageView)findViewById(R.id.iv_invite_friend_un);
            ImageView settingIcon = (ImageView)findViewById(R.id.iv_setting_un);
            ImageView bngameIcon = (ImageView)findViewById(R.id.iv_bngame_un);
            nearbyIcon.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams)nearbyIcon.getLayoutParams(), 66f, 65f,0f, 0f, 0f, 0f));
            inviteIcon.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams)inviteIcon.getLayoutParams(), 66f, 65f,0f, 0f, 0f, 0f));
            settingIcon.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams)settingIcon.getLayoutParams(), 66f, 65f,0f, 0f, 0f, 0f));
            bngameIcon.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams)bngameIcon.getLayoutParams(), 66f, 65f,0f, 0f, 0f, 0f));
            
            ImageView nearbyLabel = (ImageView)findViewById(R.id.tv_nearby_un);
            ImageView inviteLabel = (ImageView)findViewById(R.id.tv_invite_friend_un);
            ImageView settingLabel = (ImageView)findViewById(R.id.tv_setting_un);
            ImageView bngameLabel = (ImageView)findViewById(R.id.tv_bngame_un);
            nearbyLabel.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams)nearbyLabel.getLayoutParams(), 70f, 22f,0f, 0f, 0f, 0f));
            inviteLabel.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams)inviteLabel.getLayoutParams(), 38f, 22f,0f, 0f, 0f, 0f));
            settingLabel.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams)settingLabel.getLayoutParams(), 70f, 22f,0f, 0f, 0f, 0f));
            bngameLabel.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams)bngameLabel.getLayoutParams(), 70f, 22f,0f, 0f, 0f, 0f));
            
            
            // Clicks are attached to the inner btn_* views, while sizing goes to the rl_btn_*
            // containers. onViewClick dispatches on these btn_* ids.
            findViewById(R.id.btn_nearby).setOnClickListener(this);
            findViewById(R.id.btn_invite).setOnClickListener(this);
            findViewById(R.id.btn_setting).setOnClickListener(this);
            findViewById(R.id.btn_bngame).setOnClickListener(this);
            
            
		    contentView = (FrameLayout)findViewById(R.id.mainview_content);
		    
		    contentView.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams)contentView.getLayoutParams(), 620f, 0f, 9f, 0f, 9f, 0f));
		    
		    startGameButton = (ImageView)findViewById(R.id.btn_startgame);
		    startGameButton.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams)startGameButton.getLayoutParams(), 292f, 100f,0f, 14f, 20f, 0f));
		    startGameButton.setOnClickListener(this);
		    
		    startGameText = (ImageView)findViewById(R.id.btn_startgame_text);
		    startGameText.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams)startGameText.getLayoutParams(), 164f, 50f,64f, 25f, 0f, 0f));
		    
		    
		    challengeButton = (ImageView)findViewById(R.id.btn_challenge);
		    challengeButton.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams)challengeButton.getLayoutParams(), 292f, 100f,20f, 14f, 6f, 0f));
		    challengeButton.setOnClickListener(this);
		    
		    challengeText = (ImageView)findViewById(R.id.btn_challenge_text);
		    challengeText.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams)challengeText.getLayoutParams(), 164f, 50f,64f, 25f, 0f, 0f));
		    
		    turnToRankButton = (ImageView)findViewById(R.id.btn_turntorank);
		    turnToRankButton.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams)turnToRankButton.getLayoutParams(), 292f, 100f, 20f, 14f, 6f, 0f));
		    turnToRankButton.setOnClickListener(this);
		    
		    turnToRankText = (ImageView)findViewById(R.id.btn_turntorank_text);
		    turnToRankText.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams)turnToRankText.getLayoutParams(), 204f, 50f, 46f, 25f, 0f, 0f));
		    
		    
			if(!GameConfig.getInstance().multiplayerMode) {
				// Centring is added as a rule on the button's existing params. It is reapplied
				// through applyFrameMargins with new figures so the rule and the sizing land
				// together.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)startGameButton.getLayoutParams();
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				startGameButton.setLayoutParams(ViewParamsUtils.applyFrameMargins(params, 292f, 100f, 0f, 14f, 0f, 0f));
				startGameButton.setVisibility(View.VISIBLE);
				challengeButton.setVisibility(View.GONE);
				turnToRankButton.setVisibility(View.GONE);
				startGameText.setVisibility(View.VISIBLE);
				challengeText.setVisibility(View.GONE);
				turnToRankText.setVisibility(View.GONE);
				   // Landscape sets the text as a background, not an image, matching the landscape
				   // branches of updateButtons and StarStateListener.
				   startGameText.setBackgroundResource(R.drawable.general_text_star_game);
			}
            
            }
		}
	
	/**
	 * Creates and attaches the view for the requested mode the first time only and reuses it
	 * afterwards. It changes neither visibility nor currentMode; switchMode handles both, and
	 * onCreate relies on the initial field values.
	 */
	private void showPage(int page) {
		if(page == MODE_SINGLE) {
			if(singlePlayerView == null) {
			    singlePlayerView = new RankHomeView(activity);
			    contentView.addView(singlePlayerView);
			}
			
		}else if(page == MODE_MULTI) {
			if(multiPlayerView == null) {
			    multiPlayerView = new ChallengeView(activity);
				contentView.addView(multiPlayerView);
			}
			
			// Each time multi mode is shown and the challenge view reports no friend, a
			// cancelable prompt appears. Confirming it goes through HomeViewManager.notifyLeave.
			if(multiPlayerView.hasNoFriend()) {
			    com.vellania.bn.dialog.flow.DialogManager.getInstance().showCancelableDialog(getContext(), getContext().getString(R.string.no_friend_tip), new InviteDialogCallback(this));
			}
		}
	}

	@Override
	public void onShow(DialogInterface dialog) {
		refreshNumbers();
		
		if(powerWidget != null && GameStats.power >= 0) {
			powerWidget.setPowerSize(GameStats.power);
			powerWidget.onStart();
		}
		// Paired with the removals in onDialogClosed. setListener replaces any listener already
		// held, so the most recently shown page receives HomeViewManager calls.
		GameInfoListenerHub.getInstance().addListener(gameInfoListener);
		HomeViewManager.getInstance().setListener(homeListener);
	}
	
	@Override
	public void onViewClick(View v) {
	    onAddButtonClick(v, true);
	    
		// With the network up and power above 0, single mode starts through ChallengeManager and
		// multi mode through the challenge view. For example, power 0 shows the no-power dialog.
		// Without network, countdownRunning is set true before the error dialog.
		if(v.getId() == R.id.btn_startgame) {
		    if(NetworkUtils.isNetworkAvailable(activity)) {
    		    if(GameStats.power > 0) {
        			if(currentMode == MODE_SINGLE)
        				ChallengeManager.getInstance(null).startChallenge();
        			else if(currentMode == MODE_MULTI){
        			    multiPlayerView.startChallenge();
        			}
    		    }else
                    com.vellania.bn.dialog.flow.DialogManager.getInstance().showNoPowerDialog(activity);
		    }else {
                ChallengeManager.getInstance(null).countdownRunning = true;
		        com.vellania.bn.dialog.flow.DialogManager.getInstance().showNetworkErrorDialog(activity);
		    }
		}else if(v.getId() == R.id.btn_challenge){
		    // A loginFrom of 4 or 5 shows the visitor_mode_challenge message and leaves the mode
		    // unchanged.
		    if(AccountInfo.loginFrom == 4 || AccountInfo.loginFrom == 5) {
                com.vellania.bn.dialog.flow.DialogManager.getInstance().showMessageDialog(activity, R.string.visitor_mode_challenge);
		    }else {
    		    // On the first switch multiPlayerView is still null, so only showPage's prompt can
    		    // appear. The mode switch happens whether or not a prompt is requested.
    		    if(multiPlayerView != null && multiPlayerView.hasNoFriend()) {
    		        com.vellania.bn.dialog.flow.DialogManager.getInstance().showCancelableDialog(getContext(), getContext().getString(R.string.no_friend_tip), new ChallengeDialogCallback(this));
    		    }
    			switchMode(MODE_MULTI);
		    }
		} else if (v.getId() == R.id.btn_turntorank){
			// Returns to single mode only while countdownRunning is true; that flag is set by
			// HomeViewManager.setReady and by the offline start branch and cleared by setNotReady.
			// Otherwise the click does nothing.
			if (ChallengeManager.getInstance(null).countdownRunning){
					switchMode(MODE_SINGLE);
			}
	    } else if(v.getId() == R.id.btn_invite) {
	        // Invite and nearby close the page only when their dialog reports it was shown, while
	        // settings and the game list close it unconditionally.
	        if(DialogManager.getInstance(null).showInviteFriendDialog(1)) {
	            dismiss();
	        }
	    } else if(v.getId() == R.id.btn_nearby) {
	        if(DialogManager.getInstance(null).showNearbyDialog()) {
	            dismiss();
	        }
	    } else if(v.getId() == R.id.btn_setting) {
            DialogManager.getInstance(null).showSettingsDialog();
            dismiss();
        } else if(v.getId() == R.id.btn_bngame) {
            DialogManager.getInstance(null).showGameListDialog();
            dismiss();
        }else if(v.getId() == R.id.rl_power) {
        	// Tapping the power widget opens panel 1 without dismissing the page.
        	DialogManager.getInstance(null).showPanel(1, true);
        	}
	}

	/**
	 * showPage runs first so the target view exists before its visibility is set. The view being
	 * hidden must already exist from an earlier showPage call.
	 */
	private void switchMode(int mode) {
		showPage(mode);
		if(mode == MODE_MULTI) {
            singlePlayerView.setVisibility(View.GONE);
            multiPlayerView.setVisibility(View.VISIBLE);
            
            PowerTimeManager.getInstance().refreshView();
		}else {
            multiPlayerView.setVisibility(View.GONE);
            singlePlayerView.setVisibility(View.VISIBLE);
            
            PowerTimeManager.getInstance().refreshView();
		}
		// Updated before updateButtons and read by the start-game click to choose between single
		// and multi challenge start.
		currentMode = mode;
		
		updateButtons(currentMode);
		
	}
	
	/**
	 * Single mode shows start and challenge and hides turn-to-rank with INVISIBLE, which keeps its
	 * space. Multi mode swaps challenge for turn-to-rank. Landscape also toggles the footer and
	 * the bngame button in opposite directions. The start text becomes the singleplayer image in
	 * single mode and the star image in multi.
	 */
	private void updateButtons(int mode) {
		if(mode == MODE_SINGLE) {
			if(GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_PORTRAIT){				
				startGameButton.setVisibility(View.VISIBLE);
				challengeButton.setVisibility(View.VISIBLE);
				turnToRankButton.setVisibility(View.INVISIBLE);
				startGameText.setVisibility(View.VISIBLE);
				challengeText.setVisibility(View.VISIBLE);
				turnToRankText.setVisibility(View.INVISIBLE);
				startGameText.setImageResource(R.drawable.general_text_singleplayer_game);
			}else if(GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_LANDSCAPE){		
		        findViewById(R.id.rl_btn_bngame).setVisibility(View.INVISIBLE);
		        findViewById(R.id.ll_main_footer).setVisibility(View.VISIBLE);
				startGameButton.setVisibility(View.VISIBLE);
				challengeButton.setVisibility(View.VISIBLE);
				turnToRankButton.setVisibility(View.INVISIBLE);
				startGameText.setVisibility(View.VISIBLE);
				challengeText.setVisibility(View.VISIBLE);
				turnToRankText.setVisibility(View.INVISIBLE);
				startGameText.setBackgroundResource(R.drawable.general_text_singleplayer_game);
			}
		}else if(mode == MODE_MULTI) {
			if(GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_PORTRAIT){
				startGameButton.setVisibility(View.VISIBLE);
				challengeButton.setVisibility(View.INVISIBLE);
				turnToRankButton.setVisibility(View.VISIBLE);
				startGameText.setVisibility(View.VISIBLE);
				challengeText.setVisibility(View.INVISIBLE);
				turnToRankText.setVisibility(View.VISIBLE);
				startGameText.setImageResource(R.drawable.general_text_star_game);
			}else if(GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_LANDSCAPE){	
                findViewById(R.id.rl_btn_bngame).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_main_footer).setVisibility(View.INVISIBLE);
				startGameButton.setVisibility(View.VISIBLE);
				challengeButton.setVisibility(View.INVISIBLE);
				turnToRankButton.setVisibility(View.VISIBLE);
				startGameText.setVisibility(View.VISIBLE);
				challengeText.setVisibility(View.INVISIBLE);
				turnToRankText.setVisibility(View.VISIBLE);
				startGameText.setBackgroundResource(R.drawable.general_text_star_game);
			}
		}
	}


	@Override
	public boolean onComplete() {
		return false;
	}

    /**
     * Undoes onShow's registrations. clearListener drops whatever listener HomeViewManager holds,
     * even one set by a page shown later.
     */
    @Override
    public void onDialogClosed(DialogInterface dialog) {
        GameInfoListenerHub.getInstance().removeListener(gameInfoListener);
        HomeViewManager.getInstance().clearListener();
    }
    
    
}
