package com.vellania.battlenet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.vellania.battlenet.widget.number.PowerWidget;
import com.vellania.bn.d.c.powergain.FriendMailAdapter;
import com.vellania.bn.dialog.flow.TipDialog;
import com.vellania.bn.gameinfo.GameStats;
import com.vellania.bn.home.HomePageView;
import com.vellania.bn.message.MessageDialog;
import com.vellania.bn.message.NewsDao;
import com.vellania.bn.rank.MessageEntryButton;
import com.vellania.standin.StandInServer;
import com.vellania.standin.StandInServer.Account;

public class MessagesTest extends HomeJobTest {
	/**
	 * Set by aliceAtHomeWithNews and read by the tests after it returns.
	 */
	private Account alice, bob, carol, dave;

	/**
	 * alice (power 2) at home; bob opened her record to play against it (battle news), and bob,
	 * carol and dave sent her power; the countdown's news pull has fetched all of it.
	 */
	private HomePageView aliceAtHomeWithNews() throws Exception {
		alice = server.createUser(2, "alice", UrlConfig.getImei(activity));
		bob = server.createUser(2, "bob", "bobs-device");
		carol = server.createUser(2, "carol", "carols-device");
		dave = server.createUser(2, "dave", "daves-device");
		server.addRecord(alice.key, 1, 300, "");
		// alice starts with power 2, the base the gift test adds its claimed hearts to.
		server.setCurrencies(alice.key, 2, -1, -1);
		login(2, "alice");
		HomePageView home = home();

		// bob's fetch of her record is what gives alice a battle news item; the three power gifts
		// follow.
		opensRecordOf(bob, alice);
		for (Account friend : new Account[] { bob, carol, dave }) {
			server.giftPower(friend.key, alice.key);
		}
		// The countdown's last second: its next tick pulls the news.
		ChallengeManager.getInstance(null).countdown = 0;
		// Waits for exactly one news pull and three unread entries in NewsDao before any dialog is
		// opened.
		waitFor(() -> requests("getUserNewsPull").size() == 1 && NewsDao.getInstance(activity).countUnread() == 3);
		return home;
	}

	/** The player's device opens the target's record to play against it, as the SDK there does. */
	private static void opensRecordOf(Account player, Account target) throws Exception {
		// Makes a request as another device would, carrying the player's own token and IMEI and
		// asking for the target's level 1 record.
		URL url = new URL(StandInServer.BASE + "/Z_0_0_1_3/?fd_token=" + player.token + "&imei=" + player.imei
				+ "&c=game&m=getGameRecord&levelid=1&userkey=" + target.key);
		// Reading the whole body lets the request complete before the method returns, and the
		// stream is closed either way.
		try (InputStream in = url.openStream()) {
			in.readAllBytes();
		}
	}

	private MessageDialog openMessages(HomePageView home) {
		tap(find(home.getWindow().getDecorView(), MessageEntryButton.class));
		return (MessageDialog) shown();
	}

	@Test
	public void pulledNewsIsListedByTabAndOpeningMarksBattleNewsRead() throws Exception {
		HomePageView home = aliceAtHomeWithNews();
		// The server's first news entry for alice is the battle news; locally it is still unread.
		int battleNews = server.newsOf(alice.key).get(0).getInt("id");
		assertEquals(0, NewsDao.getInstance(activity).findById(battleNews).readed);

		// Just opening the dialog on its battle tab marks that news read, while the friend tab's
		// badge still counts the three gifts.
		MessageDialog messages = openMessages(home);
		assertEquals(Arrays.asList("bob"), column(list(messages), R.id.tv_bnresult_name));
		assertEquals("3", ((TextView) messages.findViewById(R.id.tv_unread_friendmsg)).getText().toString());
		assertEquals(1, NewsDao.getInstance(activity).findById(battleNews).readed);

		tap(messages.findViewById(R.id.btn_friend_msg));
		assertEquals(Arrays.asList("bob", "carol", "dave"), column(list(messages), R.id.tv_friendmail_name));
	}

