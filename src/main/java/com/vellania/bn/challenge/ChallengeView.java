package com.vellania.bn.challenge;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellania.battlenet.R;
import com.vellania.bn.friendlist.FriendListView;
import com.vellania.bn.rank.MessageEntryButton;

/**
 * Home page content in multi-player mode: the friends to pick for a challenge and the random
 * opponents under two tabs, and the message entry. The friend list reports through
 * ChallengeNotifier whether there is any friend.
 */
public class ChallengeView extends LinearLayout implements ChallengeListener, View.OnClickListener {

	private static final int COLOR_TAB_SELECTED = 0xFF3A6EA5;
	private static final int COLOR_TAB_NORMAL = 0xFF9AA5B1;

	private TextView friendTab;
	private TextView randomTab;
	private MessageEntryButton messageButton;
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
		int pad = (int) (6 * getResources().getDisplayMetrics().density);

		LinearLayout tabRow = new LinearLayout(context);
		tabRow.setOrientation(HORIZONTAL);
		tabRow.setGravity(Gravity.CENTER_VERTICAL);
		friendTab = newTab(context, R.string.home_tab_friend_challenge, pad);
		randomTab = newTab(context, R.string.home_tab_random_challenge, pad);
		tabRow.addView(friendTab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		tabRow.addView(randomTab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		messageButton = new MessageEntryButton(context);
		tabRow.addView(messageButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(tabRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		pages = new FrameLayout(context);
		addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
	}

	private TextView newTab(Context context, int textRes, int pad) {
		TextView tab = new TextView(context);
		tab.setText(textRes);
		tab.setTextSize(16);
		tab.setTextColor(0xFFFFFFFF);
		tab.setGravity(Gravity.CENTER);
		tab.setPadding(pad, pad, pad, pad);
		tab.setClickable(true);
		tab.setOnClickListener(this);
		return tab;
	}

	private void selectTab(TextView selected) {
		for (TextView tab : new TextView[] { friendTab, randomTab }) {
			boolean on = tab == selected;
			tab.setSelected(on);
			tab.setBackgroundColor(on ? COLOR_TAB_SELECTED : COLOR_TAB_NORMAL);
			tab.setTypeface(null, on ? Typeface.BOLD : Typeface.NORMAL);
		}
	}

	private void showFriends() {
		randomShown = false;
		selectTab(friendTab);
		friendView.setVisibility(View.VISIBLE);
		if (randomView != null) {
			randomView.setVisibility(View.GONE);
		}
	}

	private void showRandom() {
		randomShown = true;
		selectTab(randomTab);
		friendView.setVisibility(View.GONE);
		if (randomView == null) {
			randomView = new com.vellania.bn.friendlist2.FriendListView(getContext());
			pages.addView(randomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		}
		randomView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v == friendTab) {
			showFriends();
		} else if (v == randomTab) {
			showRandom();
		}
	}

	/**
	 * True when the friend list found no friend; the home page then offers to invite some.
	 */
	public boolean isChallengeReady() {
		return noFriend;
	}

	/**
	 * Starts the challenge of the tab shown: the random opponents, or the picked friends.
	 */
	public void refreshCurrentChallenge() {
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
		messageButton.refreshUnread();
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
