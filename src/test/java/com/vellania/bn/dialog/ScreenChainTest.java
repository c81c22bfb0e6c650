/*
 * Follows one screen chain through DialogManager. The login page is shown and then closed with
 * back, the game opens the shop on tab 2, and the shop's return button leads to the home page. The
 * manager from getInstance(null) is read for currentDialog after each step, which shows which
 * screen the chain has reached. The shop data is seeded through ShopManager.saveItem before the
 * shop opens, so the panel builds its rows from that data.
 */
package com.vellania.bn.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.vellania.battlenet.BattleNetApi;
import com.vellania.battlenet.R;
import com.vellania.battlenet.SdkTest;
import com.vellania.bn.d.d.shop.GoldItemView;
import com.vellania.bn.d.d.shop.ShopDialog;
import com.vellania.bn.d.d.shop.ShopManager;
import com.vellania.bn.home.HomePageView;
import com.vellania.bn.login.LoginDialog;

public class ScreenChainTest extends SdkTest {

	@Test
	public void loginPageThenGoldShopThenBackToHome() {
		BattleNetApi api = BattleNetApi.BnInitEngine(activity);
		DialogManager screens = DialogManager.getInstance(null);

		api.showLoginPage();
		LoginDialog login = (LoginDialog) ShadowDialog.getLatestDialog();
		assertTrue(login.isShowing());
		for (int id : new int[] { R.id.btn_login, R.id.btn_sinalogin, R.id.btn_tencentlogin, R.id.btn_visitorlogin }) {
			assertNotNull(login.findViewById(id));
		}
		// The back key alone closes the login page and leaves no current dialog.
		login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(login.isShowing());
		assertNull(screens.currentDialog);

		// One gold and one heart row in the shop data: the gold panel lists only the gold one.
		ShopManager.getInstance(activity).saveItem(1, "g1", 100, 10);
		ShopManager.getInstance(activity).saveItem(0, "p1", 5, 2);
		// Tab 2 is the gold panel; the rows are built from the two items just saved.
		api.BnShowShopView(2);
		// Idling lets the shop show and fill ll_shop before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		ShopDialog shop = (ShopDialog) ShadowDialog.getLatestDialog();
		assertTrue(shop.isShowing());
		ViewGroup rows = (ViewGroup) shop.findViewById(R.id.ll_shop);
		assertEquals(1, rows.getChildCount());
		assertTrue(rows.getChildAt(0) instanceof GoldItemView);

		// Opened by the game, the shop closes to the home page with a fresh chain.
		shop.findViewById(R.id.ib_shop_return).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shop.isShowing());
		assertTrue(screens.currentDialog instanceof HomePageView);
		assertTrue(screens.currentDialog.isShowing());
		// A null parent means the home page was started as a new chain, not stacked onto the
		// closed shop.
		assertNull(screens.currentDialog.getParentDialog());
	}
}
