/*
 * Loads the user's friends, excluding the user, into a list with an invite footer and tracks which
 * ones are picked for a challenge. refresh runs on every attach: it resets ChallengeManager,
 * clears each friend's picked flag and tells ChallengeNotifier whether any friends exist. Row
 * clicks reach toggleSelection through ItemClickRelay, which asks ChallengeManager to accept the
 * pick before flipping it. startChallenge then registers each picked friend with ChallengeManager,
 * starts at once when there are no friends, or asks about single play when none was picked.
 */
package com.vellania.bn.friendlist;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.vellania.battlenet.R;
import com.vellania.battlenet.ChallengeManager;
import com.vellania.bn.gameinfo.GameConfig;
import com.vellania.bn.dialog.flow.DialogManager;
import com.vellania.bn.challenge.ChallengeNotifier;
import com.vellania.bn.friendlist3.FriendListDao;
import com.vellania.bn.rank.RankItem;
import com.vellania.battlenet.invite.InviteTabView;
import com.vellania.bn.utils.TimeUtils;

/**
 * Hosts the friend list with an invite footer. A friend counts as picked for a challenge while its
 * RankItem's picked flag is true.
 */
public class FriendListView extends FrameLayout {
    private ListView listView;

    private FriendListAdapter adapter;

    private InviteTabView footerView;

    /**
     * The same array is handed to the adapter, so flipping picked here and calling setItems
     * redraws the rows.
     */
    private RankItem[] friends = null;

    /**
     * Reflects the most recent refresh; true until a refresh finds at least one friend.
     */
    private boolean empty = true;

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * initViews hands it to the adapter.
     */
    ItemClickListener clickListener = new ItemClickRelay(this);

    public FriendListView(Context context) {
        super(context);
        View.inflate(getContext(), R.layout.home_friend_list, this);
        initViews();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.lv_friend_list);
        listView.setSelector(R.drawable.listitem_noyellowcolor);
        listView.setCacheColorHint(getContext().getResources().getColor(android.R.color.transparent));
        // The footer is created and added only once, even if initViews runs again.
        if (footerView == null) {
            footerView = new InviteTabView(getContext());
            listView.addFooterView(footerView);
        }
        adapter = new FriendListAdapter();
        adapter.setItemClickListener(clickListener);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Every attach reloads the friends and clears all picks.
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the array on detach means the next attach starts from a fresh load in refresh.
        friends = null;
    }

    public void refresh() {
        // Reset comes first so ChallengeManager's picks agree with the picked flags cleared below.
        ChallengeManager.getInstance(null).reset();
        friends = FriendListDao.getInstance(getContext()).getFriendsExcludingSelf();
        if (friends != null && friends.length > 0) {
            empty = false;
            ChallengeNotifier.getInstance().notifyFriend();
            for (RankItem friend : friends) {
                friend.picked = false;
            }
            adapter.setItems(friends);
        } else {
            empty = true;
            ChallengeNotifier.getInstance().notifyNoFriend();
            adapter.setItems(null);
        }
    }

    protected void toggleSelection(int position) {
        // The pick flips only when ChallengeManager accepts the toggle; on a false return the flag
        // stays unchanged and a dialog shows a message formatted with challenge_friend_num.
        if (ChallengeManager.getInstance(null).toggleChallengeFriend(friends[position].userKey)) {
            friends[position].picked = !friends[position].picked;
            adapter.setItems(friends);
        } else {
            String msg = TimeUtils.formatString(getContext(), R.string.challengenumtip,
                    GameConfig.getInstance().challenge_friend_num + "");
            DialogManager.getInstance().showCancelableDialog(getContext(), msg, null);
        }
    }

    public void startChallenge() {
        // The flag is cleared below when friends exist, so a repeat call is ignored while it stays
        // false; ChallengeDialogCallback.onCancel sets it back.
        if (ChallengeManager.getInstance(null).countdownRunning) {
            boolean singlePlay = true;
            TimeUtils.showLoading(getContext());
            // With friends loaded, each picked friend becomes a score record; if none is picked,
            // singlePlay stays true and the prompt below is shown.
            if (friends != null && friends.length > 0) {
                ChallengeManager.getInstance(null).countdownRunning = false;
                for (RankItem friend : friends) {
                    if (friend.picked) {
                        singlePlay = false;
                        ChallengeManager.getInstance(null).addScoreRecord(friend.gameId, friend.userKey, friend.name, friend.avatarUrl,
                                null, null, friend.score + "", friend.gameData);
                    }
                }
            } else {
                // With no friends at all, the challenge starts straight away without any prompt.
                TimeUtils.hideLoading();
                ChallengeManager.getInstance(null).startChallenge();
                singlePlay = false;
            }
            // no friend was selected: offer a single-player game
            if (singlePlay) {
                DialogManager.getInstance().showCancelableDialog(
                    getContext(),
                    getContext().getString(R.string.singleplaytip),
                    new ChallengeDialogCallback(this));
            }
        }
    }

    /**
     * Answers from the last refresh, not from the current list contents.
     */
    public boolean isEmpty() {
        return empty;
    }
}
