/*
 * Checks the currency setters against the test server. A player starting with 3 power, 250 gold
 * and 42 diamonds has each balance changed by a delta, and the client's getters and the server's
 * stored values must agree. A spend larger than the balance must instead bring up the
 * gold-not-enough prompt and leave the gold as it was. Confirming that prompt must open the gold
 * shop on top.
 */
package com.vellania.battlenet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellania.bn.d.d.shop.GoldItemView;
import com.vellania.bn.d.d.shop.ShopDialog;
import com.vellania.bn.dialog.flow.TipDialog;
import com.vellania.standin.StandInServer.Account;

public class CurrencyTest extends ServerTest {

	@Test
	public void goldDiamondsAndPowerChangeThroughTheServerAndTheBalancesFollow() throws Exception {
		Account alice = aliceWithGold(250);

		// Each setter takes a delta: 250 − 50 gives 200, 42 + 8 gives 50 and 3 − 1 gives 2. Each
		// change goes through the server, so every result is polled for.
		api.setGameGold(-50);
		waitFor(() -> api.BnGetGameGold() == 200);
		api.setGameDiamond(8);
		waitFor(() -> api.getGameDiamond() == 50);
		api.setGamePower(-1);
		waitFor(() -> api.getGamePowe() == 2);

		assertEquals(Arrays.asList(2, 200, 50),
				Arrays.asList(server.power(alice.key), server.gold(alice.key), server.diamond(alice.key)));
	}

	@Test
	public void spendingMoreGoldThanThePlayerHasBringsThePromptWhoseConfirmOpensTheGoldShop() throws Exception {
		aliceWithGold(40);

		api.setGameGold(-50);
		waitFor(() -> showing(TipDialog.class) != null);

		Dialog prompt = showing(TipDialog.class);
		assertEquals(activity.getString(R.string.goldnotenough),
				((TextView) prompt.findViewById(R.id.tv_tip_content)).getText().toString());
		// 40 − 50 would go negative, so the spend is refused and the balance stays at 40.
		assertEquals(40, api.BnGetGameGold());
		prompt.findViewById(R.id.btn_confirm).performClick();
		idle();
		ShopDialog shop = showing(ShopDialog.class);
		// The shop must be the latest dialog, which means it opened above the prompt.
		assertTrue(shop != null && shop == ShadowDialog.getLatestDialog());
		ViewGroup rows = shop.findViewById(R.id.ll_shop);
		assertEquals(2, rows.getChildCount());
		assertTrue(rows.getChildAt(0) instanceof GoldItemView);
	}

	/** Signs alice in, the server keeping 3 power, this gold and 42 diamonds for her. */
	private Account aliceWithGold(int gold) throws Exception {
		Account alice = server.createUser(2, "alice", "other-device");
		server.setCurrencies(alice.key, 3, gold, 42);
		login(2, "alice");
		return alice;
	}
}
