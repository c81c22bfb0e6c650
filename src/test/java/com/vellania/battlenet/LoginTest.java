package com.vellania.battlenet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.vellania.battlenet.account.AccountInfo;
import com.vellania.battlenet.invite.InviteFriendStore;
import com.vellania.bn.d.d.shop.ShopManager;
import com.vellania.bn.dialog.flow.TipDialog;
import com.vellania.bn.friendlist3.FriendListDao;
import com.vellania.bn.gameinfo.GameStats;
import com.vellania.standin.StandInServer.Account;

public class LoginTest extends ServerTest {

	@Test
	public void visitorThenNamedPlayerSignInAndTheirAccountsAreLoaded() throws Exception {
		Account guest = server.createUser(4, null, UrlConfig.getImei(activity));
		server.setCurrencies(guest.key, 3, 250, 42);
		assertFalse(api.BnGetLoginStatus());

		login(4, null);

		assertTrue(api.BnGetLoginStatus());
		// The account load switches music and sound back on, then reports the login.
		assertCalls("onMusicTurnOffAndOn(true)", "onSoundTurnOffAndOn(true)", "onLoginCallback(1)");
		assertEquals(guest.key, AccountInfo.userKey);
		assertEquals(Arrays.asList(3, 250, 42), Arrays.asList(GameStats.power, GameStats.gold, GameStats.diamond));

		// A named sign-in replaces the visitor; the player's friends come with the account.
		Account alice = server.createUser(2, "alice", "other-device");
		Account bob = server.createUser(2, "bob", "bobs-device");
		server.addFriend(alice.key, bob.key);
		server.setCurrencies(alice.key, 5, 70, 9);

		login(2, "alice");

		assertTrue(api.BnGetLoginStatus());
		// The visitor is logged out first (music and sound on), then the load runs as above.
		assertCalls("onMusicTurnOffAndOn(true)", "onSoundTurnOffAndOn(true)", "onMusicTurnOffAndOn(true)",
				"onSoundTurnOffAndOn(true)", "onLoginCallback(1)");
		assertEquals("alice", AccountInfo.userName);
		assertEquals(Arrays.asList(5, 70, 9), Arrays.asList(GameStats.power, GameStats.gold, GameStats.diamond));
		String[] friends = Arrays.stream(FriendListDao.getInstance(activity).getAllFriends())
				.map(f -> f.name).sorted().toArray(String[]::new);
		assertArrayEquals(new String[] { "alice", "bob" }, friends);
		// The players to invite (all but friends) and the shop's goods come with it too.
		assertEquals(guest.name, InviteFriendStore.getInstance(activity).loadFriends()[0].displayName);
		assertEquals(Arrays.asList("power_5", "power_20"), Arrays.stream(ShopManager.getInstance(activity).getItems(0))
				.map(item -> item.goodsId).collect(Collectors.toList()));
	}

	@Test
	public void propsSavedBeforeAnyLoginLeaveTheNextLoginItsOwnAccount() throws Exception {
		Account alice = server.createUser(2, "alice", "other-device");
		// The props go out before anyone has logged in, so without a token and a key.
		api.setGamePropSave("{\"sword\":2}");
		waitFor(() -> !requests("sendProps").isEmpty());
		assertTrue(requests("sendProps").get(0).contains("&fd_token=null&fd_id=null&"));

		login(2, "alice");

		// Her own account is loaded (the name comes with the load), not refused for the props' null token.
		assertCalls("onMusicTurnOffAndOn(true)", "onSoundTurnOffAndOn(true)", "onLoginCallback(1)");
		JSONObject profile = new JSONObject(api.BnGetProfile());
		assertEquals(Arrays.asList(alice.key, "alice"),
				Arrays.asList(profile.getString("userkey"), profile.getString("username")));
	}

	@Test
	public void theOwnAccountButtonSignsInThroughItsOwnLoginPage() throws Exception {
		api.showLoginPage();
		Dialog screen = ShadowDialog.getLatestDialog();
		// The player opens another login page first and backs out of it.
		screen.findViewById(R.id.btn_sinalogin).performClick();
		loginPage();
		ShadowDialog.getLatestDialog().findViewById(R.id.web_back).performClick();

		screen.findViewById(R.id.btn_login).performClick();
		WebView page = loginPage();
		assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://tmp.open.auth-server.example/v1/auth/login.php?"));

		endPage(page, "carol");
		waitFor(() -> calls.contains("onLoginCallback(1)"));

		assertEquals("carol", AccountInfo.userName);
		assertEquals(1, AccountInfo.loginFrom);
		assertTrue(api.BnGetLoginStatus());
	}

	@Test
	public void aCancelledOrFailedPageIsReportedAndWithoutNetworkTheNetworkErrorPromptShows() throws Exception {
		// The named sign-in page's own cancel link.
		api.BnLogin(activity, 2);
		endPage(loginPage(), null);
		assertCalls("onLoginCallback(3)");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// The page fails to load.
		calls.clear();
		api.BnLogin(activity, 3);
		WebView page = loginPage();
		shadowOf(page).getWebViewClient().onReceivedError(page, WebViewClient.ERROR_CONNECT, "refused",
				shadowOf(page).getLastLoadedUrl());
		assertCalls("onLoginCallback(2)");
		assertEquals(activity.getString(R.string.authfail), ShadowToast.getTextOfLatestToast());

		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		api.BnLogin(activity, 4);
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt instanceof TipDialog && prompt.isShowing());
		assertEquals(activity.getString(R.string.network_error),
				((TextView) prompt.findViewById(R.id.tv_tip_content)).getText().toString());
		assertFalse(api.BnGetLoginStatus());
	}
}
