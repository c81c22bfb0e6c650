/*
 * Tests that DialogManager shows one TipDialog prompt at a time and sends each button press to the
 * callback of the prompt actually shown. record builds callbacks that append "name confirmed" or
 * "name cancelled" to calls, so each test asserts the exact order of callback runs. The second
 * test also opens a prompt from inside a confirm callback, and closes a prompt with dismiss rather
 * than a button.
 */
package com.vellania.bn.dialog.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.widget.TextView;

import com.vellania.battlenet.BattleNetApi;
import com.vellania.battlenet.R;
import com.vellania.battlenet.SdkTest;

public class OnePromptAtATimeTest extends SdkTest {

	/**
	 * JUnit makes a new instance for each test, so the list starts empty in each one.
	 */
	private final List<String> calls = new ArrayList<String>();

	@Test
	public void aPromptWaitsUntilTheShownOneIsDismissed() {
		BattleNetApi.BnInitEngine(activity);
		DialogManager prompts = DialogManager.getInstance();

		prompts.showConfirmDialog(activity, "first", record("first"));
		TipDialog first = (TipDialog) ShadowDialog.getLatestDialog();
		assertTrue(first.isShowing());

		// Dropped while the first is up: not shown, and its callback does not replace the first's.
		prompts.showCancelableDialog(activity, "second", record("second"));
		// The latest dialog is still the first, which proves the second prompt was never shown.
		assertSame(first, ShadowDialog.getLatestDialog());

		first.findViewById(R.id.btn_confirm).performClick();
		assertFalse(first.isShowing());
		// Only the first callback ran; the dropped second's callback never fires.
		assertEquals("[first confirmed]", calls.toString());

		prompts.showCancelableDialog(activity, "third", record("third"));
		TipDialog third = (TipDialog) ShadowDialog.getLatestDialog();
		// A new TipDialog object is expected, not the first one shown again.
		assertNotSame(first, third);
		assertTrue(third.isShowing());
		assertEquals("third", ((TextView) third.findViewById(R.id.tv_tip_content)).getText().toString());
	}

	@Test
	public void aPromptOpenedByAConfirmKeepsItsCallbackAndAnEarlierOneClosedWithoutAButtonIsCancelled() {
		BattleNetApi.BnInitEngine(activity);
		final DialogManager prompts = DialogManager.getInstance();
		prompts.showConfirmDialog(activity, "first", new DialogCallback() {
			public void onConfirm() {
				calls.add("first confirmed");
				// This prompt opens while the first is being confirmed; the next click must still
				// reach this prompt's own callback.
				prompts.showCancelableDialog(activity, "second", record("second"));
			}

			public void onCancel() {
				calls.add("first cancelled");
			}
		});
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		// The latest dialog is now the prompt opened from onConfirm, so this click confirms it.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		assertEquals("[first confirmed, second confirmed]", calls.toString());

		// closed without a button, then the network prompt is confirmed
		calls.clear();
		prompts.showConfirmDialog(activity, "third", record("third"));
		// Dismissing without a button and then idling lets the cancel run before the network-error
		// prompt opens; confirming that prompt must add nothing to calls.
		ShadowDialog.getLatestDialog().dismiss();
		ShadowLooper.idleMainLooper();
		prompts.showNetworkErrorDialog(activity);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		assertEquals("[third cancelled]", calls.toString());
	}

	private DialogCallback record(final String name) {
		return new DialogCallback() {
			public void onConfirm() {
				calls.add(name + " confirmed");
			}

			public void onCancel() {
				calls.add(name + " cancelled");
			}
		};
	}
}
