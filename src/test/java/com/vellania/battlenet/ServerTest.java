package com.vellania.battlenet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowWebView;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.vellania.bn.dialog.flow.TipDialog;
import com.vellania.bn.gameinfo.GameConfig;
import com.vellania.bn.home.HomePageView;
import com.vellania.bn.webdialog.LoginWebDialog;
import com.vellania.standin.StandInServer;

/**
 * Base of the tests whose jobs talk to the game server: the stand-in server, the game's settings,
 * the SDK started as a game starts it, and a recording game callback.
 */
public abstract class ServerTest extends SdkTest {
	protected static final String APPKEY = "vellania_puzzle";
	private static final long WAIT_MS = 30000;

	protected StandInServer server;
	protected BattleNetApi api;
	/** Each game callback as "name(args)", in order. */
	protected final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	@Before
	public void startServer() throws Exception {
		server = StandInServer.startWithProxy();
		// Robolectric runs a looping view animation (the result screen's glow) frame after frame
		// inside idle(); real view animations only advance when drawn, which Robolectric does not.
		ShadowView.setUseRealViewAnimations(true);
		startGame(orientation());
	}

	/** The game's screen orientation: 1 portrait, 2 landscape. */
	protected int orientation() {
		return 1;
	}

	/** Sets the game's settings and starts the SDK as a game does. */
	protected void startGame(int orientation) {
		GameConfig config = GameConfig.getInstance();
		config.appkey = APPKEY;
		config.appname = "Vellania Puzzle";
		config.gameverion = "1.3";
		config.screen_orientation = orientation;
		api = BattleNetApi.BnInitEngine(activity);
		api.setBattleNetDataListener(new Recorder(), list -> calls.add("onGameReplayNotification(" + list + ")"));
	}

	@After
	public void stopServer() {
		ShadowView.setUseRealViewAnimations(false);
		server.stop();
	}

	/**
	 * Signs a player in through BnLogin and the web login dialog, playing the browser with the
	 * stand-in; name is typed into the sign-in form (null for a visitor). Clears calls first and
	 * returns when the account load has reported onLoginCallback(1).
	 */
	protected void login(int type, String name) throws Exception {
		calls.clear();
		api.BnLogin(activity, type);
		endPage(loginPage(), name);
		waitFor(() -> calls.contains("onLoginCallback(1)"));
	}

	/** The web view of the login page the SDK shows. */
	protected static WebView loginPage() {
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue("login page shown", dialog instanceof LoginWebDialog && dialog.isShowing());
		return dialog.findViewById(R.id.base_auth_webview);
	}

	/**
	 * Plays the browser on the page: fetches it from the stand-in, submits name in its form (null:
	 * none) and hands the action address the page ends at to the dialog's WebViewClient.
	 */
	protected static void endPage(WebView webView, String name) throws Exception {
		ShadowWebView page = shadowOf(webView);
		String action = StandInServer.resolveAction(page.getLastLoadedUrl(), name);
		assertTrue("the page ends at an action address: " + action, action != null && action.startsWith(StandInServer.ACTION));
		page.getWebViewClient().onPageStarted(webView, action, null);
	}

	/** Runs the main looper and waits, bounded, until cond holds (worker threads post back). */
	protected void waitFor(BooleanSupplier cond) throws InterruptedException {
		if (!within(WAIT_MS, cond)) {
			fail("timed out; callbacks so far: " + calls);
		}
	}

	/** Runs the main looper and waits up to ms until cond holds; false if it does not by then. */
	protected static boolean within(long ms, BooleanSupplier cond) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (true) {
			idle();
			if (cond.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			Thread.sleep(20);
		}
	}

	/** Waits until the image loader has handed over url, after each load of it asked for before. */
	protected void waitForImage(String url) throws InterruptedException {
		boolean[] loaded = new boolean[1];
		loaded[0] = ImageLoader.getInstance().getDrawable(activity, url, (u, d) -> loaded[0] = true) != null;
		waitFor(() -> loaded[0]);
	}

	/** The latest shown dialog of this type that is still on screen, or null. */
	protected static <T extends Dialog> T showing(Class<T> type) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) {
				return type.cast(shown.get(i));
			}
		}
		return null;
	}

	/** The newest showing dialog of this type. */
	protected static <T extends Dialog> T shown(Class<T> type) {
		T dialog = showing(type);
		if (dialog == null) {
			throw new AssertionError("no " + type.getSimpleName() + " showing");
		}
		return dialog;
	}

	/** BnShowGameHome, as the game calls it; the home page must then be the screen on top. */
	protected HomePageView home() {
		api.BnShowGameHome();
		idle();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue("home page shown: " + d, d instanceof HomePageView && d.isShowing());
		return (HomePageView) d;
	}

	/** The text of the prompt on screen, null without one. */
	protected static String promptText() {
		TipDialog prompt = showing(TipDialog.class);
		return prompt == null ? null : ((TextView) prompt.findViewById(R.id.tv_tip_content)).getText().toString();
	}

	/** The first view of this type under root, which must be there. */
	protected static <T> T find(View root, Class<T> type) {
		List<T> all = findAll(root, type);
		assertTrue("a " + type.getSimpleName() + " is on screen", !all.isEmpty());
		return all.get(0);
	}

	/** The views of this type under root, in layout order. */
	protected static <T> List<T> findAll(View root, Class<T> type) {
		List<T> out = new ArrayList<>();
		collect(root, type, out);
		return out;
	}

	private static <T> void collect(View v, Class<T> type, List<T> out) {
		if (type.isInstance(v)) {
			out.add(type.cast(v));
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), type, out);
			}
		}
	}

	/** Runs everything due on the main looper. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets ms of the main looper's clock pass, running what falls due. */
	protected static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The requests the stand-in got for this API method (m=...), in order. */
	protected List<String> requests(String method) {
		return requestsTo("&m=" + method);
	}

	/** The requests the stand-in got whose address contains part, in order. */
	protected List<String> requestsTo(String part) {
		List<String> out = new ArrayList<String>();
		for (String r : server.requests()) {
			if (r.contains(part)) {
				out.add(r);
			}
		}
		return out;
	}

	/** Checks the game got exactly these callbacks since the last clear. */
	protected void assertCalls(String... expected) {
		assertEquals(List.of(expected), new ArrayList<>(calls));
	}

	private class Recorder implements BattleNetDataCallback {
		@Override
		public void onGameUserSelectedNotification(List list) {
			calls.add("onGameUserSelectedNotification(" + list + ")");
		}

		@Override
		public void onLogoutNotification() {
			calls.add("onLogoutNotification()");
		}

		@Override
		public void onLoginCallback(int error) {
			calls.add("onLoginCallback(" + error + ")");
		}

		@Override
		public void onMusicTurnOffAndOn(Boolean val) {
			calls.add("onMusicTurnOffAndOn(" + val + ")");
		}

		@Override
		public void onSoundTurnOffAndOn(Boolean val) {
			calls.add("onSoundTurnOffAndOn(" + val + ")");
		}

		@Override
		public void onGameBackNotification() {
			calls.add("onGameBackNotification()");
		}

		@Override
		public void onNetWorkError() {
			calls.add("onNetWorkError()");
		}
	}
}
