/*
 * Tests the settings dialog of the landscape home page and the about and feedback dialogs it
 * opens. Each test goes through openSettings, which creates alice, signs her in and taps the
 * settings button. Feedback is checked on screen and through server.feedback(), the list of texts
 * the server received.
 */
package com.vellania.battlenet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.vellania.bn.d.d.feedback.AboutDialog;
import com.vellania.bn.d.d.feedback.FeedbackDialog;
import com.vellania.bn.d.d.feedback.SettingsDialog;
import com.vellania.bn.dialog.flow.TipDialog;
import com.vellania.bn.home.HomePageView;
import com.vellania.standin.StandInServer.Account;

/** The settings screen (from the landscape home page), feedback and about. */
@Config(qualifiers = "land")
public class SettingsTest extends ServerTest {

	/**
	 * Matches the "land" qualifier, so the SDK and its resources both use the landscape layout.
	 */
	@Override
	protected int orientation() {
		return 2;
	}

	@Test
	public void settingsShowTheVersionAndOpenAboutAndFeedback() throws Exception {
		SettingsDialog settings = openSettings();
		// "V" followed by the gameverion 1.3 that startGame sets.
		assertEquals("V1.3", ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());

		settings.findViewById(R.id.btn_about).performClick();
		idle();
		AboutDialog about = showing(AboutDialog.class);
		assertEquals("alice", ((TextView) about.findViewById(R.id.showName)).getText().toString());
		// Any touch goes back.
		about.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertFalse(about.isShowing());
		assertTrue(settings.isShowing());

		settings.findViewById(R.id.btn_feedback).performClick();
		assertNotNull(showing(FeedbackDialog.class));
	}

	@Test
	public void feedbackSendsTheTypedTextAndConfirmsButRefusesAnEmptyOne() throws Exception {
		SettingsDialog settings = openSettings();
		settings.findViewById(R.id.btn_feedback).performClick();
		FeedbackDialog feedback = showing(FeedbackDialog.class);
		EditText text = feedback.findViewById(R.id.et_suggestion);

		// Text made only of spaces and a line break counts as empty, so a toast appears and
		// nothing is sent.
		text.setText("  \n ");
		feedback.findViewById(R.id.btn_send).performClick();
		assertEquals(activity.getString(R.string.noempty), ShadowToast.getTextOfLatestToast());

		text.setText("Thanks!");
		feedback.findViewById(R.id.btn_send).performClick();
		waitFor(() -> showing(TipDialog.class) != null);
		TipDialog prompt = showing(TipDialog.class);
		assertEquals(activity.getString(R.string.tab_feedback_success),
				((TextView) prompt.findViewById(R.id.tv_tip_content)).getText().toString());
		// The server stores each entry as the sender's key, a colon and the text.
		assertEquals(List.of(alice.key + ": Thanks!"), server.feedback());

		prompt.findViewById(R.id.btn_confirm).performClick();
		// Confirming the success prompt closes feedback and returns to settings.
		assertFalse(feedback.isShowing());
		assertTrue(settings.isShowing());
	}

	@Test
	public void feedbackAnsweredWithAnotherFlagFailsAndCanBeSentAgain() throws Exception {
		SettingsDialog settings = openSettings();
		settings.findViewById(R.id.btn_feedback).performClick();
		FeedbackDialog feedback = showing(FeedbackDialog.class);
		((EditText) feedback.findViewById(R.id.et_suggestion)).setText("Thanks!");
		// Only this one sendTips reply is replaced with a "busy" flag.
		server.editNextReply("sendTips", reply -> new JSONObject(Map.of("flag", "busy")));
		feedback.findViewById(R.id.btn_send).performClick();
		waitFor(() -> activity.getString(R.string.network_error).equals(promptText()));

		showing(TipDialog.class).findViewById(R.id.btn_confirm).performClick();
		feedback.findViewById(R.id.btn_send).performClick();
		// Two entries, because the server recorded the refused send as well as the retry.
		waitFor(() -> server.feedback().size() == 2);
	}

	/**
	 * Set by openSettings so that tests can compare it with the key in stored feedback.
	 */
	private Account alice;

	/** Logs in and taps the settings button of the home page. */
	private SettingsDialog openSettings() throws Exception {
		// Created before login so that signing in as "alice" uses this account.
		alice = server.createUser(2, "alice", "other-device");
		login(2, "alice");
		api.BnShowGameHome();
		// BnShowGameHome is called directly, without idle, so the home dialog is looked up
		// straight away.
		showing(HomePageView.class).findViewById(R.id.btn_setting).performClick();
		return showing(SettingsDialog.class);
	}
}
