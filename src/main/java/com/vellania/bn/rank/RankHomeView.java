package com.vellania.bn.rank;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vellania.battlenet.R;
import com.vellania.bn.friendlist3.FriendListView;
import com.vellania.bn.globalrank.GlobalRankView;

/**
 * Home page content in single-player mode: the friend ranking and the world ranking under two
 * tabs, the time left until the weekly ranking is cleared, and the message entry. It listens to
 * RankViewListenerHub while attached.
 */
public class RankHomeView extends LinearLayout implements RankViewListener, View.OnClickListener {

	private HomeTabRow tabs;
	private TextView clearTimeView;
	private FrameLayout pages;
	private ProgressBar progressBar;

	private FriendListView friendView;
	/** Created the first time its tab is chosen: its constructor starts a network load. */
	private GlobalRankView globalView = null;

	public RankHomeView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		initViews();

		friendView = new FriendListView(context);
		pages.addView(friendView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		showFriendRank();
	}

	private void initViews() {
		Context context = getContext();
		int pad = (int) (6 * getResources().getDisplayMetrics().density);

		tabs = new HomeTabRow(context, R.string.home_tab_friend_rank, R.string.home_tab_world_rank, this);
		addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// hidden until a clear time arrives
		clearTimeView = new TextView(context);
		clearTimeView.setTextSize(12);
		clearTimeView.setGravity(Gravity.CENTER);
		clearTimeView.setPadding(pad, pad / 2, pad, pad / 2);
		clearTimeView.setVisibility(View.GONE);
		addView(clearTimeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// The spinner sits in a frame above the pages, so a page added later does not cover it.
		FrameLayout body = new FrameLayout(context);
		pages = new FrameLayout(context);
		body.addView(pages, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		progressBar = new ProgressBar(context);
		progressBar.setIndeterminate(true);
		progressBar.setVisibility(View.GONE);
		body.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
	}

	private void showFriendRank() {
		tabs.select(tabs.firstTab);
		friendView.setVisibility(View.VISIBLE);
		if (globalView != null) {
			globalView.setVisibility(View.GONE);
		}
	}

	private void showGlobalRank() {
		tabs.select(tabs.secondTab);
		friendView.setVisibility(View.GONE);
		if (globalView == null) {
			globalView = new GlobalRankView(getContext());
			pages.addView(globalView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		}
		globalView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v == tabs.firstTab) {
			showFriendRank();
		} else if (v == tabs.secondTab) {
			showGlobalRank();
		}
	}

	/**
	 * Re-reads the unread message count.
	 */
	public void onDataChanged() {
		tabs.messageButton.refreshUnread();
	}

	@Override
	protected void onAttachedToWindow() {
		// Registered before the children attach, so the friend list's first clear time arrives.
		RankViewListenerHub.getInstance().addListener(this);
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		RankViewListenerHub.getInstance().removeListener(this);
	}

	@Override
	public void onLoadingStart() {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingEnd() {
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * Shows the time left until the weekly ranking is cleared; zero or less hides it.
	 */
	@Override
	public void onClearTime(int clearTime) {
		if (clearTime <= 0) {
			clearTimeView.setVisibility(View.GONE);
			return;
		}
		clearTimeView.setText(getContext().getString(R.string.home_rank_clear_time, formatSeconds(clearTime)));
		clearTimeView.setVisibility(View.VISIBLE);
	}

	private String formatSeconds(int seconds) {
		int days = seconds / 86400;
		int hours = seconds % 86400 / 3600;
		int minutes = seconds % 3600 / 60;
		if (days > 0) {
			return getContext().getString(R.string.home_time_days, days, hours);
		} else if (hours > 0) {
			return getContext().getString(R.string.home_time_hours, hours, minutes);
		}
		// under a minute still shows as 1m rather than 0m
		return getContext().getString(R.string.home_time_minutes, Math.max(1, minutes));
	}
}
