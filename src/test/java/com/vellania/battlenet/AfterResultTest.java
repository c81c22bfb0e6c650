package com.vellania.battlenet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.vellania.bn.d.share.FinishDialog;
import com.vellania.bn.d.share.ShareDialog;
import com.vellania.standin.StandInServer;

public class AfterResultTest extends PlayTest {

	@Test
	public void replayStartsTheSameOpponentsFlauntOpensTheShareScreenReturnGoesBackToTheGame() throws Exception {
		seed(200);
		login(2, "alice");
		challengeFromInfo(home(), "bob");

		// Lost to bob, no new best: the second button restarts the game.
		FinishDialog lost = finish(2, "moves", 80, null, null);
		calls.clear();
		lost.findViewById(R.id.btn_replay).performClick();
		waitFrames(() -> server.power(alice.key) == StandInServer.POWER_CAP - 2);
		assertCalls(selected(record(bob, 120, "bob-moves")));

		// A new best: the second button flaunts the score picture.
		FinishDialog best = finish(1, "moves", 250, null, null);
		ShareDialog share = flaunt(best);
		BitmapDrawable picture = (BitmapDrawable) ((ImageView) share.findViewById(R.id.share_content)).getDrawable();
		assertNotNull(picture);
		assertTrue(picture.getBitmap().getWidth() > 0);

		// The share screen returns to the result, the result to the game.
		calls.clear();
		share.findViewById(R.id.ib_shareview_return).performClick();
		waitFrames(() -> best.isShowing());
		best.findViewById(R.id.btn_finish_return).performClick();
		assertCalls("onGameBackNotification()");
	}

	@Test
	public void backToAGameThatSetNoListenerGoesOnQuietly() throws Exception {
		login(2, "alice");
		api.setBattleNetDataListener(null, null);
		api.finishBackup();
		assertTrue(ChallengeManager.getInstance(activity).countdownRunning);
	}
}
