/*
 * Checks the two prompts that any server reply can raise. A minimum version above the game's own
 * version brings up the update prompt, whose confirm opens the download page. A second sign-in of
 * the same name elsewhere brings up the logged-in-elsewhere prompt, whose confirm logs the player
 * out.
 */
package com.vellania.battlenet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import android.content.Intent;
import android.widget.TextView;

import com.vellania.bn.dialog.flow.TipDialog;
import com.vellania.standin.StandInServer;

/** Prompts that any server reply can bring: update, and the player's session gone. */
public class ServerPromptsTest extends ServerTest {

	@Test
	public void aReplyFlaggedUpdateOpensTheUpdatePromptWhoseConfirmOpensTheDownloadPage() throws Exception {
		// 2.0 is above the version 1.3 that startGame configures.
		server.setMinVersion("2.0");
		api.BnLogin(activity, 4);
		// Passing a null name goes through the login page as a visitor.
		endPage(loginPage(), null);
		waitFor(() -> showing(TipDialog.class) != null);

		TipDialog prompt = showing(TipDialog.class);
		assertEquals("Vellania Puzzle" + activity.getString(R.string.update_word), text(prompt));
		prompt.findViewById(R.id.btn_confirm).performClick();
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(StandInServer.BASE + "/page/download", open.getDataString());
		// The update reply leaves the player signed out.
		assertFalse(api.BnGetLoginStatus());
	}

	@Test
	public void loggedInElsewhereOpensTheLoggedErrorPromptWhoseConfirmLogsOut() throws Exception {
		login(2, "alice");
		// Registering alice again from another device makes her session here out of date.
		server.createUser(2, "alice", "another-device");

		calls.clear();
		// The property save is just one request whose reply can carry the session flag.
		api.setGamePropSave("{\"sword\":2}");
		waitFor(() -> showing(TipDialog.class) != null);

		TipDialog prompt = showing(TipDialog.class);
		assertEquals(activity.getString(R.string.login_already), text(prompt));
		prompt.findViewById(R.id.btn_confirm).performClick();
		assertTrue(calls.contains("onLogoutNotification()"));
		assertFalse(api.BnGetLoginStatus());
	}

	private static String text(TipDialog prompt) {
		return ((TextView) prompt.findViewById(R.id.tv_tip_content)).getText().toString();
	}
}
