package com.vellania.bn.gameinfo;

/**
 * Process-wide SDK settings. The fields are public and mutable, so every caller reads and writes
 * the one shared instance.
 */
public class GameConfig {
	public boolean beDebugMode = false;		//游戏SDK当前调试模式
	public boolean replayable = false;		//游戏SDK结束界面是否支持再来一局
	public boolean goldhideMode = false;	//游戏SDK金币是否隐藏
	public int challenge_friend_num = 3;	//游戏SDK邀请好友上限
	public int challenge_random_num = 3;	//游戏SDK随机挑战上限
	public int game_bg_img_Rid = 0;			//游戏大厅页面背景rid
	public int btnvoice_Rid = 0;			//游戏大厅页面按钮音效rid
	public String appkey = null;			//appkey
	public String appname = null;			//appname
	public String gameverion = null;		//游戏当前版本号
	public int screen_orientation = 1;		//当前横竖屏类型
	public int gamesourcetype = 3;			//游戏来源
	public boolean multiplayerMode = false;	//game mode is multi-player

	static GameConfig mInstance = null;
	
	/**
	 * Created lazily on the first call. Later calls return the same object.
	 */
	public static GameConfig getInstance() {
		if (mInstance == null) {
			mInstance = new GameConfig();
		}
		return mInstance;
	}
	
}
