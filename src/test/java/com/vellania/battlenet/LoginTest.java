package com.vellania.battlenet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import com.vellania.battlenet.account.AccountInfo;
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
	}
}
