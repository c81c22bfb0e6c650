/*
 * Checks that the API reads back the music and sound switches stored by MyGameInfoStorage, and
 * that each change reaches the game as a callback.
 */
package com.vellania.battlenet;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.vellania.bn.gameinfo.MyGameInfoStorage;

public class MusicAndSoundTest extends ServerTest {

	@Test
	public void theStoredSwitchesAreReadAndSentOnToTheGame() throws Exception {
		login(4, null);
		assertTrue(api.BnGetMusicOnStatus());
		assertTrue(api.BnGetSoundOnStatus());

		// Stored as the settings switches store them; the game hears each change.
		calls.clear();
		MyGameInfoStorage.getInstance(activity).setMusicOn(false);
		assertFalse(api.BnGetMusicOnStatus());
		assertTrue(api.BnGetSoundOnStatus());
		MyGameInfoStorage.getInstance(activity).setVoiceOn(false);
		assertFalse(api.BnGetSoundOnStatus());
		api.BnSendMusicOnStatus(true);
		api.BnSendSoundOnStatus(true);

		// Two setter changes to false, then two API sends of true, give four callbacks in that
		// order.
		assertCalls("onMusicTurnOffAndOn(false)", "onSoundTurnOffAndOn(false)", "onMusicTurnOffAndOn(true)",
				"onSoundTurnOffAndOn(true)");
	}
}
