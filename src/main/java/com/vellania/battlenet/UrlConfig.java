/*
 * Builds the game-server and login URLs, picking the test or production host from GameConfig's
 * debug flag and the local debugMode switch. getBaseUrl assembles the host, the version path and
 * the account query parameters on its first call and caches the result. reset clears the caches,
 * so the next call rebuilds from the current AccountInfo values. getImei derives a hashed device
 * identifier that both builders append.
 */
package com.vellania.battlenet;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.vellania.battlenet.account.AccountInfo;
import com.vellania.bn.gameinfo.GameConfig;
import com.vellania.bn.utils.HashUtil;
import com.vellania.bn.utils.Logger;

public class UrlConfig {
	
	private static boolean debugMode = true;
	private static String imei = null;
	private static String baseUrl = null;
	private static String loginUrl = null;
	
	
	public static void reset() {
		imei = null;
		baseUrl = null;
		loginUrl = null;
	}

	public static String getBaseUrl(Context context) {
		
		// Built only when the cache is empty, so the token, user key and login source are read at
		// that moment.
		if (baseUrl == null){
			String ip = null;
			String ver = null;
			// Debug with debugMode gives the tmp host and the Z path; debug without it gives the
			// port-81 test host and the D path; non-debug gives the production host and the Z
			// path.
			if(GameConfig.getInstance().beDebugMode){
				if(debugMode){
					ip="http://tmp.game-server.example/";
					ver="Z_0_0_1_3/";
				}else{
					ip="http://test.game-server.example:81/";
					ver="D_0_0_1_3/";
				}
			}
			else{
				ip="http://game-server.example/";
				ver="Z_0_0_1_3/";
			}
			
			String url = ip + ver;
			
			url += "?fd_from="+ GameConfig.getInstance().appkey;
			url += "&fd_token="+ AccountInfo.token;
			url += "&fd_id="+ AccountInfo.userKey ;
			url += "&imei=" + getImei(context);
			url += "&device="+4;
			
			// Login sources 4 and 5 are both sent as source=4, and any other value passes through;
			// for example, loginFrom 2 gives &source=2.
			if(AccountInfo.loginFrom == 4 || AccountInfo.loginFrom ==5){
				url += "&source=" + 4;
			}else{
				url += "&source=" + AccountInfo.loginFrom;
			}
			url += "&version=" + GameConfig.getInstance().gameverion;
			baseUrl = url;
			
		}
	
		return baseUrl;
	}
	
	public static String getUrlForType(Context context, int loginFrom) {
		String gameAppId="&fd_phoneversion=3";
		// Each call rebuilds and overwrites loginUrl. Source 1 targets the auth server's login.php
		// with fd_imei; every other source uses getBaseUrl's host rules and adds source and
		// sinalogin=1.
		if (loginFrom == 1) {
			String ip = "http://tmp.open.auth-server.example/v1/auth/login.php";						
			String url = ip;
			url += "?fd_from="+ GameConfig.getInstance().appkey;	

	
			url += gameAppId;
			url += "&fd_imei="+ getImei(context);
			loginUrl = url;
			
		}else {
			String ip = null;
			String ver = null;
			if(GameConfig.getInstance().beDebugMode){
				if(debugMode){
					ip="http://tmp.game-server.example/";
					ver="Z_0_0_1_3/";
				}else{
					ip="http://test.game-server.example:81/";
					ver="D_0_0_1_3/";
				}
			}
			else{
				ip="http://game-server.example/";
				ver="Z_0_0_1_3/";
			}
			
			ip = ip + ver;
			String url = ip;
			url += "?fd_from="+ GameConfig.getInstance().appkey;
			
			url += gameAppId;
			url += "&imei=" + getImei(context);
			url += "&source=" + loginFrom;
			url += "&sinalogin="+1;
			loginUrl = url;
		}
		Logger.log("UrlConfig", loginUrl);
		return loginUrl;
	}

	public static String getImei(Context context) {
		// Computed once until reset: the device ID is joined with the Wi-Fi MAC, hashed and
		// prefixed with "imei:". A null part becomes the text "null" in the join.
		if (imei == null || imei.length() == 0) {
			String deviceId = getDeviceId(context);
			WifiManager wifiMan = (WifiManager) context.getSystemService(
					Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiMan.getConnectionInfo();
			String str = deviceId + wifiInfo.getMacAddress();
			imei = "imei:" + HashUtil.getInstance().hash(str);
		}
		return imei;
	}

	public static String getDeviceId(Context ctx) {
		String res = null;
		// Any failure reading the telephony device ID, such as a missing permission, falls back to
		// the fixed digit string below.
		try {
			res = ((TelephonyManager) ctx.getSystemService(
					Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {
			res = "1234567890123456789";
		}
		return res;
	}

}
