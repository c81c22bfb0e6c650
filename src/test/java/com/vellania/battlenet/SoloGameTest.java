/*
 * Tests the home start button. With one power on the server, a tap starts a solo game: the game is
 * notified with an empty player list and the power drops to 0 on the server and in GameStats. A
 * second tap with no power left makes no game call and only shows the nopower prompt.
 */
package com.vellania.battlenet;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.vellania.bn.gameinfo.GameStats;
import com.vellania.bn.home.HomePageView;

public class SoloGameTest extends PlayTest {

	@Test
	public void homeStartSpendsOnePowerForASoloGameAndWithoutPowerAsksForSome() throws Exception {
		seed(0);
		server.setCurrencies(alice.key, 1, -1, -1);
		login(2, "alice");
		HomePageView home = home();
		calls.clear();

		home.findViewById(R.id.btn_startgame).performClick();

		assertCalls("onGameUserSelectedNotification([])");
		waitFor(() -> server.power(alice.key) == 0);
		assertEquals(0, GameStats.power);

		calls.clear();
		home.findViewById(R.id.btn_startgame).performClick();
		idle();
		assertCalls();
		assertEquals(activity.getString(R.string.nopower), promptText());
	}
}
