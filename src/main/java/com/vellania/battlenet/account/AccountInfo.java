/*
 * Holds the current account in static fields shared by the whole process. setLoginInfo and clear
 * change the key and token and reset UrlConfig, and toJson exports the key, name and avatar URL.
 */
package com.vellania.battlenet.account;

import com.vellania.battlenet.UrlConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keep data for current account
 */
public class AccountInfo {
	public static String userKey = null;
	public static String userName = null;
	public static String avatarUrl = null;
	public static String token = null;
	public static int loginFrom = 4;
	/**
	 * 1: logged in
	 */
	public static int loginStatus = 0;
	
	/**
	 * Only the key and token are cleared; name, avatar, loginFrom and loginStatus keep their
	 * values.
	 */
	public static void clear() {
		userKey = null;
		token = null;
		UrlConfig.reset();
	}
	
	public static String toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("userkey", userKey);
			json.put("username", userName);
			json.put("headurl", avatarUrl);
		} catch (JSONException e) {
			return "";
		}
		return json.toString();
	}

	public static void setLoginInfo(String userKey,String token,int loginFrom){
		AccountInfo.userKey  = userKey;
		AccountInfo.token    = token;
		AccountInfo.loginFrom= loginFrom;
		UrlConfig.reset();
	}
}
