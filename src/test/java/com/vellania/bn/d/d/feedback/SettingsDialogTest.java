/*
 * Tests the settings dialog's music and sound switches. Each tap flips the switch, writes the new
 * state to MyGameInfoStorage and reports it to the game through BattleNetDataCallback.
 * GameRecorder stands in for the game side and keeps only the music and sound calls, in order.
 * Login info and a saved rank are set before DialogManager opens the dialog.
 */
package com.vellania.bn.d.d.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import android.os.Looper;
import android.widget.CompoundButton;

import com.vellania.battlenet.BattleNetApi;
import com.vellania.battlenet.BattleNetDataCallback;
import com.vellania.battlenet.R;
import com.vellania.battlenet.SdkTest;
import com.vellania.battlenet.account.AccountInfo;
import com.vellania.bn.dialog.DialogManager;
import com.vellania.bn.gameinfo.MyGameInfoStorage;

public class SettingsDialogTest extends SdkTest {

	/** The game's side: records what the SDK tells it about music and sound. */
	static class GameRecorder implements BattleNetDataCallback {
		/**
		 * Filled in call order, so the final comparison checks order as well as content.
		 */
		final List<String> calls = new ArrayList<String>();

		public void onMusicTurnOffAndOn(Boolean val) { calls.add("music " + val); }
		public void onSoundTurnOffAndOn(Boolean val) { calls.add("sound " + val); }
		/**
		 * The remaining callbacks do nothing, so only music and sound calls reach the list.
		 */
		public void onGameUserSelectedNotification(List list) {}
		public void onLogoutNotification() {}
		public void onLoginCallback(int error) {}
		public void onGameBackNotification() {}
		public void onNetWorkError() {}
	}

	@Test
	public void switchesTurnMusicAndSoundOffAndOnAndTellTheGame() {
		BattleNetApi api = BattleNetApi.BnInitEngine(activity);
		GameRecorder game = new GameRecorder();
		api.setBattleNetDataListener(game, null);
		// The account load writes the player's row, which the switches update.
		AccountInfo.setLoginInfo("u1", "t1", 2);
		MyGameInfoStorage storage = MyGameInfoStorage.getInstance(activity);
		storage.saveRank(3);

		DialogManager.getInstance(activity).showSettingsDialog();
		SettingsDialog dialog = (SettingsDialog) ShadowDialog.getLatestDialog();
		CompoundButton music = (CompoundButton) dialog.findViewById(R.id.sb_music);
		CompoundButton sound = (CompoundButton) dialog.findViewById(R.id.sb_sound_effect);
		// The switch starts unchecked while music is on: for this switch, checked means off.
		assertFalse(music.isChecked());

		tap(music);
		assertTrue(music.isChecked());
		// Storage holds the inverse of the switch. A checked music switch stores music off, and
		// the music tap leaves sound on.
		assertFalse(storage.isMusicOn());
		assertTrue(storage.isVoiceOn());
		tap(sound);
		assertFalse(storage.isVoiceOn());
		tap(music);
		assertFalse(music.isChecked());
		assertTrue(storage.isMusicOn());
		tap(sound);
		assertTrue(storage.isVoiceOn());

		// Each tap yields one callback carrying the stored on value, in the order the switches
		// were tapped.
		assertEquals(Arrays.asList("music false", "sound false", "music true", "sound true"), game.calls);
	}

	/** A tap, then the switch's slide frames on the main looper. */
	private static void tap(CompoundButton button) {
		button.performClick();
		// idleFor advances the main looper's clock one full second, so queued frames run before
		// the next assertion reads the state.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
