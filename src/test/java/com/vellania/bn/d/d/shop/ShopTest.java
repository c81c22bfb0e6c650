package com.vellania.bn.d.d.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.vellania.battlenet.R;
import com.vellania.battlenet.ScreenTest;
import com.vellania.battlenet.widget.number.NumberView;
import com.vellania.bn.gameinfo.GameStats;
import com.vellania.bn.webdialog.DownloadWebDialog;
import com.vellania.standin.StandInServer;
import com.vellania.standin.StandInServer.Account;

public class ShopTest extends ScreenTest {

	@Test
	public void tabButtonsSwitchBetweenTheGoodsStoredAtLogin() throws Exception {
		server.removeGoods("power_20");
		login(2, "alice");

		ShopDialog shop = openShop(1);
		assertEquals("[PowerItemView 5]", rows(shop));

		shop.findViewById(R.id.btn_addglod).performClick();
		assertEquals("[GoldItemView 100, GoldItemView 500]", rows(shop));
		shop.findViewById(R.id.btn_adddiamond).performClick();
		assertEquals("[DiamondItemView 10, DiamondItemView 60]", rows(shop));
		// The power panel takes a touch on its right part.
		View power = shop.findViewById(R.id.rl_power);
		power.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, power.getWidth() - 1, 1, 0));
		assertEquals("[PowerItemView 5]", rows(shop));
	}

	@Test
	public void aTabListsEachOfItsGoodsPastFour() throws Exception {
		for (int up : new int[] { 1000, 2000, 5000 }) {
			server.addGoods("gold_" + up, 1, up, "90");
		}
		login(2, "alice");
		ShopDialog shop = openShop(1);
		shop.findViewById(R.id.btn_addglod).performClick();
		assertEquals("[GoldItemView 100, GoldItemView 500, GoldItemView 1000, GoldItemView 2000, GoldItemView 5000]",
				rows(shop));
	}

	@Test
	public void buyingPowerAndGoldWithDiamonds() throws Exception {
		Account alice = aliceSignedIn(1, 100, 12);
		ShopDialog shop = openShop(1);

		// 5 power for 10 diamonds: once confirmed, the server changes the balances and the shop
		// shows them.
		buy(shop, 0);
		assertTrue(promptText().contains("5"));
		confirmPrompt();
		waitFor(() -> number(shop, R.id.tv_diamond_value) == 2);
		assertEquals(2, GameStats.diamond);
		assertEquals(6, GameStats.power);
		assertEquals(2, server.diamond(alice.key));

		// 100 gold for 10 diamonds with 2 left: the server refuses, and the prompt leads to the
		// diamond tab.
		shop.findViewById(R.id.btn_addglod).performClick();
		buy(shop, 0);
		confirmPrompt();
		waitFor(() -> activity.getString(R.string.diamondnotenough).equals(promptText()));
		confirmPrompt();
		ShopDialog diamondShop = shown(ShopDialog.class);
		assertEquals("[DiamondItemView 10, DiamondItemView 60]", rows(diamondShop));
		assertEquals(100, server.gold(alice.key));

		// Goods the server no longer sells: their prompt, and the shop drops them.
		server.removeGoods("gold_500");
		diamondShop.findViewById(R.id.btn_addglod).performClick();
		buy(diamondShop, 1);
		confirmPrompt();
		waitFor(() -> activity.getString(R.string.goodchange).equals(promptText()));
		confirmPrompt();
		diamondShop.findViewById(R.id.btn_addglod).performClick();
		assertEquals("[GoldItemView 100]", rows(diamondShop));
	}

	@Test
	public void buyingDiamondsOpensThePaymentPageAndOnlyAPaidOrderAddsDiamonds() throws Exception {
		Account alice = aliceSignedIn(5, 100, 12);
		ShopDialog shop = openShop(3);

		// The stand-in's billing answers unpaid: closing the page refreshes the balances (the gold
		// the game changed meanwhile comes), and no diamonds come.
		DownloadWebDialog page = order(shop);
		String first = server.orderIds(alice.key).get(0);
		assertEquals(StandInServer.BASE + "/page/pay?order=" + first, shadowOf(webView(page)).getLastLoadedUrl());
		server.setCurrencies(alice.key, -1, 150, -1);
		playPage(page, null);
		assertFalse(page.isShowing());
		afterClose(() -> number(shop, R.id.tv_glod_value) == 150);
		assertEquals(12, number(shop, R.id.tv_diamond_value));
		assertEquals(12, GameStats.diamond);

		// The test's own billing call pays the second order; closing its page brings the diamonds.
		page = order(shop);
		String second = server.orderIds(alice.key).get(1);
		assertTrue(server.markOrderPaid(second));
		playPage(page, null);
		afterClose(() -> number(shop, R.id.tv_diamond_value) == 22);
		assertEquals(22, GameStats.diamond);
	}

	/** Signs alice in, the server keeping these balances for her. */
	private Account aliceSignedIn(int power, int gold, int diamond) throws Exception {
		Account alice = server.createUser(2, "alice", "old-device");
		server.setCurrencies(alice.key, power, gold, diamond);
		login(2, "alice");
		return alice;
	}

	/** The game opens the shop on this tab (1 power, 3 diamonds); returns it. */
	private ShopDialog openShop(int tab) {
		api.BnShowShopView(tab);
		idle();
		return shown(ShopDialog.class);
	}

	/** Taps the diamond row, confirms, and returns the payment page it opens. */
	private DownloadWebDialog order(ShopDialog shop) throws InterruptedException {
		buy(shop, 0);
		assertTrue(promptText().contains("10"));
		confirmPrompt();
		waitFor(() -> showing(DownloadWebDialog.class) != null);
		return shown(DownloadWebDialog.class);
	}

	/** The refresh starts three seconds after the payment page closes; waits until cond holds. */
	private void afterClose(BooleanSupplier cond) throws InterruptedException {
		idleFor(3000);
		waitFor(cond);
	}

	/** The number a counter of the shop shows. */
	private static int number(ShopDialog shop, int id) {
		return ((NumberView) shop.findViewById(id)).getNumber();
	}

	/** Taps the buy area of the shop's row at index. */
	private static void buy(ShopDialog shop, int index) {
		ViewGroup row = (ViewGroup) ((ViewGroup) shop.findViewById(R.id.ll_shop)).getChildAt(index);
		row.findViewById(R.id.shopping_power_rl).performClick();
		idle();
	}

	/** The shop's rows as "type amount". */
	private static String rows(ShopDialog shop) {
		ViewGroup list = shop.findViewById(R.id.ll_shop);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			out.add(row.getClass().getSimpleName() + " " + ((NumberView) row.findViewById(R.id.nv_buy_num)).getNumber());
		}
		return out.toString();
	}
}
