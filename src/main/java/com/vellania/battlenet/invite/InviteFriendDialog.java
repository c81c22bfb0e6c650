/*
 * Shows the friends that can be invited, with a header view, an empty-list label and a progress
 * bar, and drives the invite round trip. onCreate builds the views, loads friends from
 * InviteFriendStore and registers an InviteDialogCallback with InviteDispatcher. A confirmed
 * invite goes to InviteSender with an InviteDataCallback, which hides the progress, shows the
 * result toast and reloads the list. friends holds the array that refreshList last loaded, and
 * invite positions index into it.
 */
package com.vellania.battlenet.invite;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vellania.battlenet.R;
import com.vellania.bn.cache2.model.FriendInfo;
import com.vellania.bn.dialog.BaseDialog;
import com.vellania.bn.dialog.DialogManager;
import com.vellania.bn.dialog.ViewParamsUtils;
import com.vellania.bn.gameinfo.GameConfig;
import com.vellania.bn.gameinfo.GameStats;
import com.vellania.bn.gameinfo.InviteRewardSettings;
import com.vellania.bn.gameinfo.MyGameInfoStorage;
import com.vellania.bn.utils.TimeUtils;

public class InviteFriendDialog extends BaseDialog {
	private ListView listView;

	private InviteFriendAdapter adapter;

	// UI
	private InviteMoreTabView headerView = null;

	private ProgressBar progressBar = null;
	private TextView emptyView;
	
	/**
	 * Holds this dialog, so a confirmed ConfirmCallback can reach inviteFriend through it.
	 */
	private InviteResultListener callback = new InviteDialogCallback(this);

	public InviteFriendDialog(Context ctx) {
		super(ctx);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.invite_friend_layout);

		initViews();
		// refreshList uses the empty label and the adapter that initViews has just created, so
		// this order matters.
		refreshList();

		applyBackground(R.id.game_backgroud);

