/*
 * Checks the result dialog after a game and what the server keeps afterwards. A won challenge must
 * show the score flag, both score lines, one gold won and the two players by name and score, and
 * it must mark the rank as changed. The server must then hold alice's best score, 101 gold and a
 * news item for bob that carries alice's score and her uploaded moves. A solo game shows stars in
 * place of the opponent list. A second game-over while the result shows reuses the same dialog.
 */
package com.vellania.battlenet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.vellania.bn.d.share.FinishDialog;
import com.vellania.bn.gameinfo.GameStats;

public class FinishGameTest extends PlayTest {

	@Test
	public void finishedChallengeShowsTheResultAndUploadsTheRecord() throws Exception {
		seed(100);
		login(2, "alice");
		challengeFromInfo(home(), "bob");

		// won (state 1) with 150 against bob's 120
		FinishDialog result = finish(1, "alice-moves", 150, "Base 100", "Bonus 50");

		assertEquals(View.VISIBLE, result.findViewById(R.id.iv_scoreflag).getVisibility());
		assertTrue(text(result, R.id.tv_topinhiatory).endsWith("150"));
		assertEquals("Base 100", text(result, R.id.tv_base_score));
		assertEquals("Bonus 50", text(result, R.id.tv_behave_score));
		// One gold won; this is why the stored gold reaches 101 further down.
		assertEquals(1, number(result, R.id.tv_finish_gold_num));
		// Winner first: alice's 150 ahead of bob's 120.
		assertEquals("[alice 150, bob 120]", rows(result).toString());
		assertTrue(ChallengeManager.getInstance(null).isRankChanged(activity));

		// The stand-in keeps what was uploaded: the score, the record, the gold won.
		waitFrames(() -> GameStats.gold == 101);
		assertEquals(150, server.bestScore(alice.key, 1));
		assertEquals(101, server.gold(alice.key));
		// Index 1 because the challenge itself left bob a news item first, as ChallengeTest checks
		// at index 0.
		JSONObject news = server.newsOf(bob.key).get(1);
		assertEquals(2, news.getInt("type")); // alice beat bob
		assertEquals(150, news.getInt("oscore"));
		// The news points at the uploaded record through odid, whose stored data must be the moves
		// passed to finish.
		assertEquals("alice-moves", server.recordData(news.getInt("odid")));
	}

	@Test
	public void soloGameOverShowsTheStarsInsteadOfTheOpponents() throws Exception {
		seed(0);
		login(2, "alice");

		FinishDialog result = result(() -> api.gameOver(1, 80, null), 80);

		assertEquals(View.VISIBLE, result.findViewById(R.id.rl_single_player).getVisibility());
		assertEquals(View.VISIBLE, result.findViewById(R.id.xingxing1).getVisibility());
		// INVISIBLE keeps the list's space in the layout while the stars show.
		assertEquals(View.INVISIBLE, result.findViewById(R.id.lv_playwith).getVisibility());
		waitFrames(() -> server.bestScore(alice.key, 1) == 80);

		// a second result while this one shows: it is not made its own parent, so back leaves it
		assertSame(result, result(() -> api.gameOver(1, 90, null), 90));
		assertNotSame(result, result.getParentDialog());
	}

	private static String text(FinishDialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/** The players of the result list, as "name score", padding rows left out. */
	private static List<String> rows(FinishDialog d) {
		ListView list = d.findViewById(R.id.lv_playwith);
		ListAdapter adapter = list.getAdapter();
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			String name = ((TextView) row.findViewById(R.id.tv_finish_name)).getText().toString();
			// An empty name marks a padding row, which is left out.
			if (!name.isEmpty()) {
				out.add(name + " " + number(row, R.id.finish_score_num));
			}
		}
		return out;
	}
}
