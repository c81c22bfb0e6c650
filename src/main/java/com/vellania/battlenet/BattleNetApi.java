package com.vellania.battlenet;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.vellania.battlenet.account.AccountInfo;
import com.vellania.battlenet.account.LoginManager;
import com.vellania.battlenet.account.UserInfoDao;
import com.vellania.bn.dialog.DialogManager;
import com.vellania.bn.dialog.ScaleConfig;
import com.vellania.bn.login.LogoView;
import com.vellania.bn.gameinfo.DaojuBuyManager;
import com.vellania.bn.gameinfo.GameConfig;
import com.vellania.bn.gameinfo.GameStats;
import com.vellania.bn.gameinfo.InviteRewardSettings;
import com.vellania.bn.gameinfo.MyGameInfoStorage;
import com.vellania.bn.utils.Logger;
import com.vellania.bn.utils.NetworkUtils;
import com.vellania.bn.utils.TimeUtils;
import com.vellania.bn.wxapi.WXShareHelper;

import java.util.List;

public class BattleNetApi {
	private final String TAG = "BattleNetApi";
	public static DisplayMetrics dm=null;
	final int SHOWLOADING = 1;
	final int HIDELOADING = 2;
	final int HIDELOGO = 7;
	private boolean inited = false;
	protected static BattleNetDataCallback mBattleNetCallback = null;
	protected static BattleNetRelookCallback mBattleNetRelookCallback = null;
	LogoView mLogoView = null;
	public Activity mContext;
	private ChallengeManager mChallengeManager = null;

	static BattleNetApi mInstance = null;
	private boolean notGameHide = true;

	BattleNetApi(Activity context) {
		mContext = context;
		mChallengeManager = ChallengeManager.getInstance(context);
		UserInfoDao.getInstance(mContext);
		InviteRewardSettings.getInstance(mContext);
		MyGameInfoStorage.getInstance(mContext);
		DialogManager.getInstance(mContext);
		initScale();
	}
	
	/**
	 *	BattleNet 初始化
	 * @param context
	 * @return BattleNetApi BattleNet相关 
	 */
	public static BattleNetApi BnInitEngine(Activity context) {
		if (mInstance == null) {
			mInstance = new BattleNetApi(context);
		}
		return mInstance;
	}
	public void initScale()
	{
		if(dm==null)
		{
			dm = new DisplayMetrics();
			mContext.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		}
		if(GameConfig.getInstance().screen_orientation==Configuration.ORIENTATION_PORTRAIT){
			float unitw = dm.heightPixels*1.5<dm.widthPixels?dm.heightPixels:dm.widthPixels/1.5f;
			ScaleConfig.offsetX = unitw/640.0f;    
			ScaleConfig.scaleX = unitw*1.5f;
			ScaleConfig.scaleY = unitw;
			ScaleConfig.offsetY = unitw/1280.0f;   
			
		}else if(GameConfig.getInstance().screen_orientation==Configuration.ORIENTATION_LANDSCAPE){
			float unitw = dm.widthPixels*1.5<dm.heightPixels?dm.widthPixels:(float)(((double)dm.heightPixels)/1.5);
			ScaleConfig.offsetX = unitw/640.0f;  
			ScaleConfig.scaleX = unitw;
			ScaleConfig.scaleY = unitw*1.5f;
			ScaleConfig.offsetY = unitw/1020.0f;     
		}
	}

	/**
	 * Game View调用此接口向BattleNet层户端反馈当前Activity
	 * 
	 * @param context
	 */
	public void ChangeActivity(Activity context) {
		DialogManager.getInstance(context);
		LoginManager.getInstance(context);
	}

	public void setBattleNetDataListener(BattleNetDataCallback listener,
			BattleNetRelookCallback relookListener) {
		mBattleNetCallback = listener;
		mBattleNetRelookCallback = relookListener;
	}

	/**
	 * 加载初始化微信msg引擎
	 * 
	 * @return null
	 */
	public void BnLoadWXEngine(String weiXinAppID,String thumbIconId, String downloadUrl,
			String gameName, String scheme) {
		Logger.log(TAG, "appid:" + weiXinAppID);
		int thumbIcon = Integer.parseInt(thumbIconId);
		WXShareHelper.getInstance().init(mContext, weiXinAppID, downloadUrl,
				scheme, gameName, thumbIcon);
	}

	/**
	 * 获取BattleNet音乐开关状态
	 * 
	 * @.param null
	 * @return Boolean true:打开 false:关闭
	 */
	public Boolean BnGetMusicOnStatus() {
		return MyGameInfoStorage.getInstance(mContext).isMusicOn();
	}

	/**
	 * 获取BattleNet的音效开关状态
	 * 
	 * @.param null
	 * @return Boolean true:打开 false:关闭
	 */
	public Boolean BnGetSoundOnStatus() {
		return MyGameInfoStorage.getInstance(mContext).isVoiceOn();
	}

