/*
 * Checks what logOut clears and reports. With a game listener set, the stored account and web
 * cookies go and the game is told. With no listener, a quit prompt appears, and confirming it
 * tears the SDK instance down.
 */
package com.vellania.battlenet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.CookieManager;

import com.vellania.battlenet.account.AccountInfo;

public class LogoutTest extends ServerTest {

	@Test
	public void logoutClearsTheStoredAccountAndCookiesAndTellsTheGame() throws Exception {
		login(2, "alice");
		// A cookie is set so that hasCookies() turning false proves logout cleared it; the calls
		// are cleared so that only logout's own callbacks are checked.
		CookieManager.getInstance().setCookie("http://game-server.example/", "session=1");
		calls.clear();

		api.logOut();

		assertCalls("onMusicTurnOffAndOn(true)", "onSoundTurnOffAndOn(true)", "onLogoutNotification()");
		assertFalse(api.BnGetLoginStatus());
		assertNull(AccountInfo.userKey);
		assertFalse(CookieManager.getInstance().hasCookies());
		// Nothing of the account is left for the next run.
		newProcess();
		startGame(1);
		assertFalse(api.BnGetLoginStatus());
		assertEquals("{}", api.BnGetProfile());
	}

	@Test
	public void withoutAGameListenerLogoutAsksToQuitAndTheConfirmEndsTheSdk() throws Exception {
		login(4, null);
		// With the game's listener removed, logout falls back to asking the player to quit.
		api.setBattleNetDataListener(null, null);

		api.logOut();

		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(quit.isShowing());
		assertEquals(activity.getString(R.string.finishgame), shadowOf(quit).getMessage().toString());
		quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(quit.isShowing());
		// A new engine from BnInitEngine shows that the confirmed quit dropped the old api
		// instance.
		assertNotSame(api, BattleNetApi.BnInitEngine(activity));
	}
}
