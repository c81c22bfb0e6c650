/*
 * Tests the invite-friend dialog opened from the landscape home. Rows list invitable accounts with
 * their diamond reward, and a confirmed invite credits the reward once and removes the row. Server
 * flags for an existing friend or an unknown answer end in a toast or the network prompt. A late
 * avatar for a row without one is ignored. Other-site and circle invites run through the invite
 * web page and the chat app. signedIn builds the starting accounts and balances, and reward and
 * friends find and read rows by their name text.
 */
package com.vellania.battlenet.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.vellania.battlenet.R;
import com.vellania.battlenet.ScreenTest;
import com.vellania.bn.gameinfo.GameStats;
import com.vellania.bn.webdialog.AuthWebDialog;
import com.vellania.bn.widget.imageview.RoundedCornersImage;
import com.vellania.standin.StandInServer;
import com.vellania.standin.StandInServer.Account;

public class InviteTest extends ScreenTest {

	@Test
	public void aFriendFromTheAccountLoadIsInvitedForTheRewardOnce() throws Exception {
		Account carol = server.createUser(2, "carol", "c");
		Account alice = signedIn();
		InviteFriendDialog screen = openInvite();
		// Both accounts other than alice are listed, carol first, each with the 3-diamond reward
		// set in signedIn.
		assertEquals("[carol 3, bob 3]", friends(screen));

		reward(screen, "bob");
		// The confirm prompt is the claim text for "3" followed by the rewardtype1 text.
		assertEquals(activity.getString(R.string.inviteclain, "3") + activity.getString(R.string.rewardtype1), promptText());
		confirmPrompt();
		// The starting 10 diamonds plus the reward of 3 give 13, both in GameStats.diamond and in
		// the server's balance.
		waitFor(() -> GameStats.diamond == 13);
		assertEquals(activity.getString(R.string.inviteseccess1, "3"), ShadowToast.getTextOfLatestToast());
		assertEquals(13, server.diamond(alice.key));
		assertEquals("[carol 3]", friends(screen));

		// carol has become a friend meanwhile: the server says so, and nothing is credited.
		server.addFriend(alice.key, carol.key);
		reward(screen, "carol");
		confirmPrompt();
		// The server reports carol as already a friend. The haseinviteed toast appears, the
		// balance stays at 13, and her row is still removed, leaving the empty-list tip shown with
		// empty_invite_tip.
		waitFor(() -> activity.getString(R.string.haseinviteed).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(13, GameStats.diamond);
		assertEquals("[]", friends(screen));
		TextView empty = screen.findViewById(R.id.empty_listview);
		assertTrue(empty.isShown());
		assertEquals(activity.getString(R.string.empty_invite_tip), empty.getText().toString());
	}

	@Test
	public void anInviteAnsweredWithAnotherFlagFailsWithTheNetworkPrompt() throws Exception {
		signedIn();
		InviteFriendDialog screen = openInvite();
		// editNextReply rewrites only the next inviteMessage reply, here to a flag value of
		// "busy".
		server.editNextReply("inviteMessage", reply -> new JSONObject(Map.of("flag", "busy")));
		reward(screen, "bob");
		confirmPrompt();
		waitFor(() -> activity.getString(R.string.network_error).equals(promptText()));
		// No credit: the balance stays at the starting 10.
		assertEquals(10, GameStats.diamond);
	}

	@Test
	public void aLateAvatarForARowNowShowingAFriendWithoutOneIsIgnored() {
		// A holder with no view and an avatar view whose tag is null, as for a row now bound to a
		// friend with no avatar.
		InviteViewHolder row = new InviteViewHolder(null);
		row.avatarView = new RoundedCornersImage(activity);
		row.avatarView.setTag(null);
		// An image arrives for bob's avatar URL while the tag is null; the view must stay without
		// a drawable.
		new AvatarLoadListener(null, row).onImageLoaded(StandInServer.BASE + "/img/avatar/bob.png",
				new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
		assertNull(row.avatarView.getDrawable());
	}

	@Test
	public void otherSiteInvitesRunThroughTheInvitePageAndTheCircleInviteThroughTheChatApp() throws Exception {
		Account alice = signedIn();
		// The WeChat engine is loaded on a fresh WXAPIFactory state because the circle invite
		// sends through it.
		WXAPIFactory.reset();
		WXAPIFactory.installedApiLevel = 0x21020001;
		api.BnLoadWXEngine("wx-app", String.valueOf(R.drawable.battlenet_logo), "Vellania Puzzle", "Match three",
				StandInServer.BASE + "/page/download");
		InviteFriendDialog screen = openInvite();

		// The first sina invite of dave pays 3 (10 to 13). The repeat of the same name pays
		// nothing and shows haseinviteed. The tencent invite of dave counts separately and pays 3
		// more (13 to 16).
		assertEquals(13, siteInvite(screen, R.id.btn_sina_reward_bg, "other_source=2", "dave"));
		assertEquals(activity.getString(R.string.inviteseccess1, "3"), ShadowToast.getTextOfLatestToast());
		assertEquals(13, siteInvite(screen, R.id.btn_sina_reward_bg, "other_source=2", "dave"));
		assertEquals(activity.getString(R.string.haseinviteed), ShadowToast.getTextOfLatestToast());
		assertEquals(16, siteInvite(screen, R.id.btn_tencent_reward_bg, "other_source=3", "dave"));
		assertEquals(16, server.diamond(alice.key));

		// The circle invite shares the game's page, then tells the server, which pays the reward.
		screen.findViewById(R.id.btn_circle_reward_bg).performClick();
		// Exactly one request goes to the chat app, aimed at the timeline scene.
		assertEquals(1, WXAPIFactory.sentRequests.size());
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) WXAPIFactory.sentRequests.get(0)).scene);
		// The reward arrives only after the server is told: 16 plus 3 gives 19.
		waitFor(() -> server.diamond(alice.key) == 19);
	}

	/** alice with 10 diamonds, bob to invite, an invite reward of 3 diamonds; alice signed in. */
	private Account signedIn() throws Exception {
		Account alice = server.createUser(2, "alice", "old-device");
		server.createUser(2, "bob", "b");
		// Power 5, gold 100 and diamond 10, in that order.
		server.setCurrencies(alice.key, 5, 100, 10);
		// The third value, 3, is the reward the rows show and the invites credit.
		server.setInviteReward(0, 0, 3);
		login(2, "alice");
		return alice;
	}

	/** The home's invite button, in the landscape layout that has it. */
	private InviteFriendDialog openInvite() {
		landscape();
		home().findViewById(R.id.btn_invite).performClick();
		idle();
		return shown(InviteFriendDialog.class);
	}

	/** Taps an other-site invite (source 2 or 3), plays the invite page inviting name, returns the diamonds after. */
	private int siteInvite(InviteFriendDialog screen, int button, String source, String name) throws Exception {
		screen.findViewById(button).performClick();
		idle();
		AuthWebDialog page = shown(AuthWebDialog.class);
		// The page URL must carry the button's other_source value, 2 for the sina button and 3 for
		// the tencent one.
		assertTrue(shadowOf(webView(page)).getLastLoadedUrl().contains(source));
		// playPage drives the page to invite the name; the page must be closed afterwards.
		playPage(page, name);
		assertFalse(page.isShowing());
		// Returns the local balance after the page has finished.
		return GameStats.diamond;
	}

	private static void reward(InviteFriendDialog screen, String name) {
		// Matches rows on the name text and taps that row's reward image; a missing name throws,
		// so a vanished row fails the test instead of passing.
		for (View row : rows((ListView) screen.findViewById(R.id.lv_invite_friend))) {
			if (name.equals(((TextView) row.findViewById(R.id.tv_friend_name)).getText().toString())) {
				row.findViewById(R.id.iv_rewarddiamondnum_bg).performClick();
				idle();
				return;
			}
		}
		throw new AssertionError("no row for " + name);
	}

	/** The rows as "name reward". */
	private static String friends(InviteFriendDialog screen) {
		List<String> out = new ArrayList<String>();
		for (View row : rows((ListView) screen.findViewById(R.id.lv_invite_friend))) {
			out.add(((TextView) row.findViewById(R.id.tv_friend_name)).getText() + " "
					+ ((TextView) row.findViewById(R.id.tv_rewarddiamondnum)).getText());
		}
		// An empty list prints as "[]", which the invite test compares against.
		return out.toString();
	}
}