	/**
	 * 发送BattleNet音乐开关状态
	 * 
	 * @.param Boolean true:打开 false:关闭
	 * @return null
	 */
	public void BnSendMusicOnStatus(Boolean status) {
		if (mBattleNetCallback != null) {
			mBattleNetCallback.onMusicTurnOffAndOn(status);
		}
	}

	/**
	 * 发送BattleNet音效开关状态
	 * 
	 * @.param Boolean true:打开 false:关闭
	 * @return null
	 */
	public void BnSendSoundOnStatus(Boolean status) {
		if (mBattleNetCallback != null) {
			mBattleNetCallback.onSoundTurnOffAndOn(status);
		}
	}

	/**
	 * 游戏道具存入
	 * 
	 * @param propInfo
	 *            String 道具信息(JSON格式)
	 * @return null
	 */
	public void setGamePropSave(String propInfo) {
		MyGameInfoStorage.getInstance(mContext).savePropData(propInfo);

		NetworkClient.getInstance().sendProps(mContext, propInfo);
	}

	/**
	 * 获取游戏道具
	 * 
	 * @return String 道具信息(JSON格式)
	 */
	public String getGameProp() {
		return MyGameInfoStorage.getInstance(mContext)
				.getPropData();
	}

	/**
	 * 获取登录状态
	 * 
	 * @param
	 * @return Boolean true:已登录 false:未登录
	 */
	public Boolean BnGetLoginStatus() {
		return LoginManager.getInstance(mContext).isLoggedIn();
	}

	/**
	 * BattleNet登录
	 * 
	 * @param
	 * @return null
	 */
	public void BnLogin(Activity context, int loginType) {
		if (NetworkUtils.isNetworkAvailable(mContext)) {
			if (context != null) {
				LoginManager.getInstance(mContext).login(context, loginType,mBattleNetCallback);
			} else {
				LoginManager.getInstance(mContext).login(mContext, loginType,mBattleNetCallback);
			}
		} else {
			com.vellania.bn.dialog.flow.DialogManager.getInstance().showNetworkErrorDialog(mContext);
		}
	}

	/**
	 * 获取当前登录信息
	 * 
	 * @param
	 * @return String json格式结果:
	 * 
	 *         {"fd_id":"555","fd_token":"<fd_token>",
	 *         "fd_source":"qtencent" }
	 */
	public String BnGetProfile() {
		return AccountInfo.toJson();
	}

	/******************************
	 * 供游戏View层主动调的接口
	 *****************************************/

	/**
	 * 在进入第一个页面前调用，用于全屏显示logo
	 * 
	 * @param
	 * @return null
	 */
	public void showLogoView() {
		if (mLogoView == null)
			mLogoView = new LogoView(mContext);
		mLogoView.show();
		aHandler.sendEmptyMessageDelayed(HIDELOGO, 3000);
	}

	// Show Login Dialog
	public void showLoginPage() {
		DialogManager.getInstance(null).showLoginDialog();
	}

	/**
	 * 进入游戏中心
	 * 
	 * @param
	 * @return null
	 */
	public void BnShowGameHome() {
		inited = true;
		notGameHide = true;
		if (BnGetLoginStatus()) {
			mChallengeManager.startCountdown();
			DialogManager.getInstance(null).showHomePage();
		}
		ChallengeManager.getInstance(null).countdownRunning = true;
	}

	/*****************************
	 * Game Item API Start
	 ****************************************/

	/**
	 * 获取当前BattleNet钻石 眼球幻币
	 * 
	 * @param
	 * @return int 获取当前BattleNet钻石 眼球幻币
	 */
	public int getGameDiamond() {
		return GameStats.diamond;
	}

	/**
	 * 使用幻币 正数为购买或上架，负数为出售或发货 (直接发货不收钱,直接买不扣钱) count-->升级等级
	 * 
	 * @param count
	 *            要增加或减少的钻石 眼球幻币
	 * @return boolean 购买/出售道具结果
	 * 
	 */
	public boolean setGameDiamond(int count) {
		aHandler.sendEmptyMessage(SHOWLOADING);
		int add = count > 0 ? 1 : 2;
		boolean res = DaojuBuyManager.getInstance().buyType2(mContext,
				aHandler, count, add);
		aHandler.sendEmptyMessage(HIDELOADING);
		return res;
	}

	/**
	 * 获取当前BattleNet激光炮
	 * 
	 * @param
	 * @return int 获取当前BattleNet激光炮
	 */
	public int getGamePowe() {
		return GameStats.power;
	}

	/**
	 * 使用激光炮
	 * 
	 * @param count
	 *            负数
	 * @return boolean 使用激光炮的结果
	 */
	public boolean setGamePower(int count) {
		aHandler.sendEmptyMessage(SHOWLOADING);
		int add = count > 0 ? 1 : 2;
		boolean res = DaojuBuyManager.getInstance().buyType3(mContext,
				aHandler, count, add);
		aHandler.sendEmptyMessage(HIDELOADING);
		return res;
	}

