package com.vellania.battlenet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Dialog;
import android.view.ViewGroup;

import com.vellania.battlenet.invite.InviteFriendDialog;
import com.vellania.battlenet.widget.number.NumberView;
import com.vellania.battlenet.widget.number.PowerWidget;
import com.vellania.bn.d.d.feedback.SettingsDialog;
import com.vellania.bn.d.d.gamelist.GameListActivity;
import com.vellania.bn.d.d.nearby.NearbyActivity;
import com.vellania.bn.d.d.shop.DiamondItemView;
import com.vellania.bn.d.d.shop.GoldItemView;
import com.vellania.bn.d.d.shop.PowerItemView;
import com.vellania.bn.gameinfo.GameConfig;
import com.vellania.bn.home.HomePageView;
import com.vellania.bn.message.MessageDialog;
import com.vellania.bn.rank.MessageEntryButton;
import com.vellania.standin.StandInServer.Account;

public class GameHomeTest extends HomeJobTest {

	@Test
	public void homeShowsThePlayersNumbersRunsTheCountdownAndOpensShopsAndMessages() throws Exception {
		// alice is created with this device's IMEI, so the login below signs her in; bob lives on
		// another device.
		Account alice = server.createUser(2, "alice", UrlConfig.getImei(activity));
		Account bob = server.createUser(2, "bob", "bobs-device");
		server.addFriend(alice.key, bob.key);
		// These are level 1 scores: bob's 500 above alice's 300 is what the rank value of 2 below
		// checks.
		server.addRecord(bob.key, 1, 500, "");
		server.addRecord(alice.key, 1, 300, "");
		// Power 3, gold 70 and diamond 9 are checked below against the power widget and the two
		// number views.
		server.setCurrencies(alice.key, 3, 70, 9);

		api.BnShowGameHome();
		idle();
		assertNull("nothing is shown before the login", ShadowDialog.getLatestDialog());

		login(2, "alice");
		HomePageView home = home();
		assertEquals(Arrays.asList(70, 9, 2), Arrays.asList(number(home, R.id.tv_glod_value),
				number(home, R.id.tv_diamond_value), number(home, R.id.tv_rank_value)));
		PowerWidget power = home.findViewById(R.id.rl_power);
		assertEquals(3, power.getPowerSize());

		// The countdown asks for the friend ranking five seconds after the home page opens.
		assertEquals(0, requests("getFriendRank").size());
		// Moves the main looper's clock on by five seconds; waitFor then polls until exactly one
		// ranking request has reached the server.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		waitFor(() -> requests("getFriendRank").size() == 1);

		// A single ACTION_DOWN on the power widget is enough to open the shop on its power goods,
		// which the class of the first row shows.
		touch(power, 10, 10);
		assertTrue(shopRow(shown()) instanceof PowerItemView);
		tap(shown().findViewById(R.id.ib_shop_return));
		assertTrue(shown() == home);
		tap(home.findViewById(R.id.btn_addglod));
		assertTrue(shopRow(shown()) instanceof GoldItemView);
		tap(shown().findViewById(R.id.ib_shop_return));
		tap(home.findViewById(R.id.btn_adddiamond));
		assertTrue(shopRow(shown()) instanceof DiamondItemView);
		tap(shown().findViewById(R.id.ib_shop_return));

		// The message entry is found by its class in the view tree of the home window.
		tap(find(home.getWindow().getDecorView(), MessageEntryButton.class));
		assertTrue(shown() instanceof MessageDialog);
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeFooterOpensInviteNearbySettingsAndMoreGames() throws Exception {
		// Landscape is set in the game config before initScale runs, alongside the land qualifier
		// on the test.
		GameConfig.getInstance().screen_orientation = 2;
		api.initScale();
		api.setMultiplayerMode();
		server.createUser(2, "alice", UrlConfig.getImei(activity));
		login(2, "alice");

		HomePageView home = home();
		// The power widget is set up only in portrait; a tap on it here would find no listener.
		assertFalse(home.findViewById(R.id.rl_power).isShown());
		tap(home.findViewById(R.id.btn_invite));
		assertTrue(shown() instanceof InviteFriendDialog);
		tap(shown().findViewById(R.id.btn_invite_return));
		tap(home.findViewById(R.id.btn_nearby));
		assertTrue(shown() instanceof NearbyActivity);
		tap(shown().findViewById(R.id.ibtn_nearby_return));
		tap(home.findViewById(R.id.btn_setting));
		assertTrue(shown() instanceof SettingsDialog);
		tap(shown().findViewById(R.id.btn_set_return));
		// More games takes the footer's place in the challenge mode.
		tap(home.findViewById(R.id.btn_challenge));
		// tap() asserts that the view is shown, so the more-games button can only be tapped once
		// the challenge tap has swapped it in.
		tap(home.findViewById(R.id.btn_bngame));
		assertTrue(shown() instanceof GameListActivity);
		tap(shown().findViewById(R.id.ib_bngame_return));
		assertTrue(shown() == home);
	}

	/**
	 * Reads the value a NumberView holds; the id must name a NumberView, or the cast fails.
	 */
	private static int number(Dialog d, int id) {
		return ((NumberView) d.findViewById(id)).getNumber();
	}

	/**
	 * Returns the first child of the shop's list layout; its class tells which goods the shop
	 * opened on.
	 */
	private static Object shopRow(Dialog shop) {
		return ((ViewGroup) shop.findViewById(R.id.ll_shop)).getChildAt(0);
	}
}
