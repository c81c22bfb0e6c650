/*
 * Tests the game list and its adapter. In landscape challenge mode, the home shows the game-list
 * button. That button opens GameListActivity, listing the other games with player counts and
 * descriptions. A row tap opens DownloadWebDialog on that game's page while the list stays shown.
 * When GameListAdapter rebinds a row to a game without a logo, the earlier game's icon arriving
 * later must not replace the default icon.
 */
package com.vellania.bn.d.d.gamelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.vellania.battlenet.R;
import com.vellania.battlenet.ScreenTest;
import com.vellania.bn.d.d.otherplayer.UserStrings;
import com.vellania.bn.gameinfo.GameConfig;
import com.vellania.bn.home.HomePageView;
import com.vellania.bn.webdialog.DownloadWebDialog;
import com.vellania.standin.StandInServer;

public class GameListTest extends ScreenTest {

	@Test
	public void theHomesGameListButtonListsTheOtherGamesAndARowOpensItsDownloadPage() throws Exception {
		GameConfig.getInstance().appkey = "vellania_racer";
		// bob logs in under the racing game's appkey so that game counts one player; the appkey is
		// set back to APPKEY before alice logs in.
		login(2, "bob"); // one player of the racing game
		GameConfig.getInstance().appkey = APPKEY;
		GameConfig.getInstance().multiplayerMode = true;
		login(2, "alice");
		landscape();

		// In landscape the game-list button takes the footer's place in the challenge mode.
		HomePageView home = home();
		home.findViewById(R.id.btn_challenge).performClick();
		idle();
		assertEquals(View.VISIBLE, home.findViewById(R.id.rl_btn_bngame).getVisibility());
		home.findViewById(R.id.btn_bngame).performClick();
		idle();
		GameListActivity screen = shown(GameListActivity.class);
		// Opening the list hides the home.
		assertFalse(home.isShowing());

		ListView list = screen.findViewById(R.id.lv_bngame);
		// Rows appear only once the list has loaded, so the test waits for both.
		waitFor(() -> rows(list).size() == 2);
		// The current game is not listed: racer shows bob as its one player, tower has none.
		assertEquals("[Vellania Racer 1 players Race your friends, Vellania Tower 0 players Build the highest tower]",
				games(list));

		// The second row is the tower game, whose page URL ends in its appkey.
		rows(list).get(1).performClick();
		idle();
		DownloadWebDialog page = shown(DownloadWebDialog.class);
		assertEquals(StandInServer.BASE + "/page/game/vellania_tower", shadowOf(webView(page)).getLastLoadedUrl());
		assertTrue(screen.isShowing());
	}

	@Test
	public void aRowReusedForAGameWithoutIconBeforeTheFormerIconArrivesShowsTheDefault() throws Exception {
		UserStrings racer = new UserStrings(), noIcon = new UserStrings();
		racer.logoUrl = StandInServer.BASE + "/img/game/vellania_racer.png";
		GameListAdapter adapter = new GameListAdapter();
		adapter.setGames(new UserStrings[] { racer, noIcon });
		// Row 0 starts loading racer's logo; the same view is then bound to row 1, which has no
		// logoUrl, before that image arrives.
		View row = adapter.getView(0, null, new FrameLayout(activity));
		adapter.getView(1, row, new FrameLayout(activity));

		// After racer's logo finishes loading, the icon must still show general_default_game_head.
		waitForImage(racer.logoUrl);
		ImageView icon = row.findViewById(R.id.iv_bngame_icon);
		assertEquals(R.drawable.general_default_game_head, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	/** The rows as "name players description". */
	private static String games(ListView list) {
		List<String> out = new ArrayList<String>();
		for (View row : rows(list)) {
			out.add(((TextView) row.findViewById(R.id.tv_game_name)).getText() + " "
					+ ((TextView) row.findViewById(R.id.tv_game_playernum)).getText() + " "
					+ ((TextView) row.findViewById(R.id.tv_game_describe)).getText());
		}
		return out.toString();
	}
}