	/**
	 * Get User BN Gold 获取当前BattleNet积分
	 * 
	 * @param
	 * @return User BN Gold
	 */
	public int BnGetGameGold() {
		return GameStats.gold;
	}

	/**
	 * Buy items use BN Gold 使用BN积分 正数累加 负数扣除
	 * 
	 * @param addgold
	 *            负数 减少多少积分
	 * @return Buy result (is operate successful)
	 */
	public boolean setGameGold(int addgold) {
		aHandler.sendEmptyMessage(SHOWLOADING);
		int add = addgold > 0 ? 1 : 2;
		boolean res = DaojuBuyManager.getInstance().buyType1(mContext, null,
				Math.abs(addgold), add);
		aHandler.sendEmptyMessage(HIDELOADING);
		return res;
	}

	/**
	 * show Shop Page 显示出商店
	 * 
	 * @param index
	 * @return null
	 */
	public void BnShowShopView(int index) {
		DialogManager.getInstance(null).showPanel(index, false);
	}

	/************************
	 * BattleNet挑战相关开始
	 *********************************/

	/**
	 * 游戏结束,结束当次挑战,获取当次挑战排名
	 * 
	 * @param gameState
	 * @param gameStage
	 * @param userScore
	 *            分数
	 * @param onlyId
	 * @param gameData
	 * @return null
	 */

	public void BnFinishGame(int gameState, String gameStage, int userScore,
			String onlyId, String gameData) {
		ChallengeManager.getInstance(null).countdownRunning = true;
		notGameHide = true;
		mChallengeManager.finishChallenge(userScore, gameStage, gameState,
				onlyId, gameData);
	}

	/**
	 * 游戏结束,结束当次挑战,获取当次挑战排名
	 * 
	 * @param gameState
	 *            //游戏结算状态 成功胜利 success 1 失败胜利 success 2 游戏中止 success 0
	 * @param userScore
	 *            用户分数
	 * @param onlyId
	 */
	public void gameOver(int gameState, int userScore, String onlyId) {
		ChallengeManager.getInstance(null).countdownRunning = true;
		notGameHide = true;
		mChallengeManager.finishChallenge(userScore, "", gameState, onlyId, null);
	}

	/**
	 * 游戏通知BN返回游戏失败
	 */
	public void finishBackup() {
		ChallengeManager.getInstance(null).countdownRunning = true;
		if (mBattleNetCallback != null) {
			mBattleNetCallback.onGameBackNotification();
		}
	}

	/**
	 * 游戏发送回调给BattleNet，回调list
	 * 
	 * @param data
	 * @return null
	 */
	public void sendData2Game(List data) {
		Logger.log(TAG, "sendData2Game" + data.toString());
		TimeUtils.hideLoading();
		ChallengeManager.getInstance(null).countdownRunning = false;
		if (this.mBattleNetCallback != null) {
			mBattleNetCallback.onGameUserSelectedNotification(data);
		}
	}

	/**
	 * 跑路回调给游戏，回调list
	 * 
	 * @param data
	 * @return none
	 */
	public void sendRelookData2Game(List data) {
		TimeUtils.hideLoading();
		ChallengeManager.getInstance(null).countdownRunning = false;
		if ((this.mBattleNetRelookCallback != null)) {
			mBattleNetRelookCallback.onGameReplayNotification(data);
		}
	}

	/**
	 * 隐藏SDk SDK 被暂时的隐藏
	 * 
	 * @param
	 * @return null
	 */
	public void hideSDK() {
		notGameHide = false;
		DialogManager.getInstance(null).dismissAll(true);
	}

	/**
	 * 屏幕点亮
	 * 
	 * @param
	 * @return null
	 */
	public void onScreenOn() {
		if (notGameHide && inited) {
			DialogManager.getInstance(null).onResumeGame();
		}
	}

	/**
	 * 屏幕息屏
	 * 
	 * @param
	 * @return null
	 */
	public void onScreenOff() {
		DialogManager.getInstance(null).onPauseGame();
	}

	/**
	 * 初始化游戏
	 * 
	 * @param
	 * @return null
	 */
	public void onRestart() {
		if (notGameHide && inited) {
			DialogManager.getInstance(null).onStartGame();
		}
	}

	/**
	 * 游戏被销毁
	 * 
	 * @param
	 * @return null
	 */
	public void finish() {
		mInstance = null;
	}
	/**
	 * BN退出
	 * 
	 * @param
	 * @return null
	 */
	public void logOut() {
		mChallengeManager.stopCountdown();
		LoginManager.getInstance(mContext).logout();
		if (this.mBattleNetCallback != null) {
			mBattleNetCallback.onLogoutNotification();
		}else{
			DialogManager.getInstance(null).showFinishGameDialog();
		}
	}

	public void loginStatuNotice(int error) {
		if (this.mBattleNetCallback != null) {
			mBattleNetCallback.onLoginCallback(error);
		}
	}

	public void setMultiplayerMode(){
		GameConfig.getInstance().multiplayerMode=true;
	}
	

	private Handler aHandler = new BattleNetHandler(this);
}
