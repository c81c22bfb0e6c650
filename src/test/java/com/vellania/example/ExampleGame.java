package com.vellania.example;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowWebView;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.vellania.battlenet.BattleNetApi;
import com.vellania.battlenet.BattleNetDataCallback;
import com.vellania.battlenet.BattleNetRelookCallback;
import com.vellania.battlenet.R;
import com.vellania.battlenet.widget.number.NumberView;
import com.vellania.bn.gameinfo.GameConfig;
import com.vellania.standin.StandInServer;

/**
 * The example host: a game's Activity doing the game's part, run under Robolectric against the
 * stand-in game server. It prints each callback the game gets and each screen the SDK shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

	/** What a game writes: its settings, the SDK's start, and the callbacks it answers. */
	public static class GameActivity extends Activity implements BattleNetDataCallback, BattleNetRelookCallback {
		BattleNetApi bn;
		boolean loggedIn;

		@Override
		protected void onCreate(Bundle state) {
			super.onCreate(state);
			GameConfig config = GameConfig.getInstance();
			config.appkey = "vellania_puzzle";
			config.appname = "Vellania Puzzle";
			config.gameverion = "1.3";
			config.screen_orientation = 1;
			bn = BattleNetApi.BnInitEngine(this);
			bn.setBattleNetDataListener(this, this);
			// The second argument is read as the share thumbnail's drawable id.
			bn.BnLoadWXEngine("wx-example-app", String.valueOf(R.drawable.battlenet_logo),
					"http://game-server.example/download", "Vellania Puzzle", "vellania");
		}

		public void onLoginCallback(int code) {
			say("callback onLoginCallback(" + code + ")");
			loggedIn = code == 1;
		}

		public void onGameUserSelectedNotification(List list) { say("callback onGameUserSelectedNotification(" + list + ")"); }
		public void onLogoutNotification() { say("callback onLogoutNotification()"); }
		public void onMusicTurnOffAndOn(Boolean on) { say("callback onMusicTurnOffAndOn(" + on + ")"); }
		public void onSoundTurnOffAndOn(Boolean on) { say("callback onSoundTurnOffAndOn(" + on + ")"); }
		public void onGameBackNotification() { say("callback onGameBackNotification()"); }
		public void onNetWorkError() { say("callback onNetWorkError()"); }
		public void onGameReplayNotification(List list) { say("callback onGameReplayNotification(" + list + ")"); }
	}

	private final List<Dialog> printed = new ArrayList<>();

	@Test
	public void play() throws Exception {
		StandInServer server = StandInServer.startWithProxy();
		// Robolectric would run the result screen's looping animation forever; drawn animations don't run.
		ShadowView.setUseRealViewAnimations(true);
		try {
			StandInServer.Account alice = server.createUser(2, "alice", "alices-phone");
			StandInServer.Account bob = server.createUser(2, "bob", "bobs-phone");
			server.addFriend(alice.key, bob.key);
			server.addRecord(bob.key, 1, 880, "bob's moves");

			say("start the game");
			GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();

			say("log in as alice: BnLogin(type 2) opens the web sign-in page");
			game.bn.BnLogin(game, 2);
			settle();
			printScreens();
			// Play the browser: the stand-in's page, signed in as alice, ends at an action address,
			// which goes to the page's own WebViewClient.
			WebView web = ShadowDialog.getLatestDialog().findViewById(R.id.base_auth_webview);
			ShadowWebView browser = shadowOf(web);
			String end = StandInServer.resolveAction(browser.getLastLoadedUrl(), "alice");
			browser.getWebViewClient().onPageStarted(web, end, null);
			waitFor(() -> game.loggedIn);
			say("BnGetLoginStatus() = " + game.bn.BnGetLoginStatus() + ", BnGetProfile() = " + game.bn.BnGetProfile());

			say("show the game home: BnShowGameHome()");
			game.bn.BnShowGameHome();
			settle();
			printScreens();

			say("finish a game: BnFinishGame(30 gold, \"level 1\" record, 1200 score, two result lines)");
			game.bn.BnFinishGame(30, "level 1", 1200, "Well played", "moves:42");
			// until the upload has reached the stand-in and the result screen has counted the score up
			NumberView score = ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish_score_num);
			waitFor(() -> server.bestScore(alice.key, 1) == 1200 && score.getNumber() == 1200);
			printScreens();
			say("the stand-in holds alice's best score " + server.bestScore(alice.key, 1)
					+ "; BnGetGameGold() = " + game.bn.BnGetGameGold());

			say("log out: logOut()");
			game.bn.logOut();
			settle();
			say("BnGetLoginStatus() = " + game.bn.BnGetLoginStatus());
		} finally {
			ShadowView.setUseRealViewAnimations(false);
			server.stop();
		}
	}

	/** Runs what is due on the main thread while worker threads answer, for about 0.3 s. */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 3; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
	}

	private static void waitFor(BooleanSupplier cond) throws InterruptedException {
		for (long t = System.currentTimeMillis(); !cond.getAsBoolean() && System.currentTimeMillis() - t < 30000;) {
			settle();
		}
	}

	/** Prints each screen newly on the screen: its class and the texts and numbers it shows. */
	private void printScreens() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && !printed.contains(d)) {
				printed.add(d);
				List<String> texts = new ArrayList<>();
				collectTexts(d.getWindow().getDecorView(), texts);
				say("screen " + d.getClass().getSimpleName() + " " + texts);
			}
		}
	}

	private static void collectTexts(View v, List<String> into) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			into.add(((TextView) v).getText().toString());
		} else if (v instanceof NumberView && v.getWidth() > 0 && ((NumberView) v).getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) ((NumberView) v).getDrawable()).getBitmap() != null) {
			into.add("#" + ((NumberView) v).getNumber()); // drawn from digit images
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collectTexts(((ViewGroup) v).getChildAt(i), into);
			}
		}
	}

	static void say(String line) {
		System.out.println("[example] " + line);
	}
}
