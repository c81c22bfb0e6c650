/*
 * Times the logo dialog against the looper clock and checks which screen follows it, before and
 * after a login.
 */
package com.vellania.battlenet;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;

import com.vellania.bn.home.HomePageView;
import com.vellania.bn.login.LoginDialog;
import com.vellania.bn.login.LogoView;

public class LogoTest extends ServerTest {

	@Test
	public void theLogoStaysThreeSecondsThenTheLoginScreenOrWhenLoggedInTheHome() throws Exception {
		api.showLogoView();
		Dialog logo = ShadowDialog.getLatestDialog();
		assertTrue(logo instanceof LogoView && logo.isShowing());
		// The logo is still up at 2999 ms and gone one millisecond later, so the switch happens at
		// exactly 3000 ms.
		idleFor(2999);
		assertTrue(logo.isShowing());
		idleFor(1);
		assertFalse(logo.isShowing());
		Dialog next = ShadowDialog.getLatestDialog();
		assertTrue(next instanceof LoginDialog && next.isShowing());

		// Once a player is logged in, the same logo leads to the home page instead of the login
		// dialog.
		login(4, null);
		api.showLogoView();
		idleFor(3000);
		assertFalse(logo.isShowing());
		next = ShadowDialog.getLatestDialog();
		assertTrue(next instanceof HomePageView && next.isShowing());
	}
}
