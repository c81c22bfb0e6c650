/*
 * Performs one purchase request off the calling thread and turns the server's JSON reply into a
 * Message for the given handler. Before notifying, it stores the returned power, gold and diamond
 * values on status 1, or drops the item on status 0.
 */
package com.vellania.bn.d.d.shop;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.vellania.battlenet.UrlConfig;
import com.vellania.bn.gameinfo.MyGameInfoStorage;
import com.vellania.bn.utils.NetworkUtils;

import org.json.JSONObject;

class PaymentRequestThread extends Thread {
	
	final PaymentManager outer;
	
	private final Handler handler;
	
	private final Context context;
	
	private final String goodsId;
	
	PaymentRequestThread(final PaymentManager paramPaymentManager,final Context paramContext, final String paramString,
			final Handler paramHandler) {
		 outer = paramPaymentManager;
		 context = paramContext;
		 goodsId = paramString;
		 handler = paramHandler;
	}
	
	@Override
	public void run() {
		super.run();
		
		// The goods id is URL-encoded and appended after the fixed c=buy and m=diamondToOther
		// parameters.
		String url = UrlConfig.getBaseUrl(context)+ "&c=buy" + "&m=" + "diamondToOther"+ "&goodsid="+NetworkUtils.urlEncode(goodsId);
		try {
			if (!NetworkUtils.isNetworkAvailable(context)) {
				// Codes sent: -1 for no network; 1 with status in arg1; 2 with update data in obj;
				// 4 for user_wrong; 5 for user_login_already; 0 for a null flag or any exception.
				// Any other flag value sends nothing.
				handler.sendEmptyMessage(-1);
				return;
			}
			final byte[] arrayOfByte = NetworkUtils.requestBytes(url);
			// The bytes are decoded with the platform default charset.
			String str = new String(arrayOfByte);
			JSONObject localJSONObject = new JSONObject(str);
			String flagString = NetworkUtils.getString(localJSONObject, "flag");
			if(flagString!=null){
				if (flagString.equals("success")) {
					 JSONObject resultobj = NetworkUtils.getJsonObject(localJSONObject, "data");
					  int status = resultobj.getInt("status");
					  if(status == 1){
							int power = resultobj.getInt("power");//体力
							int gold = resultobj.getInt("gold");
							int diamond = resultobj.getInt("diamond");
							//网络请求成功，保存当前的体力与钻石
							if(power >= 5){
								MyGameInfoStorage.getInstance(context).savePowerResumeTime(0,0);
							}
							MyGameInfoStorage.getInstance(context).savePowerGoldDiamond(power,gold,diamond);
					  }else if(status == 0){
						   ShopManager.getInstance(context).removeItem(goodsId);
					  }
					// Code 1 is sent for every status, including 2, so the listener decides what
					// each one means. A missing status key throws JSONException, which the catch
					// turns into code 0.
					Message msg = handler.obtainMessage();
					msg.what = 1;
					msg.arg1=status;
					handler.sendMessage(msg);
				}else if(flagString.equals("update")) {// 有新的版本
					Message msg = handler.obtainMessage();
					msg.what = 2;
					msg.obj=NetworkUtils.getJsonObject(localJSONObject, "data");
					handler.sendMessage(msg);
				}else if(flagString.equals("user_wrong")){
					handler.sendEmptyMessage(4);
				}else if(flagString.equals("user_login_already")){
					 handler.sendEmptyMessage( 5);
				}				
			} else {
				handler.sendEmptyMessage( 0);
			}
		}catch (final Exception localException) {
			handler.sendEmptyMessage( 0);
		}
	}
	
	
}
