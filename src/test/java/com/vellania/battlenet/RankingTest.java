/*
 * Drives the home page's friend and world rankings against the test server and checks both the
 * rows on screen and the requests the server recorded. Each test first calls aliceAtHome, which
 * seeds three friends with fixed scores, signs alice in and opens the home page.
 * server.editNextReply rewrites only the next reply of one method, so failure paths such as a
 * missing nextflag or a "busy" flag can be reached. ChallengeManager's rank-changed flag and
 * GameStats.rank are process-wide state that these tests set or read.
 */
package com.vellania.battlenet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vellania.bn.d.d.otherplayer.UserInfoDialog;
import com.vellania.bn.friendlist3.FriendListFetcher;
import com.vellania.bn.friendlist3.RankCallback;
import com.vellania.bn.gameinfo.GameStats;
import com.vellania.bn.home.HomePageView;
import com.vellania.standin.StandInServer.Account;

public class RankingTest extends HomeJobTest {
	/**
	 * Filled by aliceAtHome, so any test that reads a key must call it first.
	 */
	private Account alice, bob, carol;

	/** alice (300) signed in, with her friends bob (500) and carol (200). */
	private HomePageView aliceAtHome() throws Exception {
		// Only alice is registered with this device's id from UrlConfig; bob and carol are
		// registered with other device strings.
		alice = server.createUser(2, "alice", UrlConfig.getImei(activity));
		bob = server.createUser(2, "bob", "bobs-device");
		carol = server.createUser(2, "carol", "carols-device");
		server.addFriend(alice.key, bob.key);
		server.addFriend(alice.key, carol.key);
		// Scores of 500, 300 and 200 give the expected order bob, alice, carol, highest first.
		server.addRecord(bob.key, 1, 500, "");
		server.addRecord(carol.key, 1, 200, "");
		server.addRecord(alice.key, 1, 300, "");
		// login returns only after onLoginCallback(1), so the home page opens for a signed-in
		// alice.
		login(2, "alice");
		return home();
	}

	@Test
	public void friendRankingListsByScoreRefetchesAChangedRankAndOpensAFriendsInfo() throws Exception {
		HomePageView home = aliceAtHome();
		ListView friends = list(home);
		assertEquals(Arrays.asList("bob", "alice", "carol"), column(friends, R.id.tv_rank_name));
		// The heart is checked with isShown, so it may exist in the row but must not be visible.
		assertFalse("no heart on the player's own row",
				row(friends, R.id.tv_rank_name, "alice").findViewById(R.id.btn_sendpower).isShown());

		tap(row(friends, R.id.tv_rank_name, "carol"));
		Dialog info = shown();
		assertTrue(info instanceof UserInfoDialog);
		assertEquals("carol", ((TextView) info.findViewById(R.id.tv_name)).getText().toString());
		// Counts every getUserInfo the server has received, so exactly one lookup was made for the
		// tapped friend.
		waitFor(() -> requests("getUserInfo").size() == 1);

		// alice beats bob in a game; the result screen marks her rank as changed.
		server.addRecord(alice.key, 1, 900, "");
		// With 900, alice now outranks bob's 500; the flag is what makes the return to home fetch
		// the ranking again.
		ChallengeManager.getInstance(null).setRankChanged(activity, true);
		tap(info.findViewById(R.id.ib_info_return));
		assertTrue(shown() == home);
		// waitFor, because the new ranking arrives from a worker thread posting back to the main
		// looper.
		waitFor(() -> column(list(home), R.id.tv_rank_name).equals(Arrays.asList("alice", "bob", "carol")));
		assertEquals(1, requests("getFriendRank").size());
		// The refetch clears the flag, so a later return to home would not fetch again.
		assertFalse(ChallengeManager.getInstance(null).isRankChanged(activity));
	}

