/*
 * Starts gold-for-item purchases on a background thread and keeps a flag per item type recording
 * whether that type's last finished request succeeded. Each buyTypeN passes a type-specific
 * callback, which sets its flag when the thread's handler runs.
 */
package com.vellania.bn.gameinfo;

import android.content.Context;
import android.os.Handler;

import com.vellania.battlenet.UrlConfig;
import com.vellania.bn.utils.Logger;

public class DaojuBuyManager {
	static DaojuBuyManager instance = null;
	
	boolean type3Done = false;
	boolean type2Done = false;
	boolean type1Done = false;
	
	Handler handler = null;
	
	public static DaojuBuyManager getInstance(){
		if(instance == null){
			instance = new DaojuBuyManager();
		}
		
		return instance;
	}
	
	public boolean buyType3(Context c, Handler rechargeHandler,int gold,int goldflag){		
		buyDaoju(c, rechargeHandler,gold,goldflag,3,new BuyTypeThreeCallback(this));		
		
		// The flag is read right after the thread starts and before its result arrives, so this
		// returns the value left by an earlier request.
		return type3Done;
	}
	
	public boolean buyType2(Context c, Handler rechargeHandler,int gold,int goldflag){		
		buyDaoju(c, rechargeHandler,gold,goldflag,2,new BuyTypeTwoCallback(this));		
		
		return type2Done;
	}
	
	public boolean buyType1(Context c, Handler rechargeHandler,int gold,int goldflag){		
		buyDaoju(c, rechargeHandler, gold,goldflag, 1,new BuyTypeOneCallback(this));		
		
		return type1Done;
	}
	
	public void buyDaoju(Context c, Handler rechargeHandler,int gold,int goldflag, int type, BuyCallback callback){
		// The gold amount is sent unsigned: for example, gold -30 with goldflag 1 puts
		// gold=30&goldflag=1 in the URL.
		String url = UrlConfig.getBaseUrl(c) + "&c=buy&m=goldToDaoju&gold=" + Math.abs(gold) +
				"&goldflag=" + goldflag + "&type=" + type;
		
		Logger.log("goldToDaoju", url);
		
		BuyRequestThread t = new BuyRequestThread(this, c, url, callback);
		t.start();
		
		t = null;
	}

}
