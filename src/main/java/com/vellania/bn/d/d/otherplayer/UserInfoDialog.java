/*
 * Shows a profile dialog for one cached user record, with the layout and sizes chosen by the
 * screen orientation in GameConfig. setUser fills the name, picks own-account or other-player
 * texts by comparing the record's userKey with AccountInfo.userKey, and draws any profile already
 * held in UserInfoCache. It also asks UserInfoLoader for a fresh copy through an InfoCallback
 * bound to this dialog. fillProfile turns a profile into views: avatar, score, sex and source
 * icons, weekly and global rank numbers, a percent sentence, and two horizontal rows built from
 * JSON arrays of games and friends. The loading flag and progress bar cover the time from setUser
 * until a cached fill or the fetch result, and setUser needs the views that initViews looks up
 * during onCreate.
 */
package com.vellania.bn.d.d.otherplayer;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellania.battlenet.R;
import com.vellania.battlenet.ChallengeManager;
import com.vellania.battlenet.ImageLoader;
import com.vellania.battlenet.account.AccountInfo;
import com.vellania.bn.cache.model.CacheRecord;
import com.vellania.bn.dialog.DialogManager;
import com.vellania.bn.dialog.GoldDiamondDialog;
import com.vellania.bn.dialog.ViewParamsUtils;
import com.vellania.bn.gameinfo.GameConfig;
import com.vellania.bn.gameinfo.GameInfoListener;
import com.vellania.bn.gameinfo.GameInfoListenerHub;
import com.vellania.bn.gameinfo.GameStats;
import com.vellania.bn.utils.TimeUtils;
import com.vellania.battlenet.widget.BouncyHScrollView;
import com.vellania.bn.widget.imageview.RoundedCornersImage;
import com.vellania.battlenet.widget.number.NumberView;
import com.vellania.battlenet.widget.number.PowerWidget;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog showing one cached user's profile. When user.userKey equals AccountInfo.userKey it shows
 * the "my" texts and hides the challenge button; otherwise it shows the other-player texts.
 */
public class UserInfoDialog extends GoldDiamondDialog {
  private ImageButton returnButton;
  
  private static final int STATE_IDLE = 0;
  private static final int STATE_ACTIVE = 1;
  /**
   * Record given to setUser. Its userKey picks own-versus-other texts and feeds the loader and
   * challenge calls, and its avatarUrl is both the image lookup key and the avatar view's tag.
   */
  CacheRecord user;
  /**
   * Profile read from UserInfoCache in setUser, which can be null. The avatar click reads homepage
   * from it, and openHomepage reads source.
   */
  UserInfo profile;
  RoundedCornersImage avatarView;
  private ImageView sourceLabel;
  private ImageView sexIcon;
  private ImageView titleIcon;
  private TextView nameText;
  private TextView percentText;
  private TextView hisGameTab;
  private TextView hisFriendTab;
  private FrameLayout topInWeekLayout;
  private FrameLayout globalRankLayout;
  private NumberView scoreNumber;
  private NumberView topInWeekNumber;
  private NumberView globalRankNumber;
  private ImageView challengeButton;
  private ImageView friendActionButton;
  private ImageView challengeText;
  private ImageView friendActionText;
  private BouncyHScrollView hisGameScroll, hisFriendScroll;
  private LinearLayout hisGameContainer, hisFriendContainer;
  private TextView noPlayerText, noInfoText;
  private OtherGameAdapter gameAdapter;
  private PlayerAdapter friendAdapter;
  /**
   * Both stay null until initViews runs; powerWidget is looked up only in the portrait branch, so
   * it remains null in landscape.
   */
  private ProgressBar loadingBar = null;
  private PowerWidget powerWidget = null;
  /**
   * Set true by setUser and false by onDialogClosed; updateLoadingVisibility turns it into the
   * progress bar's visibility.
   */
  private boolean loading = false;

  /**
   * One instance is kept for the dialog's life, so the object added to GameInfoListenerHub in
   * onShow is the same one passed to removeListener on close.
   */
  private GameInfoListener infoListener = new GameInfoAdapterListener(this);
  /**
   * Package-visible handler built around this dialog.
   */
  Handler uiHandler = new UpdateHandler(this);


