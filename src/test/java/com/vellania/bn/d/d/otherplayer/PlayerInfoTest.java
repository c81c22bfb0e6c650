/*
 * Runs Robolectric screen tests for the player-info dialog that opens from the home page's friend
 * ranking. Accounts, friendships and records are placed on `server` before the viewing player logs
 * in, so the home ranking already lists them. The helpers find a ranking row or strip item by its
 * name text, click it, idle the looper and return the dialog then shown. Counters are read as
 * NumberView numbers, and strips are read as bracketed name lists. The second test checks that a
 * closed dialog's gold counter stops following GameInfoListenerHub notices.
 */
package com.vellania.bn.d.d.otherplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.vellania.battlenet.R;
import com.vellania.battlenet.ScreenTest;
import com.vellania.battlenet.widget.number.NumberView;
import com.vellania.bn.gameinfo.GameInfoListenerHub;
import com.vellania.bn.gameinfo.GameStats;
import com.vellania.bn.home.HomePageView;
import com.vellania.bn.webdialog.DownloadWebDialog;
import com.vellania.standin.StandInServer;
import com.vellania.standin.StandInServer.Account;

public class PlayerInfoTest extends ScreenTest {

	@Test
	public void aRankedPlayerShowsTheCachedProfileThenTheServersWithTheirGamesAndPlayers() throws Exception {
		login(2, "bob"); // bob has played this game
		Account bob = server.createUser(2, "bob", null);
		Account alice = server.createUser(2, "alice", "old-device");
		Account carol = server.createUser(2, "carol", "c");
		server.addFriend(bob.key, alice.key);
		// The clock moves between the two friendships so carol's is the later one; the friend
		// strip below expects that later friend to come first, as "[carol, alice]".
		server.advanceTime(60);
		server.addFriend(bob.key, carol.key);
		server.addRecord(alice.key, 1, 500, "a");
		// Both records are on level 1; bob's 900 is the value that his score counter and
		// weekly-top counter must show.
		server.addRecord(bob.key, 1, 900, "b");
		login(2, "alice");
		HomePageView home = home();

		UserInfoDialog info = openFromRanking(home, "bob");
		assertEquals("bob", text(info, R.id.tv_name));
		// The name is set at once, but the score only fills in when the server's reply comes, so
		// the test waits for it.
		waitFor(() -> number(info, R.id.tv_score_num) == 900);
		assertEquals(900, number(info, R.id.nv_topinweek_num));
		assertEquals(1, number(info, R.id.nv_globalrank_num));
		assertEquals("[Vellania Puzzle]", strip(info, R.id.ll_hisgame));
		assertEquals("[carol, alice]", strip(info, R.id.ll_hisfriend));

		// Opened again after a better score: the stored profile at once, then the server's.
		info.findViewById(R.id.ib_info_return).performClick();
		// This record is added after the dialog closed, so the reopened dialog must first show the
		// stored 900 and only then the 950 from the server.
		server.addRecord(bob.key, 1, 950, "b2");
		UserInfoDialog again = openFromRanking(shown(HomePageView.class), "bob");
		assertEquals(900, number(again, R.id.tv_score_num));
		waitFor(() -> number(again, R.id.tv_score_num) == 950);

		// A game opens its download page; a player opens that player.
		tapInStrip(again, R.id.ll_hisgame, "Vellania Puzzle");
		DownloadWebDialog page = shown(DownloadWebDialog.class);
		// The page address is BASE plus a path made from the game's name, and it is read from the
		// web view's last loaded URL.
		assertEquals(StandInServer.BASE + "/page/game/vellania_puzzle", shadowOf(webView(page)).getLastLoadedUrl());
		page.findViewById(R.id.web_back).performClick();
		tapInStrip(again, R.id.ll_hisfriend, "carol");
		assertEquals("carol", text(shown(UserInfoDialog.class), R.id.tv_name));
		// Carol's only friend is bob; her strip comes from the server, so the test waits for it.
		waitFor(() -> strip(shown(UserInfoDialog.class), R.id.ll_hisfriend).equals("[bob]"));
	}

	@Test
	public void aClosedPlayerInfoNoLongerFollowsTheBalances() throws Exception {
		login(2, "alice");
		UserInfoDialog info = openFromRanking(home(), "alice");
		// Both conditions must hold before gold is captured: the counter matches GameStats and the
		// balance has loaded as a positive number.
		waitFor(() -> number(info, R.id.tv_glod_value) == GameStats.gold && GameStats.gold > 0);
		int gold = GameStats.gold;
		info.findViewById(R.id.ib_info_return).performClick();
		idle();

		// After the close, gold rises by 7 and the hub is told; the closed dialog's counter must
		// still show the old value.
		GameStats.gold = gold + 7;
		GameInfoListenerHub.getInstance().notifyGoldChanged();
		idle();
		assertEquals(gold, number(info, R.id.tv_glod_value));
	}

	/** Taps the player's row in the home's friend ranking. */
	private static UserInfoDialog openFromRanking(HomePageView home, String name) {
		// Walks the ranking list's rows and matches on the tv_rank_name text; if no row matches,
		// it fails with an AssertionError.
		for (View row : rows((ListView) home.findViewById(R.id.lv_friend_list))) {
			if (name.equals(((TextView) row.findViewById(R.id.tv_rank_name)).getText().toString())) {
				row.performClick();
				return shown(UserInfoDialog.class);
			}
		}
		throw new AssertionError("no ranking row for " + name);
	}

	private static void tapInStrip(UserInfoDialog info, int strip, String name) {
		ViewGroup items = info.findViewById(strip);
		for (int i = 0; i < items.getChildCount(); i++) {
			View item = items.getChildAt(i);
			if (name.equals(((TextView) item.findViewById(R.id.tv_other_name)).getText().toString())) {
				// The head image takes the click, not the row; idling lets the next dialog or page
				// show before the caller looks for it.
				item.findViewById(R.id.iv_other_head).performClick();
				idle();
				return;
			}
		}
		throw new AssertionError("no " + name + " in the strip");
	}

	/** The names in a strip. */
	private static String strip(UserInfoDialog info, int strip) {
		ViewGroup items = info.findViewById(strip);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < items.getChildCount(); i++) {
			out.add(((TextView) items.getChildAt(i).findViewById(R.id.tv_other_name)).getText().toString());
		}
		// List.toString gives the "[a, b]" form that the assertions compare against.
		return out.toString();
	}

	private static int number(UserInfoDialog info, int id) {
		return ((NumberView) info.findViewById(id)).getNumber();
	}

	private static String text(UserInfoDialog info, int id) {
		return ((TextView) info.findViewById(id)).getText().toString();
	}
}