	@Test
	public void aBattleRowReboundBeforeItsAvatarComesKeepsTheNewPlayersAvatar() throws Exception {
		HomePageView home = aliceAtHomeWithNews();
		// carol also opens alice's record, and another pull is forced and waited on until two
		// battle rows are stored.
		opensRecordOf(carol, alice);
		ChallengeManager.getInstance(null).countdown = 0;
		waitFor(() -> {
			try (Cursor battles = NewsDao.getInstance(activity).queryNews()) {
				return battles.getCount() == 2;
			}
		});
		// carol's avatar is fetched once beforehand, and the load is waited for through its
		// callback.
		String carolHead = StandInServer.BASE + "/img/avatar/" + carol.key + ".png";
		List<String> loaded = Collections.synchronizedList(new ArrayList<String>());
		ImageLoader.getInstance().getDrawable(activity, carolHead, (url, d) -> loaded.add(url));
		waitFor(() -> loaded.size() == 1);

		ImageView avatar;
		Drawable carols;
		synchronized (server) { // bob's avatar waits
			ListView battles = list(openMessages(home));
			View bobsRow = row(battles, R.id.tv_bnresult_name, "bob");
			int carolsRow = battles.indexOfChild(row(battles, R.id.tv_bnresult_name, "carol"));
			// Rebinds bob's row view to carol's position, as a scrolling list would reuse it,
			// while bob's own avatar is still held back.
			battles.getAdapter().getView(carolsRow, bobsRow, battles);
			avatar = bobsRow.findViewById(R.id.iv_avater);
			carols = avatar.getDrawable();
			// loaded one by one: this one comes after bob's
			ImageLoader.getInstance().getDrawable(activity, StandInServer.BASE + "/img/avatar/next.png", (url, d) -> loaded.add(url));
		}
		// Once the load queued after bob's has finished, bob's has been delivered too, and the
		// rebound row must still show carol's drawable.
		waitFor(() -> loaded.size() == 2);
		assertSame(carols, avatar.getDrawable());
	}

	@Test
	public void visitorGetsThePromptInsteadOfTheMessages() throws Exception {
		// A visitor account on this device: tapping the message entry shows the visitor prompt
		// instead of the dialog, and home stays open underneath.
		server.createUser(4, null, UrlConfig.getImei(activity));
		login(4, null);
		HomePageView home = home();
		tap(find(home.getWindow().getDecorView(), MessageEntryButton.class));
		Dialog prompt = shown();
		assertTrue(prompt instanceof TipDialog);
		assertEquals(activity.getString(R.string.visitor_mode_lookinfo),
				((TextView) prompt.findViewById(R.id.tv_tip_content)).getText().toString());
		assertTrue(home.isShowing());
	}

	@Test
	public void claimingOneGiftThenAllAddsThePowerAndRemovesTheGifts() throws Exception {
		MessageDialog messages = openMessages(aliceAtHomeWithNews());
		PowerWidget power = messages.findViewById(R.id.rl_power);
		tap(messages.findViewById(R.id.btn_friend_msg));

		// Claiming carol's gift alone gives a toast of 1 heart and removes her row. Power rises
		// from 2 to 3, both in GameStats and in the dialog's power widget.
		tap(row(list(messages), R.id.tv_friendmail_name, "carol").findViewById(R.id.btn_gainpower));
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("You received 1 hearts.", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("bob", "dave"), column(list(messages), R.id.tv_friendmail_name));
		assertEquals(3, GameStats.power);
		assertEquals(3, power.getPowerSize());

		// The old toast is reset so that the wait below sees only the claim-all toast.
		ShadowToast.reset();
		// Claiming the two gifts left gives 3 + 2 = 5, checked locally, in the widget and on the
		// server, with the empty view shown.
		tap(messages.findViewById(R.id.tv_getallpower));
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("You received 2 hearts.", ShadowToast.getTextOfLatestToast());
		assertTrue("no gift is left", messages.findViewById(R.id.empty_listview).isShown());
		assertEquals(5, GameStats.power);
		assertEquals(5, power.getPowerSize());
		assertEquals(5, server.power(alice.key));
	}

	@Test
	public void aGiftRowReusedBeforeItsAvatarArrivesKeepsItsOwnAvatar() throws Exception {
		String bobsHead = StandInServer.BASE + "/img/avatar/bob.png";
		// A hand-built cursor with two gift rows: bob's carries his avatar URL, and carol's
		// carries another avatar value.
		MatrixCursor gifts = new MatrixCursor(new String[] { "_id", "nid", "ouserkey", "oname", "oavaurl", "addtime" });
		gifts.addRow(new Object[] { 1, 1, "bob", "bob", bobsHead, 0 });
		gifts.addRow(new Object[] { 2, 2, "carol", "carol", "", 0 });
		FriendMailAdapter adapter = new FriendMailAdapter(activity, gifts, false);
		// The row made for bob is reused for carol before bob's avatar has arrived.
		View row = adapter.getView(0, null, new FrameLayout(activity));
		adapter.getView(1, row, new FrameLayout(activity));

		// After bob's image has loaded, the reused row must still show the default head resource
		// rather than bob's avatar.
		waitForImage(bobsHead);
		ImageView avatar = row.findViewById(R.id.iv_friendmail_avater);
		assertEquals(R.drawable.general_default_head, shadowOf(avatar.getDrawable()).getCreatedFromResId());
	}
}