  public UserInfoDialog(Context context) {
    super(context); 
  }
	
	
	/**
	 * The layout must be set before initViews, because every findViewById there searches this
	 * content view and would return null without it.
	 */
	@Override
  protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.info_layout);
    applyBackground(R.id.game_backgroud);
    initViews();
	}

  /**
   * Each branch looks up the same view fields and passes each view's layout params plus six
   * numbers to ViewParamsUtils.applyFrameMargins. An orientation that is neither portrait nor
   * landscape leaves every view field null, and setUser would then fail on nameText.
   */
  private void initViews() {
    if(GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_PORTRAIT){
      // Only portrait calls layoutHomepage and sets up the power widget.
      layoutHomepage();
      
      // The widget starts with GameStats.power. Its clicks go to this dialog, where onViewClick
      // handles the rl_power id.
      powerWidget = (PowerWidget)findViewById(R.id.rl_power);
      LinearLayout.LayoutParams btnLayoutParams  = (LinearLayout.LayoutParams) powerWidget.getLayoutParams();
      powerWidget.setLayoutParams(ViewParamsUtils.applyFrameMargins(btnLayoutParams, 440f, 64f, 6f,
          9f, 0f, 0f));
      powerWidget.setOnClickListener(this);
      powerWidget.setPowerSize(GameStats.power);
      powerWidget.onStart();
      
      loadingBar = (ProgressBar)findViewById(R.id.pb_info);
      loadingBar.setLayoutParams(ViewParamsUtils.applyFrameMargins(
          (RelativeLayout.LayoutParams)loadingBar.getLayoutParams(), 100f, 100f, 0f, 0f, 0f, 0f));
      
      RelativeLayout myInfoLayout = (RelativeLayout)findViewById(R.id.rl_user_myinfo);
      myInfoLayout.setLayoutParams(ViewParamsUtils.applyFrameMargins(
          (RelativeLayout.LayoutParams)myInfoLayout.getLayoutParams(), 0f, 110f, 0f, 0f, 0f, 0f));
      
      ImageView bgImage = (ImageView)findViewById(R.id.iv_content_bg_un);
      bgImage.setLayoutParams(ViewParamsUtils.applyFrameMargins(
          (RelativeLayout.LayoutParams)bgImage.getLayoutParams(), 840f, 545f, 0f, 0f, 0f, 0f));
      
      titleIcon = (ImageView)findViewById(R.id.iv_info_title);
      avatarView = (RoundedCornersImage)findViewById(R.id.iv_personal_avatar);
      avatarView.setLayoutParams(ViewParamsUtils.applyFrameMargins(
          (RelativeLayout.LayoutParams)null, 80f, 80f, 20f, 25f, 10f, 0f));
      
      sexIcon = (ImageView)findViewById(R.id.iv_sex);
      sexIcon.setLayoutParams(ViewParamsUtils.applyFrameMargins(
          (RelativeLayout.LayoutParams)sexIcon.getLayoutParams(), 42f, 42f, 0f, 18f, 0f, 0f));
      
      nameText = (TextView)findViewById(R.id.tv_name);
      nameText.setLayoutParams(ViewParamsUtils.applyFrameMargins(
          (RelativeLayout.LayoutParams)nameText.getLayoutParams(), 300f, 48f, 0f, 18f, 0f, 0f));
      
      FrameLayout scoreLayout = (FrameLayout)findViewById(R.id.fl_info_score);
      scoreLayout.setLayoutParams(ViewParamsUtils.applyFrameMargins(
          (RelativeLayout.LayoutParams)scoreLayout.getLayoutParams(), 0f, 60f, 0f, 0f, 0f, 0f));
      
      ImageView topInWeekImg = (ImageView)findViewById(R.id.iv_topinweek_icon);
      topInWeekImg.setLayoutParams(ViewParamsUtils.applyFrameMargins(
          (RelativeLayout.LayoutParams)topInWeekImg.getLayoutParams(), 140f, 49f, 20f, 20f, 0f, 10f));
      
      topInWeekLayout = (FrameLayout)findViewById(R.id.fl_topinweek_num);
      topInWeekLayout.setLayoutParams(ViewParamsUtils.applyFrameMargins(
          (RelativeLayout.LayoutParams)topInWeekLayout.getLayoutParams(), 208f, 55f, 0f, 0f, 25f, 0f));
      
      // Each NumberView is set up with the same raw digit resource before any setNumber call in
      // fillProfile.
      topInWeekNumber = (NumberView)findViewById(R.id.nv_topinweek_num);
      topInWeekNumber.initNumberBit(R.raw.general_number);
      
      ImageView globalRankImg = (ImageView)findViewById(R.id.iv_globalrank_icon);
      globalRankImg.setLayoutParams(ViewParamsUtils.applyFrameMargins(
          (RelativeLayout.LayoutParams)globalRankImg.getLayoutParams(), 140f, 49f, 20f, 10f, 0f, 0f));
      
      globalRankLayout = (FrameLayout)findViewById(R.id.fl_globalrank_num);
      globalRankLayout.setLayoutParams(ViewParamsUtils.applyFrameMargins(
          (RelativeLayout.LayoutParams)globalRankLayout.getLayoutParams(), 208f, 55f, 0f, 0f, 25f, 10f));
      
      globalRankNumber = (NumberView)findViewById(R.id.nv_globalrank_num);
      globalRankNumber.initNumberBit(R.raw.general_number);
      
      percentText = (TextView)findViewById(R.id.tv_percent_num);
      percentText.setLayoutParams(ViewParamsUtils.applyFrameMargins(
          (RelativeLayout.LayoutParams)percentText.getLayoutParams(), 363f, 78f, 25f, 15f, 25f, 15f));
      
      hisGameTab = (TextView)findViewById(R.id.tv_tab_hisgame);
      hisGameTab.setLayoutParams(ViewParamsUtils.applyFrameMargins(
          (RelativeLayout.LayoutParams)hisGameTab.getLayoutParams(), 196f, 58f, 0f, 20f, 0f, 5f));
      
      hisFriendTab = (TextView)findViewById(R.id.tv_hisfriend);
      hisFriendTab.setLayoutParams(ViewParamsUtils.applyFrameMargins(
          (RelativeLayout.LayoutParams)hisFriendTab.getLayoutParams(), 196f, 58f, 0f, 5f, 0f, 0f));
      
      challengeButton = (ImageView)findViewById(R.id.btn_challengehe_user);
      challengeButton.setLayoutParams(ViewParamsUtils.applyFrameMargins(
          (RelativeLayout.LayoutParams)challengeButton.getLayoutParams(), 118f, 50f, 0f, 10f, 15f, 4f));
      challengeButton.setOnClickListener(this);
      
      challengeText = (ImageView)findViewById(R.id.btn_challengehe_user_text);
      challengeText.setLayoutParams(ViewParamsUtils.applyFrameMargins(
          (RelativeLayout.LayoutParams)challengeText.getLayoutParams(), 78f, 29f, 22f, 11f, 0f, 0f));
      
      friendActionButton = (ImageView)findViewById(R.id.btn_vellania_action);
      friendActionButton.setLayoutParams(ViewParamsUtils.applyFrameMargins(
          (RelativeLayout.LayoutParams)friendActionButton.getLayoutParams(), 138f, 55f, 0f, 4f, 27f, 10f));
      friendActionButton.setOnClickListener(this);
      
      friendActionText = (ImageView)findViewById(R.id.btn_vellania_action_text);
      friendActionText.setLayoutParams(ViewParamsUtils.applyFrameMargins(
          (RelativeLayout.LayoutParams)friendActionText.getLayoutParams(), 93f, 32f, 22f, 11f, 0f, 0f));
      
      sourceLabel = (ImageView)findViewById(R.id.iv_personal_source);
      scoreNumber = (NumberView)findViewById(R.id.tv_score_num);
      scoreNumber.initNumberBit(R.raw.general_number);
      returnButton = (ImageButton) findViewById(R.id.ib_info_return);
      returnButton.setOnClickListener(this);
      
      // The LinearLayout inside each scroll view is the container that fillProfile clears and
      // fills with adapter views.
      hisGameScroll = (BouncyHScrollView) findViewById(R.id.hs_hisgame);
      hisGameScroll.setLayoutParams(ViewParamsUtils.applyFrameMargins(
          (RelativeLayout.LayoutParams)hisGameScroll.getLayoutParams(), 0f, 100f, 0f, 0f, 0f, 0f));
      hisGameContainer = (LinearLayout) findViewById(R.id.ll_hisgame);

      hisFriendScroll = (BouncyHScrollView) findViewById(R.id.hs_hisfriend);
      hisFriendScroll.setLayoutParams(ViewParamsUtils.applyFrameMargins(
          (RelativeLayout.LayoutParams)hisFriendScroll.getLayoutParams(), 0f, 160f, 0f, 0f, 0f, 0f));
      hisFriendContainer = (LinearLayout) findViewById(R.id.ll_hisfriend);

      noPlayerText = (TextView) findViewById(R.id.tv_no_player);
      noPlayerText.setLayoutParams(ViewParamsUtils.applyFrameMargins(
          (RelativeLayout.LayoutParams)noPlayerText.getLayoutParams(), 0f, 90f, 0f, 0f, 0f, 0f));
      noInfoText = (TextView) findViewById(R.id.tv_no_info);
      noInfoText.setLayoutParams(ViewParamsUtils.applyFrameMargins(
          (RelativeLayout.LayoutParams)noInfoText.getLayoutParams(), 0f, 90f, 0f, 0f, 0f, 0f));
      // An avatar tap is routed to onViewClick, which opens the homepage only when a profile with
      // a homepage is loaded.
      avatarView.setOnClickListener(this);
      
    }else if(GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_LANDSCAPE){
      loadingBar = (ProgressBar)findViewById(R.id.pb_info);
      loadingBar.setLayoutParams(ViewParamsUtils.applyFrameMargins(
          (RelativeLayout.LayoutParams)loadingBar.getLayoutParams(), 100f, 100f, 0f, 0f, 0f, 0f));
      
      ImageView bgImage = (ImageView)findViewById(R.id.iv_content_bg_un);
      bgImage.setLayoutParams(ViewParamsUtils.applyFrameMargins(
          (RelativeLayout.LayoutParams)null, 620f, 940f, 10f, 0f, 10f, 0f));

      titleIcon = (ImageView)findViewById(R.id.iv_info_title);

      RelativeLayout leftLayout = (RelativeLayout)findViewById(R.id.info_left_layout);
      leftLayout.setLayoutParams(ViewParamsUtils.applyFrameMargins(
          (RelativeLayout.LayoutParams)leftLayout.getLayoutParams(), 0f, 310f, 0f, 0f, 0f, 0f));
      
      RelativeLayout myInfoLayout = (RelativeLayout)findViewById(R.id.rl_user_myinfo);
      myInfoLayout.setLayoutParams(ViewParamsUtils.applyFrameMargins(
          (RelativeLayout.LayoutParams)null, 600f, 146f, 0f, 0f, 0f, 0f));
      
      avatarView = (RoundedCornersImage)findViewById(R.id.iv_personal_avatar);
      avatarView.setLayoutParams(ViewParamsUtils.applyFrameMargins(
          (RelativeLayout.LayoutParams)null, 100f, 100f, 30f, 21f, 15f, 21f));

      sexIcon = (ImageView)findViewById(R.id.iv_sex);
      sexIcon.setLayoutParams(ViewParamsUtils.applyFrameMargins(
          (RelativeLayout.LayoutParams)sexIcon.getLayoutParams(), 42f, 42f, 0f, 18f, 0f, 0f));

      nameText = (TextView)findViewById(R.id.tv_name);
      nameText.setLayoutParams(ViewParamsUtils.applyFrameMargins(
          (RelativeLayout.LayoutParams)nameText.getLayoutParams(), 300f, 48f, 0f, 18f, 0f, 0f));
      
      FrameLayout scoreLayout = (FrameLayout)findViewById(R.id.fl_info_score);
      scoreLayout.setLayoutParams(ViewParamsUtils.applyFrameMargins(
          (RelativeLayout.LayoutParams)scoreLayout.getLayoutParams(), 0f, 60f, 0f, 0f, 0f, 0f));

      ImageView topInWeekImg = (ImageView)findViewById(R.id.iv_topinweek_icon);
      topInWeekImg.setLayoutParams(ViewParamsUtils.applyFrameMargins(
          (RelativeLayout.LayoutParams)topInWeekImg.getLayoutParams(), 158f, 55f, 18f, 20f, 0f, 10f));

      topInWeekLayout = (FrameLayout)findViewById(R.id.fl_topinweek_num);
      topInWeekLayout.setLayoutParams(ViewParamsUtils.applyFrameMargins(
          (RelativeLayout.LayoutParams)topInWeekLayout.getLayoutParams(), 208f, 55f, 0f, 0f, 18f, 0f));

      topInWeekNumber = (NumberView)findViewById(R.id.nv_topinweek_num);
      topInWeekNumber.initNumberBit(R.raw.general_number);
      
      ImageView globalRankImg = (ImageView)findViewById(R.id.iv_globalrank_icon);
      globalRankImg.setLayoutParams(ViewParamsUtils.applyFrameMargins(
          (RelativeLayout.LayoutParams)globalRankImg.getLayoutParams(), 158f, 55f, 18f, 10f, 0f, 0f));

      globalRankLayout = (FrameLayout)findViewById(R.id.fl_globalrank_num);
      globalRankLayout.setLayoutParams(ViewParamsUtils.applyFrameMargins(
          (RelativeLayout.LayoutParams)globalRankLayout.getLayoutParams(), 208f, 55f, 0f, 0f, 18f, 0f));

      globalRankNumber = (NumberView)findViewById(R.id.nv_globalrank_num);
      globalRankNumber.initNumberBit(R.raw.general_number);
      
      percentText = (TextView)findViewById(R.id.tv_percent_num);
      percentText.setLayoutParams(ViewParamsUtils.applyFrameMargins(
          (RelativeLayout.LayoutParams)percentText.getLayoutParams(), 182f, 130f, 18f, 20f, 10f, 25f));

      hisGameTab = (TextView)findViewById(R.id.tv_tab_hisgame);
      hisGameTab.setLayoutParams(ViewParamsUtils.applyFrameMargins(
          (RelativeLayout.LayoutParams)hisGameTab.getLayoutParams(), 217f, 60f, 0f, 20f, 0f, 5f));
      hisFriendTab = (TextView)findViewById(R.id.tv_hisfriend);
      hisFriendTab.setLayoutParams(ViewParamsUtils.applyFrameMargins(
          (RelativeLayout.LayoutParams)hisFriendTab.getLayoutParams(), 217f, 60f, 0f, 5f, 0f, 10f));
      
      challengeButton = (ImageView)findViewById(R.id.btn_challengehe_user);
      challengeButton.setLayoutParams(ViewParamsUtils.applyFrameMargins(
          (RelativeLayout.LayoutParams)challengeButton.getLayoutParams(), 138f, 55f, 0f, 10f, 27f, 4f));
      challengeButton.setOnClickListener(this);
      
      challengeText = (ImageView)findViewById(R.id.btn_challengehe_user_text);
      challengeText.setLayoutParams(ViewParamsUtils.applyFrameMargins(
          (RelativeLayout.LayoutParams)challengeText.getLayoutParams(), 93f, 32f, 22f, 11f, 0f, 0f));
      friendActionButton = (ImageView)findViewById(R.id.btn_vellania_action);
      friendActionButton.setLayoutParams(ViewParamsUtils.applyFrameMargins(
          (RelativeLayout.LayoutParams)friendActionButton.getLayoutParams(), 138f, 55f, 0f, 4f, 27f, 10f));
      friendActionButton.setOnClickListener(this);
      
      friendActionText = (ImageView)findViewById(R.id.btn_vellania_action_text);
      friendActionText.setLayoutParams(ViewParamsUtils.applyFrameMargins(
          (RelativeLayout.LayoutParams)friendActionText.getLayoutParams(), 93f, 32f, 22f, 11f, 0f, 0f));
      
      sourceLabel = (ImageView)findViewById(R.id.iv_personal_source);
      scoreNumber = (NumberView)findViewById(R.id.tv_score_num);
      scoreNumber.initNumberBit(R.raw.general_number);

      returnButton = (ImageButton) findViewById(R.id.ib_info_return);
      returnButton.setOnClickListener(this);
      
      hisGameScroll = (BouncyHScrollView) findViewById(R.id.hs_hisgame);
      hisGameScroll.setLayoutParams(ViewParamsUtils.applyFrameMargins(
          (RelativeLayout.LayoutParams)hisGameScroll.getLayoutParams(), 0f, 122f, 0f, 0f, 0f, 0f));
      hisGameContainer = (LinearLayout) findViewById(R.id.ll_hisgame);

      hisFriendScroll = (BouncyHScrollView) findViewById(R.id.hs_hisfriend);
      hisFriendScroll.setLayoutParams(ViewParamsUtils.applyFrameMargins(
          (RelativeLayout.LayoutParams)hisFriendScroll.getLayoutParams(), 0f, 160f, 0f, 0f, 0f, 0f));
      hisFriendContainer = (LinearLayout) findViewById(R.id.ll_hisfriend);

      noPlayerText = (TextView) findViewById(R.id.tv_no_player);
      noInfoText = (TextView) findViewById(R.id.tv_no_info);
      avatarView.setOnClickListener(this);
    }
	}
	
	/**
	 * A null user changes nothing. A user without userKey only gets its name shown: no texts
	 * switch, no profile loads.
	 */
	public void setUser(CacheRecord user) {
		this.user = user;
		if (this.user != null) {
		  nameText.setText(this.user.name);
		}
		if (this.user != null && this.user.userKey != null) {
		  // The other branch sets the challenge views back to VISIBLE and rewrites every text and
		  // the title. Reusing one dialog for another user therefore restores what the own-profile
		  // branch hid.
		  if (this.user.userKey.equals(AccountInfo.userKey)){
		    challengeButton.setVisibility(View.GONE);
		    challengeText.setVisibility(View.GONE);
		    hisGameTab.setText(getContext().getResources().getString(R.string.mygame));
		    hisFriendTab.setText(getContext().getResources().getString(R.string.myplaywithwho));
		    noPlayerText.setText(R.string.info_play_with_friend);
		    titleIcon.setImageResource(R.drawable.title_text_personal_information);
		    
		  }else{
		    hisGameTab.setText(getContext().getResources().getString(R.string.hisgame));
        hisFriendTab.setText(getContext().getResources().getString(R.string.playwithwho));
        challengeButton.setVisibility(View.VISIBLE);
        challengeText.setVisibility(View.VISIBLE);
        noPlayerText.setText(R.string.info_no_friend);
        titleIcon.setImageResource(R.drawable.title_text_friend_information);
		  }
			// Shows the bar while the profile loads; onDialogClosed sets the flag back to false.
			loading = true;
			// This shows the bar right away, since loading was just set true; the bar is
			// null-checked, so a missing view is skipped.
			updateLoadingVisibility();
			profile = new UserInfo();
			// The cache is keyed by userKey. Its result decides between a direct fill with the bar
			// hidden and a reset that keeps the bar showing.
			profile = UserInfoCache.getInstance(context).getUserInfo(this.user.userKey);
			// No stored entry (no userkey read back) counts as missing. Score goes to 0 and both
			// lists are cleared, and the return skips hideLoading so the bar stays until the fetch
			// result arrives.
			if (profile == null || profile.userKey==null) {
				fillProfile((UserInfo) null);
				loadUserInfo();
				return;
			} 
			// A cache hit draws at once and hides the bar, then still asks the loader for a fresh
			// copy.
			fillProfile(profile);
			hideLoading();
			loadUserInfo();
		}
	}
	
	/**
	 * Needs user and user.userKey to be non-null; setUser calls this only after checking both.
	 * GameStats.baseValue is sent along with the key.
	 */
	private void loadUserInfo() {
		UserInfoLoader.getInstance().loadUserInfo(getContext(), user.userKey,
        GameStats.baseValue, new InfoCallback(this));
	}
	
	
	/**
	 * Package-visible so other classes here can pass a profile in. Null info resets only the score
	 * and the two rows; the avatar, icons, ranks and percent text keep what a previous fill
	 * showed.
	 */
	void fillProfile(UserInfo info) {
		if (info == null) {
		  scoreNumber.setNumber(0);
			hisGameContainer.removeAllViews();
			hisFriendContainer.removeAllViews();
			return;
		}
		// info.avatarUrl only decides whether to load. The lookup key and the view tag both use
		// user.avatarUrl.
		if (info.avatarUrl != null) {
		  avatarView.setTag(user.avatarUrl);
			Drawable avatar = ImageLoader.getInstance().getDrawable(getContext(),
          user.avatarUrl, new AvatarImageCallback(this));
			// A non-null drawable is ready now and is drawn straight away; otherwise only
			// AvatarImageCallback was handed to the loader. The cast expects ImageLoader to return
			// a BitmapDrawable.
			if (avatar != null) {
			  Bitmap bm = ((BitmapDrawable)avatar).getBitmap();
			  avatarView.setImageBitmap(bm);
			}
		}
		
    // Negative scores show as 0, so a score of -1 displays 0 and a score of 0 displays 0.
    if (info.score >= 0) {
      scoreNumber.setNumber(info.score);
    } else {
      scoreNumber.setNumber(0);
    }
    
    // Sex values other than 1 or 2 leave the icon as it was.
    if (info.sex == 1){
      sexIcon.setImageResource(R.drawable.personal_information_boy);
    } else if (info.sex == 2){
      sexIcon.setImageResource(R.drawable.personal_information_girl);
    }
    
    // With loginFrom 1, source 1 hides the friend action for other users but shows it on one's own
    // profile. With any other loginFrom, sources 1, 2 and 3 each hide it. Any other source leaves
    // both the label and the button unchanged.
    if(AccountInfo.loginFrom == 1 && info.source == 1){
      sourceLabel.setImageResource(R.drawable.funchat_label);
      if(!user.userKey.equals(AccountInfo.userKey)){
        friendActionButton.setVisibility(View.GONE);
        friendActionText.setVisibility(View.GONE);
      }else{
        friendActionButton.setVisibility(View.VISIBLE);
        friendActionText.setVisibility(View.VISIBLE);
      }
    }else if(info.source == 1){
      sourceLabel.setImageResource(R.drawable.funchat_label);
      friendActionButton.setVisibility(View.GONE);
      friendActionText.setVisibility(View.GONE);
    }else if(info.source == 2){
      sourceLabel.setImageResource(R.drawable.sina_weibo_label);
      friendActionButton.setVisibility(View.GONE);
      friendActionText.setVisibility(View.GONE);
    }else if(info.source == 3){
      sourceLabel.setImageResource(R.drawable.tencent_weibo_label);
      friendActionButton.setVisibility(View.GONE);
      friendActionText.setVisibility(View.GONE);
    }
    
		// Weekly rank keeps 0 and clamps negatives to 0, while global rank needs a value above 0.
		// Both end at 0 for any value at or below 0, so topInWeek -3 and rank 0 each display 0.
		int topInWeekValue = 0;
    if(info.topInWeek >= 0){   
      topInWeekValue = info.topInWeek;
    }
    topInWeekNumber.setNumber(topInWeekValue);
    	
		int globalRankValue = 0;
		if (info.rank > 0) {
		  globalRankValue = info.rank;
		}
		globalRankNumber.setNumber(globalRankValue);
		
		// Picks one of three sentences, with own-profile or other-player wording. Percent 100
		// gives the top line; percent 0 with score 0 gives the first-step line; anything else puts
		// the number between two strings, e.g. 42 gives prefix + "42" + suffix. Percent 0 with a
		// nonzero score also takes that third form.
		String percent ="";
    if (user.userKey.equals(AccountInfo.userKey)){
		  if (info.percent == 100) {
		    percent= context.getString(R.string.you_top_of_history);
      } else if (info.percent == 0 && info.score == 0) {
        percent = context.getString(R.string.firststep);
      } else {
        percent = context.getString(R.string.chaoyuele) + info.percent + context.getString(R.string.howmuchplayer);
      }
		}else{
      if (info.percent == 100) {
        percent= context.getString(R.string.hi_top_of_history);
      } else if (info.percent == 0 && info.score == 0) {
        percent = context.getString(R.string.nofirst);
      } else {
        percent = context.getString(R.string.hichaoyuele) + info.percent + context.getString(R.string.howmuchplayer);
      }
    }
    SpannableStringBuilder style=new SpannableStringBuilder(percent);  
    style.setSpan(1,5,percent.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    percentText.setText(style);
    
		// Each game element needs string keys name, logo and url. A missing key or a malformed
		// array throws JSONException, which clears the whole row and shows noInfoText, so one bad
		// entry hides every game.
		try {
			if (info.games != null) {
				JSONArray array = new JSONArray(info.games);
				// The array is sized from the JSON length and filled in order, so the adapter sees
				// the games in their JSON order.
				UserStrings[] games = new UserStrings[array.length()];
				UserStrings game;
				for (int i = 0, len = array.length(); i < len; i++) {
					JSONObject obj = array.getJSONObject(i);
					game = new UserStrings();
					game.title = obj.getString("name");
					game.logoUrl = obj.getString("logo");
					game.url = obj.getString("url");
					games[i] = game;
				}
				if (games.length > 0) {
					noInfoText.setVisibility(View.GONE);
					// A new adapter is built on every fill. Each item view is created with no
					// convertView and no parent and appended in order after the old children are
					// removed.
					gameAdapter = new OtherGameAdapter(getContext(), true);
					gameAdapter.setGames(games);
					if (hisGameContainer.getChildCount() > 0) {
            hisGameContainer.removeAllViews();
          }
					for (int i = 0; i < gameAdapter.getCount(); i++) {
						hisGameContainer.addView(gameAdapter.getView(i, null, null));
					}
				} else {
					hisGameContainer.removeAllViews();
					noInfoText.setVisibility(View.VISIBLE);
				}
			} else {
				hisGameContainer.removeAllViews();
				noInfoText.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			hisGameContainer.removeAllViews();
			noInfoText.setVisibility(View.VISIBLE);
		}
		
		// Each friend element needs userkey, name and headurl strings and an addtime that getLong
		// can read as a number or numeric string. Any failure clears the row and shows
		// noPlayerText, the same as a null or empty list.
		try {
			if (info.friends != null) {
				JSONArray array = new JSONArray(info.friends);
				OtherGameRecord[] friends = new OtherGameRecord[array.length()];
				OtherGameRecord friend;
				for (int i = 0, len = array.length(); i < len; i++) {
					JSONObject obj = array.getJSONObject(i);
					friend = new OtherGameRecord();
					friend.userKey = obj.getString("userkey");
					friend.name = obj.getString("name");
					friend.avatarUrl = obj.getString("headurl");
					friend.timestamp = obj.getLong("addtime");
					friends[i] = friend;
				}
				if (friends.length > 0) {
					noPlayerText.setVisibility(View.GONE);
					// Like the games row, the friend row is rebuilt from a fresh adapter each
					// time, with old children removed before the new views are appended.
					friendAdapter = new PlayerAdapter(getContext(), false);
					friendAdapter.setRecords(friends);
					if (hisFriendContainer.getChildCount() > 0) {
						hisFriendContainer.removeAllViews();
					}
					for (int i = 0; i < friendAdapter.getCount(); i++) {
						hisFriendContainer.addView(friendAdapter.getView(i, null, null));
					}
				} else {
					hisFriendContainer.removeAllViews();
					noPlayerText.setVisibility(View.VISIBLE);
				}
			} else {
				hisFriendContainer.removeAllViews();
				noPlayerText.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			hisFriendContainer.removeAllViews();
			noPlayerText.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Reads profile.source without a null check; the avatar click checks profile and homepage
	 * first. Source 1 profiles open nothing. Other sources show the homepage in the web dialog
	 * with the lookinfo text, then clear the auth listener.
	 */
	private void openHomepage() {
	  if (profile.source != 1) {
      String text = context.getString(R.string.lookinfo);
      com.vellania.bn.webdialog.DialogManager.getInstance().showDownload(getContext(), 
          profile.homepage,text);
      com.vellania.bn.webdialog.AuthManager.getInstance().clearListener();
	  }
	}

	@Override
	protected boolean onComplete() {
	  closeDialog();    
    return true;
	}

	@Override
	protected void onViewClick(View v) {
	  // onAddButtonClick runs with true for every click, before any id check, including the return
	  // button.
	  onAddButtonClick(v, true);
      if (v.getId() == R.id.ib_info_return) {
        closeDialog();
      } else if(v.getId() == R.id.btn_challengehe_user){
        // loginFrom 4 or 5 only get a message. Other logins send a challenge only while the
        // ChallengeManager countdown runs, and the flag is cleared first, so a second tap does
        // nothing until something sets it again.
        if(AccountInfo.loginFrom == 4 || AccountInfo.loginFrom == 5){
          com.vellania.bn.dialog.flow.DialogManager.getInstance().showMessageDialog(context, R.string.visitor_mode_challengehe);
        }else{
          if(ChallengeManager.getInstance(null).countdownRunning){
            ChallengeManager.getInstance(null).countdownRunning = false;
            // A loading indicator is shown first. Then come reset, toggleChallengeFriend with this
            // user's key, and sendChallenges, in that order.
            TimeUtils.showLoading(getContext());
            ChallengeManager.getInstance(null).reset();
            ChallengeManager.getInstance(null).toggleChallengeFriend(user.userKey);
            ChallengeManager.getInstance(null).sendChallenges();
          }
        }
      }else if(v.getId() == R.id.btn_vellania_action){
        // Logins other than 4 or 5 reach no action in this branch.
        if(AccountInfo.loginFrom == 4 || AccountInfo.loginFrom == 5){
          com.vellania.bn.dialog.flow.DialogManager.getInstance().showMessageDialog(context, R.string.visitor_mode_addfriend);
        }
      }else if(v.getId() == R.id.iv_personal_avatar){
        // Without a loaded profile or a homepage the tap does nothing, and this guard also keeps
        // openHomepage from reading a null profile.
        if(profile == null || profile.homepage == null){
          return;
        }
        openHomepage();
      }else if(v.getId() == R.id.rl_power){
  			DialogManager.getInstance(null).showPanel(1, true);
  		}
	}
	

	/**
	 * Null-safe because loadingBar is null until initViews runs.
	 */
	private void updateLoadingVisibility() {
    if(loadingBar != null){
      if (loading) {
        loadingBar.setVisibility(View.VISIBLE);
      } else {
        loadingBar.setVisibility(View.GONE);
      }
    }
  }
	
	/**
	 * Hides the bar but leaves the loading flag unchanged, so a later updateLoadingVisibility call
	 * would show the bar again while loading is still true.
	 */
	final void hideLoading() {
    if (loadingBar != null) {
      loadingBar.setVisibility(View.GONE);
    }
  }

  /**
   * Dismisses this dialog first, then asks DialogManager to show the one before it; every close
   * path here goes through this method.
   */
  protected void closeDialog() {
    dismiss();
    DialogManager.getInstance(null).showPrevious();
  }
  
  @Override
  public void onShow(DialogInterface dialog) {
    // The superclass runs its own show handling before the portrait-only refresh and listener
    // registration.
    super.onShow(dialog);
    // Number refresh and listener registration happen only in orientation 1; the listener is added
    // on every show and removed when the dialog closes.
    if(GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_PORTRAIT){
      refreshNumbers();

      GameInfoListenerHub.getInstance().addListener(infoListener);
    }
  }

  @Override
  protected void onDialogClosed(DialogInterface dialog) {
    loading = false;
    GameInfoListenerHub.getInstance().removeListener(infoListener);
  }

}
