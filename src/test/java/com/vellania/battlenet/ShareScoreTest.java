/*
 * Tests score sharing in three cases. A signed-in player's share from the finish screen's
 * ShareDialog reaches the server and ends in the success toast. A visitor gets the sign-in prompt
 * instead. An answer delivered to WXEntryActivity becomes a toast only after BnLoadWXEngine has
 * run. The tests share WXAPIFactory's static fields installedApiLevel and sentRequests, so the
 * @After method resets them between tests.
 */
package com.vellania.battlenet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;

import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.vellania.bn.d.share.ShareDialog;
import com.vellania.bn.wxapi.WXEntryActivity;

public class ShareScoreTest extends PlayTest {

	/**
	 * Runs after every test because installedApiLevel and sentRequests are class fields; a loaded
	 * engine or recorded requests from one test would otherwise reach the next, such as the one
	 * expecting no toast at all.
	 */
	@After
	public void forgetWeChat() {
		WXAPIFactory.reset();
	}

	/** The game sets up WeChat sharing; its "secret" is the game's icon resource id. */
	private void loadWeChat() {
		WXAPIFactory.installedApiLevel = 0x21020001;
		api.BnLoadWXEngine("wx-vellania", String.valueOf(R.drawable.general_default_head),
				"http://game-server.example/page/download", "Vellania Puzzle", "vellania");
	}

	@Test
	public void weiboPlayerSharesTheScorePictureThroughTheServer() throws Exception {
		seed(100);
		login(2, "alice");
		// finish(1, "moves", 150, null, null) ends a game with that result, and flaunt returns the
		// ShareDialog opened for it.
		ShareDialog share = flaunt(finish(1, "moves", 150, null, null));

		share.findViewById(R.id.btn_share_weibo).performClick();
		// The share completes asynchronously, so the test waits frame by frame, first until the
		// server has counted exactly one share and then until the latest toast is the
		// share_success text.
		waitFrames(() -> server.shareCount() == 1);
		waitFrames(() -> activity.getString(R.string.share_success).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void visitorIsAskedToSignInInsteadOfSharing() throws Exception {
		login(4, null);
		// A visitor (login with a null name) taps replay on the finish screen; the prompt must
		// carry visitor_mode_share rather than open a share.
		finish(1, "moves", 150, null, null).findViewById(R.id.btn_replay).performClick();
		assertEquals(activity.getString(R.string.visitor_mode_share), promptText());
	}

	@Test
	public void weChatsAnswerIsShownAsAToast() {
		loadWeChat();
		Intent answer = new Intent(activity, WXEntryActivity.class)
				.putExtra(WXAPIFactory.EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);

		// setup() drives the activity to resumed, so the answer carried by the ERR_USER_CANCEL
		// extra is handled within this call.
		Robolectric.buildActivity(WXEntryActivity.class, answer).setup();

		assertEquals(activity.getString(R.string.errcode_cancel), ShadowToast.getTextOfLatestToast());
		// the answer starts no new share
		assertEquals(0, WXAPIFactory.sentRequests.size());
	}

	@Test
	public void weChatsAnswerToAnAppNoLongerRunningIsDropped() {
		// a fresh process: the game has not set up WeChat sharing yet
		Intent answer = new Intent(activity, WXEntryActivity.class)
				.putExtra(WXAPIFactory.EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);

		// Without loadWeChat the engine was never set up, so an ERR_OK answer must leave no toast;
		// this depends on the @After reset clearing earlier tests' state.
		Robolectric.buildActivity(WXEntryActivity.class, answer).setup();

		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