	@Test
	public void aFriendRankReplyWithoutNextflagStillSavesThePlayersRankAndOneWithAnotherFlagFails() throws Exception {
		aliceAtHome();
		server.editNextReply("getFriendRank", reply -> {
			reply.optJSONObject("data").remove("nextflag");
			return reply;
		});
		// Synchronized because the callbacks may be added from a thread other than the one that
		// reads the list.
		List<String> heard = Collections.synchronizedList(new ArrayList<String>());
		RankCallback callback = new RankCallback() {
			public void onRankLoaded(int nextUpdateTime, int nextflag) { heard.add("loaded " + nextflag); }
			public void onRankFailed() { heard.add("failed"); }
			public void onNetworkError() { heard.add("offline"); }
		};
		FriendListFetcher.getInstance().fetchRankList(activity, 1, 0, 0, 0, callback);
		waitFor(() -> !heard.isEmpty());
		// A reply without nextflag still counts as loaded, reported with nextflag 0.
		assertEquals(Arrays.asList("loaded 0"), heard);
		// Rank 2, because alice's 300 sits between bob's 500 and carol's 200.
		assertEquals(2, GameStats.rank);

		// The whole reply is replaced, so only the flag value decides that onRankFailed is called.
		server.editNextReply("getFriendRank", reply -> new JSONObject(Map.of("flag", "busy")));
		FriendListFetcher.getInstance().fetchRankList(activity, 1, 0, 0, 0, callback);
		waitFor(() -> heard.size() == 2);
		assertEquals("failed", heard.get(1));
	}

	@Test
	public void heartSendsPowerToTheFriendAndStartsThatRowsClock() throws Exception {
		HomePageView home = aliceAtHome();
		View bobRow = row(list(home), R.id.tv_rank_name, "bob");
		TextView clock = bobRow.findViewById(R.id.tv_rank_time);
		assertFalse(clock.isShown());

		tap(bobRow.findViewById(R.id.btn_sendpower));
		// The clock counts down the server's hour between two gifts, one tick a second.
		waitFor(() -> clock.isShown() && clock.getText().toString().matches("00:59:5\\d"));
		assertFalse(row(list(home), R.id.tv_rank_name, "carol").findViewById(R.id.tv_rank_time).isShown());

		// A second tap while the clock runs sends nothing.
		tap(bobRow.findViewById(R.id.btn_sendpower));
		idle();
		// idle runs anything the second tap queued, so a second request would have been recorded
		// by now.
		assertEquals(1, requests("sendPower").size());

		List<JSONObject> bobsNews = server.newsOf(bob.key);
		assertEquals(1, bobsNews.size());
		assertEquals(8, bobsNews.get(0).getInt("type"));
		assertEquals(alice.key, bobsNews.get(0).getString("ouserkey"));
		// The gift reaches bob as one unclaimed news entry of type 8 that carries alice's key.
		assertFalse(bobsNews.get(0).getBoolean("claimed"));
	}

	@Test
	public void aHeartAnsweredWithAnotherFlagFailsAndCanBeSentAgain() throws Exception {
		HomePageView home = aliceAtHome();
		server.editNextReply("sendPower", reply -> new JSONObject(Map.of("flag", "busy")));
		View heart = row(list(home), R.id.tv_rank_name, "bob").findViewById(R.id.btn_sendpower);
		tap(heart);
		// A "busy" flag surfaces as the network_error prompt rather than starting the clock.
		waitFor(() -> activity.getString(R.string.network_error).equals(promptText()));

		tap(heart);
		waitFor(() -> requests("sendPower").size() == 2);
		// Two sendPower requests but one news entry for bob: the refused gift left nothing behind,
		// and the retry went through.
		assertEquals(1, server.newsOf(bob.key).size());
	}

	@Test
	public void worldRankingShowsTheCachedRowsThenTheServers() throws Exception {
		HomePageView home = aliceAtHome();
		tap(text(home, "World"));
		waitFor(() -> column(list(home), R.id.tv_global_name).equals(Arrays.asList("bob", "alice", "carol")));

		// Later, dave takes the lead; the game hides the SDK and opens a fresh home page.
		api.hideSDK();
		Account dave = server.createUser(2, "dave", "daves-device");
		server.addRecord(dave.key, 1, 900, "");
		HomePageView next = home();
		// While the stand-in holds its answer, the world tab shows the stored rows.
		synchronized (server) {
			tap(text(next, "World"));
			assertEquals(Arrays.asList("bob", "alice", "carol"), column(list(next), R.id.tv_global_name));
		}
		// Once the lock is released, the server's reply replaces the stored rows, and dave's 900
		// puts him first.
		waitFor(() -> column(list(next), R.id.tv_global_name).equals(Arrays.asList("dave", "bob", "alice", "carol")));
	}
}
