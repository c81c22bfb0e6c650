package com.vellania.battlenet;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import android.widget.TextView;

import com.vellania.bn.battle.result.RelookResultDialog;
import com.vellania.bn.gameinfo.GameConfig;

public class ReplayBattleTest extends PlayTest {

	@Test
	public void battleNewsRowShowsTheBattleReplaysBothRecordsAndRevengeChallengesTheWinner() throws Exception {
		GameConfig.getInstance().replayable = true;
		seed(0);
		int aliceDid = server.addRecord(alice.key, 1, 90, "alice-moves");
		bobBeat(aliceDid, 90, 130);
		login(2, "alice");

		tapRow(battleNews(home()), 0);
		RelookResultDialog battle = (RelookResultDialog) ShadowDialog.getLatestDialog();
		assertEquals("bob", ((TextView) battle.findViewById(R.id.tv_hisname)).getText().toString());
		assertEquals(130, number(battle, R.id.tv_hisscore));
		assertEquals(90, number(battle, R.id.tv_myscore));

		calls.clear();
		battle.findViewById(R.id.btn_relook).performClick();
		waitFor(() -> !calls.isEmpty());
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
}
