package com.vellania.battlenet;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.vellania.battlenet.widget.number.NumberView;
import com.vellania.bn.d.share.FinishDialog;
import com.vellania.bn.d.share.ShareDialog;
import com.vellania.bn.home.HomePageView;
import com.vellania.bn.message.NewsDao;
import com.vellania.bn.rank.MessageEntryButton;
import com.vellania.bn.utils.NetworkUtils;
import com.vellania.standin.StandInServer;
import com.vellania.standin.StandInServer.Account;

/**
 * Base of the tests of a game played through the SDK: alice plays on this device, bob is her
 * friend with a recorded game on level 1.
 */
public abstract class PlayTest extends ServerTest {
	protected Account alice, bob;

	/** Seeds alice and bob (bob scored 120), with alice's own best when above 0. */
	protected void seed(int aliceBest) {
		alice = server.createUser(2, "alice", UrlConfig.getImei(activity));
		bob = server.createUser(2, "bob", "bobs-device");
		server.addFriend(alice.key, bob.key);
		server.addRecord(bob.key, 1, 120, "bob-moves");
		if (aliceBest > 0) {
			server.addRecord(alice.key, 1, aliceBest, "alice-old-moves");
		}
	}

	/** What onGameUserSelectedNotification hands the game for these players' records. */
	protected static String selected(String... records) {
		return "onGameUserSelectedNotification([" + String.join(",", records) + "])";
	}

	/** One player's record as handed to the game. */
	protected static String record(Account who, int score, String data) {
		return "{\"userkey\":\"" + who.key + "\",\"username\":\"" + who.name + "\",\"headurl\":"
				+ "\"http:\\/\\/game-server.example\\/img\\/avatar\\/" + who.key + ".png\",\"gamescore\":\"" + score
				+ "\",\"gamedata\":\"" + data + "\"}";
	}

	/** On the home page, taps the player's row of the friend ranking, then his info's challenge button. */
	protected void challengeFromInfo(HomePageView home, String name) throws Exception {
		ListView list = home.findViewById(R.id.lv_friend_list);
		ListAdapter rows = list.getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			View row = rows.getView(i, null, list);
			TextView rowName = row.findViewById(R.id.tv_rank_name);
			if (rowName != null && name.contentEquals(rowName.getText())) {
				row.performClick();
				idle();
				calls.clear();
				ShadowDialog.getLatestDialog().findViewById(R.id.btn_challengehe_user).performClick();
				waitFor(() -> !calls.isEmpty());
				return;
			}
		}
		fail("no row for " + name);
	}

	/** The game reports a finished game with BnFinishGame; returns the result screen (see result). */
	protected FinishDialog finish(int state, String record, int score, String line1, String line2)
			throws Exception {
		return result(() -> api.BnFinishGame(state, record, score, line1, line2), score);
	}

	/**
	 * Runs the game's end-of-game call and returns the result screen once its score has counted
	 * up. Frames are paused first: the result screen's glow animation never ends, so with frames
	 * running a plain idle() would never return. From here on the looper runs with waitFrames.
	 */
	protected FinishDialog result(Runnable gameEnds, int score) throws Exception {
		ShadowChoreographer.setPaused(true);
		gameEnds.run();
		FinishDialog result = (FinishDialog) ShadowDialog.getLatestDialog();
		waitFrames(() -> number(result, R.id.tv_finish_score_num) == score);
		assertTrue(result.isShowing());
		return result;
	}

	/**
	 * Taps the result's flaunt button (a tap before the score has counted up only re-arms it, so
	 * the player taps until the share screen opens); returns the share screen once it is drawn.
	 */
	protected ShareDialog flaunt(FinishDialog result) throws Exception {
		waitFrames(() -> {
			result.findViewById(R.id.btn_replay).performClick();
			return ShadowDialog.getLatestDialog() instanceof ShareDialog;
		});
		ShareDialog share = (ShareDialog) ShadowDialog.getLatestDialog();
		waitFrames(() -> share.getWindow().getDecorView().isLaidOut());
		return share;
	}

	/**
	 * Like waitFor, but moves the clock on by one frame each round, so that with frames paused
	 * (see result) the screens are still laid out and drawn.
	 */
	protected void waitFrames(BooleanSupplier cond) throws InterruptedException {
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
			return cond.getAsBoolean();
		});
	}

	/**
	 * bob's own device uploads a game of his that beat alice's record (did, score), as his client
	 * does; alice's next news pull brings it as a battle lost.
	 */
	protected void bobBeat(int aliceDid, int aliceScore, int bobScore) {
		String url = StandInServer.BASE + "/Z_0_0_1_3/?fd_token=" + bob.token + "&fd_id=" + bob.key + "&imei="
				+ bob.imei + "&c=game&m=uploadGameRecord&levelid=1&type=1&status=0&mid=0&gold=0&ifrar=0";
		String opponents = "[{\"userkey\":\"" + alice.key + "\",\"odid\":" + aliceDid + ",\"oscore\":" + aliceScore + "}]";
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.writeBytes(NetworkUtils.packField("ouserdid", opponents.getBytes()));
		body.writeBytes(NetworkUtils.packField("score", String.valueOf(bobScore).getBytes()));
		body.writeBytes(NetworkUtils.buildFilePart("data", NetworkUtils.getBoundary(), "bob-winning-moves".getBytes()));
		body.writeBytes(NetworkUtils.getMultipartTail());
		assertNotNull(NetworkUtils.postData(url, body.toByteArray(), NetworkUtils.getBoundary()));
	}

	/** Pulls the news (as the home countdown does), then opens the messages from the home page. */
	protected ListView battleNews(HomePageView home) throws Exception {
		ChallengeManager.getInstance(null).fetchStatus();
		waitFor(() -> {
			try (Cursor news = NewsDao.getInstance(activity).queryNews()) {
				return news.getCount() > 0;
			}
		});
		find(home.getWindow().getDecorView(), MessageEntryButton.class).performClick();
		idle();
		return ShadowDialog.getLatestDialog().findViewById(R.id.meg_list);
	}

	/** Taps row i of a list as the player does. */
	protected static void tapRow(ListView list, int i) {
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		idle();
	}

	protected static int number(Dialog dialog, int id) {
		return ((NumberView) dialog.findViewById(id)).getNumber();
	}

	protected static int number(View view, int id) {
		return ((NumberView) view.findViewById(id)).getNumber();
	}
}
