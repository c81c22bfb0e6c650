package com.vellania.bn.challenge;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.vellania.battlenet.R;
import com.vellania.bn.friendlist.FriendListView;
import com.vellania.bn.rank.HomeTabRow;

/**
 * Home page content in multi-player mode: the friends to pick for a challenge and the random
 * opponents under two tabs, and the message entry. The friend list reports through
 * ChallengeNotifier whether there is any friend.
 */
public class ChallengeView extends LinearLayout implements ChallengeListener, View.OnClickListener {

	private HomeTabRow tabs;
	private FrameLayout pages;

	private FriendListView friendView;
	/** Created the first time its tab is chosen: attaching it loads opponents from the network. */
	private com.vellania.bn.friendlist2.FriendListView randomView = null;
	private boolean randomShown = false;

	/** Set by the friend list on each reload. */
	private boolean noFriend = false;

	public ChallengeView(Context context) {
		super(context);
		// Must come before the friend list exists: its first refresh reports through the notifier.
		ChallengeNotifier.getInstance().setListener(this);

		setOrientation(VERTICAL);
		initViews();

		friendView = new FriendListView(context);
		pages.addView(friendView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		showFriends();
	}

	private void initViews() {
		Context context = getContext();
		tabs = new HomeTabRow(context, R.string.home_tab_friend_challenge, R.string.home_tab_random_challenge, this);
		addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		pages = new FrameLayout(context);
		addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
	}

	private void showFriends() {
		randomShown = false;
		tabs.select(tabs.firstTab);
		friendView.setVisibility(View.VISIBLE);
		if (randomView != null) {
			randomView.setVisibility(View.GONE);
		}
	}

	private void showRandom() {
		randomShown = true;
		tabs.select(tabs.secondTab);
		friendView.setVisibility(View.GONE);
		if (randomView == null) {
			randomView = new com.vellania.bn.friendlist2.FriendListView(getContext());
			pages.addView(randomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		}
		randomView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v == tabs.firstTab) {
			showFriends();
		} else if (v == tabs.secondTab) {
			showRandom();
		}
	}

	/**
	 * True when the friend list found no friend; the home page then offers to invite some.
	 */
	public boolean hasNoFriend() {
		return noFriend;
	}

	/**
	 * Starts the challenge of the tab shown: the random opponents, or the picked friends.
	 */
	public void startChallenge() {
		if (randomShown && randomView != null) {
			randomView.challengeRandomFriends();
		} else {
			friendView.startChallenge();
		}
	}

	/**
	 * Re-reads the unread message count. The friend list is left alone: its refresh would clear
	 * the picks.
	 */
	public void refreshUnread() {
		tabs.messageButton.refreshUnread();
	}

	@Override
	protected void onAttachedToWindow() {
		// Runs before the children attach, so the friend list's refresh reaches this view.
		ChallengeNotifier.getInstance().setListener(this);
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		ChallengeNotifier.getInstance().clearListener();
	}

	@Override
	public void onFriend() {
		noFriend = false;
	}

	@Override
	public void onNoFriend() {
		noFriend = true;
	}
}
