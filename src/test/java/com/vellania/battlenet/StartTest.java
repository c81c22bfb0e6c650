/*
 * Tests BattleNetApi start-up and lifecycle calls. A fresh process reads login status, profile and
 * balances from what the SDK stored, and ScaleConfig follows the landscape screen. Screen off and
 * on, hideSDK and onRestart hide and reshow the home dialog. ChangeActivity moves later dialogs
 * onto the new activity, and finish drops the engine so BnInitEngine makes another.
 */
package com.vellania.battlenet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;

import com.vellania.bn.dialog.ScaleConfig;
import com.vellania.bn.home.HomePageView;
import com.vellania.standin.StandInServer;
import com.vellania.standin.StandInServer.Account;

/** Start and the game's lifecycle calls; login status and profile as a new run reads them. */
public class StartTest extends ServerTest {

	@Test
	public void aNewRunStartsWithTheStoredAccountAndBalancesAndScalesToTheScreen() throws Exception {
		Account alice = server.createUser(2, "alice", "other-device");
		// Power 3, gold 250 and diamond 42, in the order that getGamePowe, BnGetGameGold and
		// getGameDiamond read them back below.
		server.setCurrencies(alice.key, 3, 250, 42);
		login(2, "alice");

		// The game runs again, now in landscape: only what the SDK stored is there.
		newProcess();
		RuntimeEnvironment.setQualifiers("+land");
		// Built after setQualifiers, so its display metrics are the landscape ones that the scale
		// check uses.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		startGame(2);

		assertTrue(api.BnGetLoginStatus());
		JSONObject profile = new JSONObject(api.BnGetProfile());
		assertEquals(alice.key, profile.getString("userkey"));
		assertEquals("alice", profile.getString("username"));
		// For an account key k the expected head URL is BASE + "/img/avatar/" + k + ".png".
		assertEquals(StandInServer.BASE + "/img/avatar/" + alice.key + ".png", profile.getString("headurl"));
		assertEquals(Arrays.asList(3, 250, 42), Arrays.asList(api.getGamePowe(), api.BnGetGameGold(), api.getGameDiamond()));
		// Landscape: the screen's height is the long side (1.5 units) of the SDK's layout box.
		int height = activity.getResources().getDisplayMetrics().heightPixels;
		// scaleY equals the screen height in pixels and scaleX that height divided by 1.5; on a
		// 480-pixel-high screen that is 480 and 320, within 0.01.
		assertEquals(height, ScaleConfig.scaleY, 0.01f);
		assertEquals(height / 1.5f, ScaleConfig.scaleX, 0.01f);
	}

	@Test
	public void screenOffAndOnHideAndReshowTheScreenButNotWhileTheGameHidesTheSdk() throws Exception {
		login(4, null);
		api.BnShowGameHome();
		Dialog home = ShadowDialog.getLatestDialog();
		assertTrue(home instanceof HomePageView && home.isShowing());

		// Screen off hides the home dialog; after screen on, 300 ms of looper time must pass
		// before it is showing again.
		api.onScreenOff();
		assertFalse(home.isShowing());
		api.onScreenOn();
		idleFor(300);
		assertTrue(home.isShowing());

		// Once hideSDK has hidden the SDK, neither onScreenOn nor onRestart may bring the dialog
		// back.
		api.hideSDK();
		assertFalse(home.isShowing());
		api.onScreenOn();
		api.onRestart();
		idleFor(300);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Shown again; back from a share in another app (rank changed), a restart shows it again.
		api.BnShowGameHome();
		home = ShadowDialog.getLatestDialog();
		// rankChanged is set on the ChallengeManager singleton as a return from a share would set
		// it; with it set, onRestart reshows home even after a screen off.
		ChallengeManager.getInstance(null).rankChanged = true;
		api.onScreenOff();
		api.onRestart();
		idleFor(300);
		assertTrue(home.isShowing());
	}

	@Test
	public void changeActivityMovesTheScreensToTheNewActivityAndFinishDropsTheEngine() throws Exception {
		login(4, null);
		Activity next = Robolectric.buildActivity(Activity.class).setup().get();

		api.ChangeActivity(next);
		api.BnShowGameHome();

		Dialog home = ShadowDialog.getLatestDialog();
		assertTrue(home instanceof HomePageView && home.isShowing());
		// The dialog's context is a ContextWrapper, so its base context shows which activity hosts
		// the dialog.
		assertSame(next, ((ContextWrapper) home.getContext()).getBaseContext());

		api.finish();
		// After finish, BnInitEngine must build a new instance rather than hand back the old one.
		assertNotSame(api, BattleNetApi.BnInitEngine(next));
	}
}
