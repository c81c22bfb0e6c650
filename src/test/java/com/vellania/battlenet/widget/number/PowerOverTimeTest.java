/*
 * Tests the home's PowerWidget. Starting a game takes one heart at once, both in the widget and on
 * the server. After the server's period, the countdown brings that heart back. Drawing the widget
 * at sizes 7, 5 and 3 must not post message 0 to its handler.
 */
package com.vellania.battlenet.widget.number;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.vellania.battlenet.HomeJobTest;
import com.vellania.battlenet.R;
import com.vellania.battlenet.UrlConfig;
import com.vellania.bn.gameinfo.GameStats;
import com.vellania.bn.home.HomePageView;
import com.vellania.standin.StandInServer.Account;

public class PowerOverTimeTest extends HomeJobTest {

	@Test
	public void aGameSpendsOneHeartWhichComesBackAfterTheServersPeriod() throws Exception {
		// The countdown below is checked to stay within 5 seconds, matching the first value, 5.
		server.setTimings(5, 3600);
		Account alice = server.createUser(2, "alice", UrlConfig.getImei(activity));
		login(2, "alice");
		HomePageView home = home();
		PowerWidget power = home.findViewById(R.id.rl_power);
		assertEquals(5, power.getPowerSize());

		calls.clear();
		tap(home.findViewById(R.id.btn_startgame));
		assertEquals("[onGameUserSelectedNotification([])]", calls.toString());
		assertEquals(4, power.getPowerSize());
		waitFor(() -> server.power(alice.key) == 4);

		// Back from the game, the clock counts down the five seconds and the heart returns.
		home();
		// distanceTime must be above 0 and at most 5 while the heart is on its way back.
		waitFor(() -> power.distanceTime > 0 && power.distanceTime <= 5);
		waitFor(() -> power.getPowerSize() == 5);
		assertEquals(5, GameStats.power);
	}

	@Test
	public void theNumberAreaDrawsWithoutQueuingARedraw() throws Exception {
		server.createUser(2, "alice", UrlConfig.getImei(activity));
		login(2, "alice");
		PowerWidget power = home().findViewById(R.id.rl_power);
		for (int size : new int[] { 7, 5, 3 }) {
			// Each size starts with message 0 removed, so hasMessages afterwards is true only if
			// setPowerSize or draw posted one.
			power.aHandler.removeMessages(0);
			power.setPowerSize(size);
			power.draw(new Canvas(Bitmap.createBitmap(400, 120, Bitmap.Config.ARGB_8888)));
			assertFalse("power " + size, power.aHandler.hasMessages(0));
		}
	}
}