		InviteDispatcher.getInstance().registerListener(callback);
	}

	private void initViews() {
		ImageView contentBackground = (ImageView) this
				.findViewById(R.id.iv_content_bg_un);
		progressBar = (ProgressBar) findViewById(R.id.pb_invite);
		// Only portrait and landscape get sizes; any other orientation value keeps the layout's
		// own sizes.
		if (GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_PORTRAIT) {
			progressBar.setLayoutParams(ViewParamsUtils.applyFrameMargins(
					(RelativeLayout.LayoutParams) progressBar
							.getLayoutParams(), 100F, 100F,
					0F, 0F, 0F, 0F));
			contentBackground.setLayoutParams(ViewParamsUtils
					.applyFrameMargins((RelativeLayout.LayoutParams) null, 800F, 554F,
							0F, 0F, 0F, 0F));
		} else if (GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_LANDSCAPE) {
			progressBar.setLayoutParams(ViewParamsUtils.applyFrameMargins(
					(RelativeLayout.LayoutParams) progressBar
							.getLayoutParams(), 100F, 100F,
					0F, 200F, 0F, 0F));
			contentBackground.setLayoutParams(ViewParamsUtils
					.applyFrameMargins((RelativeLayout.LayoutParams) null, 616F, 812F,
							12F, 0F, 12F, 0F));
		}
		emptyView = (TextView) findViewById(R.id.empty_listview);
		findViewById(R.id.btn_invite_return).setOnClickListener(this);

		listView = (ListView) findViewById(R.id.lv_invite_friend);

		listView.setSelector(R.drawable.listitem_noyellowcolor);

		listView.setCacheColorHint(context.getResources().getColor(
				android.R.color.transparent));

		listView.clearFocus();

		if (headerView == null) {
			headerView = new InviteMoreTabView(context);
		}
		// The header is added before setAdapter, the order ListView requires for header views on
		// older platform versions.
		listView.addHeaderView(headerView);

		adapter = new InviteFriendAdapter();
		listView.setAdapter(adapter);
	}

	/**
	 * Reloads from the store each time; a null or empty result clears the adapter and shows the
	 * empty label.
	 */
	public void refreshList() {
		InviteFriendStore store = InviteFriendStore.getInstance(getContext());
		friends = store.loadFriends();
		if (friends != null && friends.length > 0) {
			emptyView.setVisibility(View.INVISIBLE);
			adapter.setFriends(friends);
		} else {
			adapter.setFriends(null);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows progress before sending; the InviteDataCallback hides it when a result, a failure or
	 * no network is reported.
	 */
	protected void inviteFriend(int pos) {
		showProgress();
		if (friends != null && friends.length > 0) {
			// pos indexes the array from the latest refreshList, matching the adapter's own row
			// positions.
			String key = friends[pos].userKey;
			InviteSender.getInstance().sendInvite(
					context, key,
					new InviteDataCallback(this));
		} else {
			// With nothing loaded, it reloads once and retries; if the reload is still empty, the
			// recursion stops without sending.
			hideProgress();
			refreshList();
			if (friends != null && friends.length > 0) {
				inviteFriend(pos);
			}
		}
	}

	protected void showInviteResult(int code) {
		String msgString = "";
		// Code 1 credits the reward locally: the current stat plus inviteRewardNum is saved, with
		// -1 passed for the two stats not being changed.
		if (code == 1) {
			if (InviteRewardSettings.inviteRewardType == 3) {
				int diamond = GameStats.diamond;
				diamond += InviteRewardSettings.inviteRewardNum;
				MyGameInfoStorage.getInstance(context).savePowerGoldDiamond(-1,
						-1, diamond);

				msgString = TimeUtils.formatString(context,
						R.string.inviteseccess1,
						InviteRewardSettings.inviteRewardNum + "");
			} else if (InviteRewardSettings.inviteRewardType == 2) {
				int gold = GameStats.gold;
				gold += InviteRewardSettings.inviteRewardNum;
				MyGameInfoStorage.getInstance(context).savePowerGoldDiamond(-1,
						gold, -1);

				msgString = TimeUtils.formatString(context,
						R.string.inviteseccess2,
						InviteRewardSettings.inviteRewardNum + "");
			} else if (InviteRewardSettings.inviteRewardType == 1) {
				int power = GameStats.power;
				power += InviteRewardSettings.inviteRewardNum;
				// Example: power 3 with a reward of 2 gives 5, which also saves a resume time of
				// 0, 0; power 1 plus 2 gives 3, and only the power is saved.
				if (power >= 5) {
					MyGameInfoStorage.getInstance(context)
							.savePowerGoldDiamond(power, -1, -1);
					MyGameInfoStorage.getInstance(context).savePowerResumeTime(
							0, 0);
				} else {
					MyGameInfoStorage.getInstance(context)
							.savePowerGoldDiamond(power, -1, -1);
				}
				msgString = TimeUtils.formatString(context,
						R.string.inviteseccess3,
						InviteRewardSettings.inviteRewardNum + "");
			}
		} else if (code == 2) {
			msgString = context.getString(R.string.haseinviteed);
		} else if (code == 3) {
			msgString = context.getString(R.string.invitefalse);
		}
		Toast toast = Toast.makeText(context, msgString, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.TOP, 0, 500);
		toast.show();
		return;
	}

	private void showProgress() {
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	final void hideProgress() {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Written only by refreshList and cleared when the dialog closes.
	 */
	private FriendInfo[] friends;

	@Override
	protected boolean onComplete() {
		closeDialog();
		return true;
	}

	@Override
	protected void onViewClick(View view) {
		if (view.getId() == R.id.btn_invite_return) {
			closeDialog();
		}
	}

	protected void closeDialog() {
		// Closing always goes back to the home page before this one is dismissed.
		DialogManager.getInstance(null).showHomePage();
		this.dismiss();
	}

	@Override
	protected void onDialogClosed(DialogInterface dialog) {
		// Clears the loaded array, so a later inviteFriend call reloads through its empty-array
		// branch.
		friends = null;
	}
}
