package com.vellania.battlenet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.vellania.bn.dialog.flow.TipDialog;
import com.vellania.bn.friendlist3.FriendListDao;
import com.vellania.bn.gameinfo.GameConfig;
import com.vellania.bn.home.HomePageView;
import com.vellania.standin.StandInServer.Account;

public class OpponentsTest extends HomeJobTest {

	@Test
	public void pickedFriendsRecordsGoToTheGameAndRandomPlayersAreListed() throws Exception {
		api.setMultiplayerMode();
		// At most two friends may be picked, and four random players are asked for.
		GameConfig.getInstance().challenge_friend_num = 2;
		GameConfig.getInstance().challenge_random_num = 4;
		Account alice = server.createUser(2, "alice", UrlConfig.getImei(activity));
		for (String name : new String[] { "bob", "carol", "dave", "eve" }) {
			Account a = server.createUser(2, name, name + "s-device");
			// Each score is 100 plus the length of the name, for example bob 103 and carol 105.
			// Each record's data is the name followed by -moves, which the gamedata of the start
			// call is matched against.
			server.addRecord(a.key, 1, 100 + name.length(), name + "-moves");
			// eve is left out of alice's friends, so she can appear only among the random players.
			if (!name.equals("eve")) {
				server.addFriend(alice.key, a.key);
			}
		}
		login(2, "alice");
		HomePageView home = home();
		tap(home.findViewById(R.id.btn_challenge));

		ListView picker = list(home);
		assertEquals(Arrays.asList("bob", "carol", "dave"), sorted(column(picker, R.id.tv_friend_name)));
		tap(row(picker, R.id.tv_friend_name, "bob"));
		tap(row(picker, R.id.tv_friend_name, "carol"));
		// A third pick goes over the limit of two and brings up the prompt, so dave stays
		// unpicked.
		tap(row(picker, R.id.tv_friend_name, "dave"));
		Dialog prompt = shown();
		assertTrue(prompt instanceof TipDialog);
		assertEquals("You can challenge at most 2 friends at a time.",
				((TextView) prompt.findViewById(R.id.tv_tip_content)).getText().toString());
		tap(prompt.findViewById(R.id.btn_cancel));

		tap(text(home, "Random"));
		// The random list is polled until all four seeded players other than alice have arrived.
		waitFor(() -> list(home).getChildCount() == 4);
		assertEquals(Arrays.asList("bob", "carol", "dave", "eve"), sorted(column(list(home), R.id.tv_friend_name)));
		// The start button is ready again two seconds after the random players arrive.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		tap(text(home, "Friends"));

		calls.clear();
		// Start must make exactly one game call. Its argument, between the opening parenthesis
		// after the call's name and the final character, is parsed as a JSON array of the picked
		// records.
		tap(home.findViewById(R.id.btn_startgame));
		assertEquals(1, calls.size());
		String call = calls.get(0);
		String name = "onGameUserSelectedNotification(";
		assertTrue(call, call.startsWith(name));
		JSONArray picked = new JSONArray(call.substring(name.length(), call.length() - 1));
		List<String> records = new ArrayList<>();
		for (int i = 0; i < picked.length(); i++) {
			records.add(picked.getJSONObject(i).getString("username") + ":" + picked.getJSONObject(i).getString("gamedata"));
		}
		// Only the two friends picked before the cap, bob and carol, go to the game, each with
		// their recorded moves.
		assertEquals(Arrays.asList("bob:bob-moves", "carol:carol-moves"), sorted(records));
	}

	@Test
	public void aRankingWithoutThePlayersOwnRowListsEveryFriend() throws Exception {
		api.setMultiplayerMode();
		server.createUser(2, "alice", UrlConfig.getImei(activity));
		login(2, "alice");
		HomePageView home = home();
		// A friend ranking that leaves out the player's own row.
		FriendListDao.getInstance(activity).clearFriends();
		// The ranking is written straight into the local friend list, replacing what the login
		// stored, with rows for bob and carol only.
		FriendListDao.getInstance(activity).saveFriendList(new JSONObject("{\"time\":600,\"list\":["
				+ "{\"userkey\":\"b\",\"name\":\"bob\",\"headurl\":\"\",\"rank\":1},"
				+ "{\"userkey\":\"c\",\"name\":\"carol\",\"headurl\":\"\",\"rank\":2}]}"));
		tap(home.findViewById(R.id.btn_challenge));
		assertEquals(Arrays.asList("bob", "carol"), column(list(home), R.id.tv_friend_name));
	}

	/**
	 * Returns a sorted copy, so row order does not matter and the caller's list is left unchanged.
	 */
	private static List<String> sorted(List<String> in) {
		List<String> out = new ArrayList<>(in);
		Collections.sort(out);
		return out;
	}
}
