/*
 * Checks three things about game props saved through the API: they are kept locally, they are
 * uploaded to alice's server account, and they are restored from that account after the local
 * database is wiped.
 */
package com.vellania.battlenet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.vellania.bn.cache2.DatabaseManager;
import com.vellania.standin.StandInServer.Account;

public class GamePropsTest extends ServerTest {

	private static final String PROPS = "{\"sword\":2,\"shield\":1}";

	@Test
	public void propsAreStoredAndSentAndComeBackWithTheAccountOnAFreshInstall() throws Exception {
		Account alice = server.createUser(2, "alice", "other-device");
		login(2, "alice");

		api.setGamePropSave(PROPS);

		assertEquals(PROPS, api.getGameProp());
		waitFor(() -> PROPS.equals(server.propdata(alice.key)));

		// A fresh install: no stored data, until the player logs in again.
		DatabaseManager.getInstance(null).getDatabase().close();
		activity.deleteDatabase("battlenet1.3.db");
		newProcess();
		startGame(1);
		assertNull(api.getGameProp());
		login(2, "alice");
		assertEquals(PROPS, api.getGameProp());
	}
}
