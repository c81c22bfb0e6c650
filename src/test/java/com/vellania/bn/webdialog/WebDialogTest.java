/*
 * Tests the SDK's auth and download web dialogs, each opened through DialogManager on FIRST with
 * SECOND pushed as the page followed. A Recorder set on AuthManager appends each callback to
 * events, and the tests assert which callbacks fire and in what order. action fakes the page
 * navigating to the ACTION address with a URL-encoded command by calling the web view client's
 * onPageStarted. pressBack hands the back key to the page's key listener. Errors and a missing
 * network are also played through that client to check when a dialog closes, reports a failure or
 * shows a toast.
 */
package com.vellania.bn.webdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.vellania.battlenet.R;
import com.vellania.battlenet.ScreenTest;
import com.vellania.standin.StandInServer;

public class WebDialogTest extends ScreenTest {
	private static final String FIRST = StandInServer.BASE + "/page/game/vellania_racer";
	private static final String SECOND = StandInServer.BASE + "/page/game/vellania_tower";

	/**
	 * One list collects events for every dialog in a test, so tests with several dialogs clear it
	 * before each one.
	 */
	private final List<String> events = new ArrayList<String>();

	@Test
	public void backGoesThroughThePageHistoryThenClosesAndClosingClearsCookiesAndCache() {
		DownloadWebDialog dialog = open(DownloadWebDialog.class);
		ShadowWebView page = shadowOf(webView(dialog));
		assertEquals(FIRST, page.getLastLoadedUrl());
		// The cookie is set so the close can be seen to remove it.
		CookieManager.getInstance().setCookie(FIRST, "session=1");

		// SECOND is the current history entry, so the first back key returns to FIRST and the
		// dialog stays open.
		pressBack(dialog);
		assertTrue(dialog.isShowing());
		assertEquals(FIRST, webView(dialog).getOriginalUrl());

		// With no earlier page left, back closes the dialog and fires only onClose.
		pressBack(dialog);
		assertFalse(dialog.isShowing());
		assertEquals("[close]", events.toString());
		assertTrue(page.wasClearCacheCalled());
		assertFalse(CookieManager.getInstance().hasCookies());
	}

	@Test
	public void actionAddressesReloadGoBackAndForwardAndActionDataIsReportedThenCloses() {
		AuthWebDialog dialog = open(AuthWebDialog.class);
		WebView view = webView(dialog);

		action(dialog, "clientreload");
		assertEquals(1, shadowOf(view).getReloadInvocations());
		action(dialog, "clientback");
		assertEquals(FIRST, view.getOriginalUrl());
		action(dialog, "clientforward");
		assertEquals(SECOND, view.getOriginalUrl());
		assertTrue(dialog.isShowing());
		assertEquals("[]", events.toString());

		// A success flag with data.type 2 reports onType(2) and then closes the dialog.
		action(dialog, "action:{\"flag\":\"success\",\"data\":{\"type\":2}}");
		assertFalse(dialog.isShowing());
		assertEquals("[type 2, close]", events.toString());
	}

	@Test
	public void failedActionsLoadErrorsAndNoNetworkCloseTheDialog() {
		// The four failures are a fail flag, no flag, JSON that does not parse and an unknown
		// command; each must give failed and then close.
		String[] failures = { "action:{\"flag\":\"fail\"}", "action:{\"data\":1}", "action:{broken", "unknown" };
		for (String failure : failures) {
			events.clear();
			AuthWebDialog dialog = open(AuthWebDialog.class);
			action(dialog, failure);
			assertFalse(failure, dialog.isShowing());
			assertEquals(failure, "[failed, close]", events.toString());
		}

		events.clear();
		AuthWebDialog dialog = open(AuthWebDialog.class);
		// backindex closes the dialog without reporting a failure.
		action(dialog, "backindex");
		assertFalse(dialog.isShowing());
		assertEquals("[close]", events.toString());

		events.clear();
		dialog = open(AuthWebDialog.class);
		WebView view = webView(dialog);
		// A load error on a page of an auth dialog counts as a failed sign-in.
		shadowOf(view).getWebViewClient().onReceivedError(view, -2, "host lookup", SECOND);
		assertFalse(dialog.isShowing());
		assertEquals("[failed, close]", events.toString());

		events.clear();
		dialog = open(AuthWebDialog.class);
		view = webView(dialog);
		ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
		// With no active network, the next page start closes the dialog with the network-error
		// toast and reports no failure.
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(view).getWebViewClient().onPageStarted(view, SECOND, null);
		assertFalse(dialog.isShowing());
		assertEquals("[close]", events.toString());
		assertEquals(activity.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theActionAddressFailingToLoadAndADownloadPageFailingAreNoSignInFailure() {
		AuthWebDialog dialog = open(AuthWebDialog.class);
		action(dialog, "clientreload");
		WebView view = webView(dialog);
		// An error on the action address itself is ignored, so the dialog stays open.
		shadowOf(view).getWebViewClient().onReceivedError(view, -2, "host lookup", StandInServer.ACTION + "clientreload");
		assertTrue(dialog.isShowing());
		// Closes this dialog before the download part begins.
		action(dialog, "backindex");

		events.clear();
		DownloadWebDialog download = open(DownloadWebDialog.class);
		view = webView(download);
		shadowOf(view).getWebViewClient().onReceivedError(view, -2, "host lookup", SECOND);
		assertFalse(download.isShowing());
		assertEquals("[close]", events.toString());
		// A download page that fails closes quietly: no failure event and no toast.
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Opens a web dialog of that type on FIRST as the SDK's screens do, with a recording listener,
	 * and plays the player following a link to SECOND.
	 */
	private <T extends BaseWebDialog> T open(Class<T> type) {
		if (type == AuthWebDialog.class) {
			DialogManager.getInstance().showAuth(activity, FIRST, "invite");
		} else {
			DialogManager.getInstance().showDownload(activity, FIRST, "bngame");
		}
		// The listener is set after the show call but before the idle, which is early enough to
		// record the dialog's events.
		AuthManager.getInstance().setListener(new Recorder());
		idle();
		T dialog = shown(type);
		ShadowWebView page = shadowOf(webView(dialog));
		// Pushing FIRST and then SECOND makes SECOND current, with FIRST as the one page to go
		// back to.
		page.pushEntryToHistory(FIRST);
		page.pushEntryToHistory(SECOND);
		return dialog;
	}

	/** The page navigates to the action address with this command. */
	private static void action(BaseWebDialog dialog, String command) {
		WebView view = webView(dialog);
		// The command is URL-encoded as UTF-8 so quotes and braces survive as part of the address.
		String url = StandInServer.ACTION + URLEncoder.encode(command, StandardCharsets.UTF_8);
		shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
		idle();
	}

	/**
	 * The back key, handed to the key listener on the page as a device's web view hands on the
	 * keys it leaves (Robolectric's web view keeps them).
	 */
	private static void pressBack(Dialog dialog) {
		WebView page = webView(dialog);
		// The listener sits in View's internal mListenerInfo field, so it is read by reflection.
		View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(page, "mListenerInfo"), "mOnKeyListener");
		// A down and then an up event, as a real key press delivers them.
		keys.onKey(page, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		keys.onKey(page, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	private class Recorder implements AuthCallback {
		public void onUserInfo(String userId, String userName, String ut) {
			events.add("user " + userName);
		}

		public void onType(int type) {
			events.add("type " + type);
		}

		public void onCancel() {
			events.add("cancel");
		}

		public void onAuthFailed() {
			events.add("failed");
		}

		public void onClose() {
			events.add("close");
		}
	}
}
