/*
 * Runs two challenge flows end to end against the test server. The first challenges a player from
 * his info screen. The second takes revenge from a battle-news row. Each flow checks the record
 * handed to the game through the recorded calls, then what the server kept.
 */
package com.vellania.battlenet;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

import android.view.View;
import android.widget.ListView;

import com.vellania.bn.message.NewsDao;

import com.vellania.standin.StandInServer;

public class ChallengeTest extends PlayTest {

	@Test
	public void challengeFromAPlayersInfoHandsHisRecordToTheGameAndSpendsOnePower() throws Exception {
		seed(0);
		login(2, "alice");

		challengeFromInfo(home(), "bob");

		assertCalls(selected(record(bob, 120, "bob-moves")));
		// Power is spent through the server after the call returns, so the test polls instead of
		// asserting at once.
		waitFor(() -> server.power(alice.key) == StandInServer.POWER_CAP - 1);
		// bob hears that alice challenged his record
		assertEquals(3, server.newsOf(bob.key).get(0).getInt("type"));
	}

	@Test
	public void revengeFromABattleNewsRowIsUploadedAsARevengeAndSettlesTheRow() throws Exception {
		seed(0);
		int aliceDid = server.addRecord(alice.key, 1, 90, "alice-moves");
		bobBeat(aliceDid, 90, 130);
		login(2, "alice");
		ListView news = battleNews(home());
		View row = news.getAdapter().getView(0, null, news);
		calls.clear();

		row.findViewById(R.id.btn_dealresult).performClick();
		waitFor(() -> !calls.isEmpty());
		assertCalls(selected(record(bob, 130, "bob-winning-moves")));

		finish(1, "alice-revenge-moves", 140, null, null);
		// The row's tag holds the local news id, which is then looked up in the news store.
		int nid = (Integer) row.getTag();
		waitFrames(() -> NewsDao.getInstance(activity).findById(nid).type == 6); // revenge won
		List<JSONObject> bobsNews = server.newsOf(bob.key);
		assertEquals(5, bobsNews.get(bobsNews.size() - 1).getInt("type")); // alice took her revenge
	}
}
