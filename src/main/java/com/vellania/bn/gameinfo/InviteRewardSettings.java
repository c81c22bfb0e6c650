/*
 * Holds invite-reward and power timing settings in static fields. They are loaded from the private
 * battlenet_share preferences when the singleton is built and written back by saveSettings. Other
 * code reads the statics directly; for example, the storage class uses maxRiseTime to compute the
 * power resume time.
 */
package com.vellania.bn.gameinfo;

import android.content.Context;
import android.content.SharedPreferences;

public class InviteRewardSettings {
	
	private SharedPreferences preferences = null;
	private Context context = null;	
	static InviteRewardSettings instance = null;
	
	//游戏精力上限时间、游戏精力产生时间
	private final String maxRiseTimeKey = "maxrisetime";
	private final String maxSendTimeKey = "maxsendtime";
	
	/**
	 * 邀请奖励类型
	 */
	private final String inviteRewardTypeKey = "inviterewardtype";
	/**邀请奖励数量*/
	private final String inviteRewardNumKey = "inviterewardnum";
	/**邀请奖励类型*/
	public static int inviteRewardType = 1;
	/**邀请奖励数量*/
	public static int inviteRewardNum = 0;
	/**游戏体力上限时间，单位为秒*/
	public static int maxRiseTime = 0;
	/**游戏体力产生时间*/
	public static int maxSendTime = 0;
	public static int defaultLimit = 5;
	
	public static InviteRewardSettings getInstance(Context c){
		if(instance == null){
			instance = new InviteRewardSettings(c);
		}

		return instance;
	}
	
	/**
	 * Loading in the constructor replaces the static defaults, so those defaults only apply until
	 * the first instance exists.
	 */
	public InviteRewardSettings(Context c){
		this.context = c;
		loadSettings();
	}
	
	public void loadSettings(){
		if(preferences == null){
			preferences = context.getSharedPreferences("battlenet_share", Context.MODE_PRIVATE);
		}
		
		// Missing keys read as 0, so inviteRewardType drops from its initial 1 to 0 on a fresh
		// install.
		inviteRewardType = preferences.getInt(inviteRewardTypeKey, 0);
		inviteRewardNum = preferences.getInt(inviteRewardNumKey, 0);
		maxRiseTime = preferences.getInt(maxRiseTimeKey, 0);
		maxSendTime = preferences.getInt(maxSendTimeKey, 0);
	}
	
	public void saveSettings(int maxRiseTime, int maxSendTime, int rewardType, int rewardNum){
		this.inviteRewardType = rewardType;
		this.inviteRewardNum = rewardNum;
		this.maxRiseTime = maxRiseTime;
		this.maxSendTime = maxSendTime;
		
		if(preferences == null){
			preferences = context.getSharedPreferences("battlenet_share", Context.MODE_PRIVATE);
		}

		// Each put is committed on its own, giving four synchronous writes; a failure partway
		// leaves the earlier keys saved.
		preferences.edit().putInt(maxRiseTimeKey, maxRiseTime).commit();
		preferences.edit().putInt(maxSendTimeKey, maxSendTime).commit();
		preferences.edit().putInt(inviteRewardTypeKey, rewardType).commit();
		preferences.edit().putInt(inviteRewardNumKey, rewardNum).commit();
	}

}
