package com.vellania.battlenet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.vellania.battlenet.account.AccountInfo;
import com.vellania.bn.gameinfo.MyGameInfoStorage;

public class GamePropsTest extends SdkTest {

	@Test
	public void propsAreStoredForThePlayerAndReadBack() {
		BattleNetApi api = BattleNetApi.BnInitEngine(activity);
		assertNull(api.getGameProp());

		// The account load writes the player's row; props are then saved into it.
		AccountInfo.setLoginInfo("u1", "t1", 2);
		MyGameInfoStorage.getInstance(activity).saveRank(3);
		api.setGamePropSave("{\"sword\":2}");

		assertEquals("{\"sword\":2}", api.getGameProp());
	}
}
