/*
 * Shows a list of randomly chosen online players and lets the user challenge them. Attaching the
 * view marks home as not ready, empties the adapter, shows a loading indicator and asks
 * RandomUserLoader for players. RandomUserCallback then calls showFriends, which fades the rows in
 * and, two seconds later through handler, marks home ready again. The callback sets friends and
 * noRandomUser, and challengeRandomFriends reads them to either register the challenge or show a
 * no-players dialog.
 */
package com.vellania.bn.friendlist2;

import android.content.Context;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.vellania.battlenet.R;
import com.vellania.battlenet.ChallengeManager;
import com.vellania.bn.gameinfo.GameConfig;
import com.vellania.bn.gameinfo.GameStats;
import com.vellania.bn.dialog.flow.DialogManager;
import com.vellania.bn.home.HomeViewManager;
import com.vellania.bn.friendlist.FriendListData;
import com.vellania.bn.utils.TimeUtils;

public class FriendListView extends FrameLayout {

	private ListView friendListView;

	private FriendChallengeAdapter adapter;


	private final int zeroOffset = 0;

	boolean noRandomUser = false;

	public FriendListView(Context context) {
		super(context);
		inflate(getContext(), R.layout.home_friend_list, this);
		initViews();
	}

	private void initViews() {
		friendListView = (ListView)findViewById(R.id.lv_friend_list);
		friendListView.setSelector(R.drawable.listitem_noyellowcolor);
		// transparent cache color hint so scrolling does not paint a background
		friendListView.setCacheColorHint(getContext().getResources().getColor(android.R.color.transparent));
	}


	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		loadFriends();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Releases the loaded players; the next attach loads a fresh set.
		friends = null;
	}

	public void loadFriends() {
		HomeViewManager.getInstance().setNotReady();
		if (adapter == null) {
			adapter = new FriendChallengeAdapter();
		}

		// Clearing first keeps the players from the previous load off screen while the new request
		// runs.
		adapter.setChallenges(null);

		TimeUtils.showLoading(getContext(), 1);

		// to get random users.
		RandomUserListener randomUserListener = new RandomUserCallback(this);

		// The loader drops this call while an earlier request is still in flight.
		RandomUserLoader.getInstance().requestRandomUsers(getContext(), GameStats.baseValue, GameConfig.getInstance().challenge_random_num, randomUserListener);
	}

	private FriendListData[] friends = null;
	protected void showFriends(FriendListData[] loaded) {

		friends = loaded;

		AnimationSet set = new AnimationSet(false);
		Animation animation = new AlphaAnimation(0, 1);
		animation.setDuration(500);
		set.addAnimation(animation);

		// A delay of 1.0 starts each row's fade one full animation length, 500 ms, after the
		// previous row's fade.
		LayoutAnimationController controller =
			new LayoutAnimationController(set, 1.0f);

		if (adapter == null) {
			adapter = new FriendChallengeAdapter();
		}
		adapter.setChallenges(friends);
		friendListView.setLayoutAnimation(controller);
		friendListView.setAdapter(adapter);

		// call handler to make view ready
		handler.sendEmptyMessageDelayed(0, 2000);

		hideLoading();

	}

	public void challengeRandomFriends() {

		// countdownRunning acts as a one-shot guard. Clearing it first means a second call does
		// nothing until NoFriendDialogCallback or other code sets it back.
		if(ChallengeManager.getInstance(null).countdownRunning) {
			ChallengeManager.getInstance(null).countdownRunning = false;

			if (!noRandomUser) {

				TimeUtils.showLoading(getContext());

				ChallengeManager.getInstance(null).reset();

				// Every player is first toggled as a challenge target after the reset. Then a
				// score record is added for each one, with the score passed as text.
				for(FriendListData friend : friends) {
					ChallengeManager.getInstance(null).toggleChallengeFriend(friend.userKey);
				}

				for(FriendListData friend : friends) {
					ChallengeManager.getInstance(null).addScoreRecord(friend.gameId, friend.userKey, friend.name, friend.avatarUrl, null, null, friend.score + "", friend.gameData);
				}

			} else {

				// Returning here leaves countdownRunning false until the dialog's cancel branch
				// sets it back.
				DialogManager.getInstance().showCancelableDialog(getContext(), getContext().getString(R.string.norandomfriend), new NoFriendDialogCallback(this));
				return;
			}
		}
	}

	Handler handler = new FriendListHandler(this);

	public void hideLoading() {
		TimeUtils.hideLoading();
	}

}
