/*
 * Opens battle news rows on the home page and checks what the RelookResultDialog shows and reports
 * to the game. Battles are seeded through PlayTest's helpers, then alice signs in. The replay
 * button should pass both records to the game's replay callback, and revenge should report the
 * winner's record as selected. The second test opens a won battle and then a lost one, and checks
 * that the single reused dialog shows the second battle's result.
 */
package com.vellania.battlenet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.vellania.bn.battle.result.RelookResultDialog;
import com.vellania.bn.gameinfo.GameConfig;

public class ReplayBattleTest extends PlayTest {

	@Test
	public void battleNewsRowShowsTheBattleReplaysBothRecordsAndRevengeChallengesTheWinner() throws Exception {
		// Only this test sets replayable; it is set before sign-in and before the news is loaded.
		GameConfig.getInstance().replayable = true;
		seed(0);
		// The returned id links bob's battle to this record of alice's.
		int aliceDid = server.addRecord(alice.key, 1, 90, "alice-moves");
		bobBeat(aliceDid, 90, 130);
		login(2, "alice");

		tapRow(battleNews(home()), 0);
		RelookResultDialog battle = (RelookResultDialog) ShadowDialog.getLatestDialog();
		assertEquals("bob", ((TextView) battle.findViewById(R.id.tv_hisname)).getText().toString());
		assertEquals(130, number(battle, R.id.tv_hisscore));
		assertEquals(90, number(battle, R.id.tv_myscore));

		// Cleared so that only the callbacks caused by the replay tap are compared.
		calls.clear();
		battle.findViewById(R.id.btn_relook).performClick();
		waitFor(() -> !calls.isEmpty());
		// The winner's record comes first, then alice's, with scores given as strings.
		assertCalls("onGameReplayNotification([{\"userkey\":\"" + bob.key + "\",\"username\":\"bob\",\"gamescore\":\"130\","
				+ "\"gamedata\":\"bob-winning-moves\"}, {\"userkey\":\"" + alice.key + "\",\"username\":\"alice\","
				+ "\"gamescore\":\"90\",\"gamedata\":\"alice-moves\"}])");

		// After the replay the game shows the home again; the same row's revenge challenges bob.
		tapRow(battleNews(home()), 0);
		calls.clear();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dealresult).performClick();
		waitFor(() -> !calls.isEmpty());
		assertCalls(selected(record(bob, 130, "bob-winning-moves")));
	}

	@Test
	public void aLostBattleOpenedAfterAWonOneShowsItsOwnResult() throws Exception {
		seed(0);
		int aliceDid = server.addRecord(alice.key, 1, 90, "alice-moves");
		// Bob scores 60 in one battle, which alice wins, and 130 in the other, which he wins.
		bobBeat(aliceDid, 90, 60);
		bobBeat(aliceDid, 90, 130);
		login(2, "alice");
		ListView news = battleNews(home());
		TextView first = news.getAdapter().getView(0, null, news).findViewById(R.id.tv_bnresult_describe);
		// The order of the rows is not assumed; the won row is found by its describing text.
		int won = first.getText().toString().equals(activity.getString(R.string.youbeatit)) ? 0 : 1;

		tapRow(news, won);
		RelookResultDialog battle = (RelookResultDialog) ShadowDialog.getLatestDialog();
		assertFalse(battle.findViewById(R.id.center_un).isShown());
		battle.findViewById(R.id.ib_bnresulttip_close).performClick();
		tapRow(news, 1 - won);
		// The same dialog instance is reused, so its fields must be refreshed for the second
		// battle.
		assertSame(battle, ShadowDialog.getLatestDialog());
		assertEquals(130, number(battle, R.id.tv_hisscore));
		assertTrue(battle.findViewById(R.id.center_un).isShown());
		assertEquals(R.drawable.battlefield_situation_particulars_word_lose,
				shadowOf(((ImageView) battle.findViewById(R.id.iv_myresult)).getDrawable()).getCreatedFromResId());
	}
}
