/*
 * Shows the message screen as a dialog with three tabs: friend mail, battle results and system
 * messages. Each tab swaps its own lazily built view into one content frame. onCreate sets the
 * layout, binds views through initViews, opens the battle tab and sets the unread badge. Every
 * lookup and layout step branches on GameConfig's screen orientation, handling portrait and
 * landscape. The NewsDao unread count drives the badge and, on the friend tab, the claim-all-power
 * button, which starts a PowerManager request answered by PowerGainCallback. Between onShow and
 * onDialogClosed, a MessageDialogListener posts hub events to MessageHandler.
 */
package com.vellania.bn.message;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellania.battlenet.R;
import com.vellania.bn.dialog.DialogManager;
import com.vellania.bn.dialog.GoldDiamondDialog;
import com.vellania.bn.dialog.ViewParamsUtils;
import com.vellania.bn.battle.result.NewsListView;
import com.vellania.bn.d.c.powergain.FriendMailListView;
import com.vellania.bn.d.c.powergain.PowerManager;
import com.vellania.bn.d.c.message.EmptyMessageView;
import com.vellania.bn.gameinfo.GameConfig;
import com.vellania.bn.gameinfo.GameInfoListener;
import com.vellania.bn.gameinfo.GameInfoListenerHub;
import com.vellania.bn.gameinfo.GameStats;
import com.vellania.battlenet.widget.number.PowerWidget;

/**
 * Builds on GoldDiamondDialog, whose onCreate, refreshNumbers, applyBackground, layoutHomepage,
 * onAddButtonClick and close hooks it calls or overrides; the tab state, cached tab views and
 * claim flag below belong to one dialog instance.
 */
public class MessageDialog extends GoldDiamondDialog {
    /**
     * Codes stored in currentTab; the system tab uses the literal 3 rather than a named constant.
     */
    private final int TAB_FRIEND = 0;
    private final int TAB_BATTLE = 1;

    /**
     * Assigned only by the portrait branch of initViews; in landscape it stays null and nothing
     * else in this class reads it.
     */
    private PowerWidget powerWidget = null;

    private TextView titleText;
    /**
     * Holds one tab view at a time, since every show method clears it before adding the chosen
     * view.
     */
    private FrameLayout contentContainer = null;
    private ImageView returnButton, getAllPowerButton;
    private ImageView returnText, getAllPowerText;
    /**
     * Tab buttons and their pressed overlays; each show method makes one overlay VISIBLE and the
     * other two INVISIBLE, so the hidden ones still keep their space.
     */
    private ImageView friendMsgButton, battleResultButton, systemMsgButton;
    private ImageView friendMsgPress, battleResultPress, systemMsgPress;
    private TextView unreadCountText;

    /**
     * Built on the first visit to their tab and then kept, so switching back reuses the same
     * instance and whatever state it holds.
     */
    private FriendMailListView friendMsgView;
    private NewsListView battleResultView;
    private EmptyMessageView systemMsgView;
    /**
     * Holds TAB_FRIEND, TAB_BATTLE, or 3 for the system tab. refreshUnread lays out the
     * claim-power button only while this equals TAB_FRIEND.
     */
    private int currentTab = 0;
    /**
     * Last count read from NewsDao by refreshUnread; it decides both the badge text and whether
     * the claim button shows.
     */
    private int unreadNum;
    /**
     * Blocks repeated claims: claimPower clears it before sending, and each PowerGainCallback
     * method sets it back to true. Package-private so the callback can reset it.
     */
    boolean canClaimPower = true;
    /**
     * Added to GameInfoListenerHub in onShow and removed in onDialogClosed; it posts to handler
     * instead of touching views itself.
     */
    private GameInfoListener gameListener = new MessageDialogListener(this);
    /**
     * Made during construction, so the no-argument Handler constructor ties it to the looper of
     * the thread that builds the dialog, and hub updates run there. Package-private because
     * MessageDialogListener posts to it directly.
     */
    Handler handler = new MessageHandler(this);

    public MessageDialog(Context context) {
        super(context, R.style.battlenet_homepage_style);
    }

    /**
     * Order matters: the content view comes first, then background and base layout, then field
     * binding, then the first tab and badge.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before applyBackground and initViews, whose view ids all come from this layout.
        setContentView(R.layout.msg_layout);
        applyBackground(R.id.game_backgroud);

        layoutHomepage();

        // Must run before showBattleTab and refreshUnread, which use the fields filled here.
        initViews();

        // The dialog opens on the battle tab. currentTab is then TAB_BATTLE, so the following
        // refreshUnread skips the claim-button layout and only sets the unread badge.
        showBattleTab();
        refreshUnread();
    }

    /**
     * Binds the same view ids in both orientations into fields. Portrait also sets up powerWidget
     * and resizes backgrounds, tab buttons and pressed overlays through ViewParamsUtils; landscape
     * keeps the layout's sizes for those and only adjusts the two label images and the badge. The
     * listener calls at the end need one of the two branches to have filled the fields.
     */
    private void initViews() {
        if (GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_PORTRAIT) {
            powerWidget = (PowerWidget) findViewById(R.id.rl_power);
            powerWidget.setLayoutParams(ViewParamsUtils.applyFrameMargins((LinearLayout.LayoutParams) powerWidget.getLayoutParams(), 440f, 64f, 6f, 9f, 0f, 0f));

            // The widget takes this dialog as click listener, so a tap reaches onViewClick with id
            // rl_power; it is then started and given the current GameStats.power.
            powerWidget.setOnClickListener(this);
            powerWidget.onStart();
            powerWidget.setPowerSize(GameStats.power);

            ImageView iv_content_bg_un = (ImageView) findViewById(R.id.iv_content_bg_un);
            iv_content_bg_un.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) iv_content_bg_un.getLayoutParams(), 800f, 450f, 0f, 0f, 0f, 0f));

            RelativeLayout iv_title_bg_un = (RelativeLayout) findViewById(R.id.iv_title_bg_un);
            iv_title_bg_un.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) iv_title_bg_un.getLayoutParams(), 800f, 80f, 0f, 0f, 0f, 0f));

            titleText = (TextView) findViewById(R.id.tv_title_tips);
            contentContainer = (FrameLayout) findViewById(R.id.vp_msg_contain);

            getAllPowerButton = (ImageView) findViewById(R.id.tv_getallpower);
            getAllPowerText = (ImageView) findViewById(R.id.tv_getallpower_text);
            // The label images get fixed params only here; later methods change the buttons'
            // params and the claim label's visibility, never these params again.
            getAllPowerText.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) getAllPowerText.getLayoutParams(), 164f, 50f, 64f, 25f, 0f, 0f));

            returnButton = (ImageView) findViewById(R.id.tv_msg_retrun);
            returnText = (ImageView) findViewById(R.id.tv_msg_retrun_text);
            returnText.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) returnText.getLayoutParams(), 204f, 50f, 44f, 25f, 0f, 0f));


            // The three tab buttons share one set of six values and the three pressed overlays
            // another, so the tabs are treated alike.
            friendMsgButton = (ImageView) findViewById(R.id.btn_friend_msg);
            friendMsgButton.setLayoutParams(ViewParamsUtils.applyFrameMargins((LinearLayout.LayoutParams) friendMsgButton.getLayoutParams(), 137f, 40f, 0f, 0f, 0f, 0f));

            friendMsgPress = (ImageView) findViewById(R.id.tv_friend_msg_press_un);
            friendMsgPress.setLayoutParams(ViewParamsUtils.applyFrameMargins((LinearLayout.LayoutParams) friendMsgPress.getLayoutParams(), 262f, 76f, 0f, 0f, 0f, 0f));

            battleResultButton = (ImageView) findViewById(R.id.btn_battleresult_msg);
            battleResultButton.setLayoutParams(ViewParamsUtils.applyFrameMargins((LinearLayout.LayoutParams) battleResultButton.getLayoutParams(), 137f, 40f, 0f, 0f, 0f, 0f));

            battleResultPress = (ImageView) findViewById(R.id.tv_battleresult_msg_press_un);
            battleResultPress.setLayoutParams(ViewParamsUtils.applyFrameMargins((LinearLayout.LayoutParams) battleResultPress.getLayoutParams(), 262f, 76f, 0f, 0f, 0f, 0f));

            systemMsgButton = (ImageView) findViewById(R.id.btn_system_msg);
            systemMsgButton.setLayoutParams(ViewParamsUtils.applyFrameMargins((LinearLayout.LayoutParams) systemMsgButton.getLayoutParams(), 137f, 40f, 0f, 0f, 0f, 0f));

            systemMsgPress = (ImageView) findViewById(R.id.tv_system_msg_press_un);
            systemMsgPress.setLayoutParams(ViewParamsUtils.applyFrameMargins((LinearLayout.LayoutParams) systemMsgPress.getLayoutParams(), 262f, 76f, 0f, 0f, 0f, 0f));

            unreadCountText = (TextView) findViewById(R.id.tv_unread_friendmsg);
            // The badge's third value is 250 in portrait and 195 in landscape; the other values
            // are the same in both.
            unreadCountText.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) unreadCountText.getLayoutParams(), 0f, 0f, 250f, 16f, 0f, 0f));

        } else if (GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape binds the same ids but leaves the tab buttons, overlays and backgrounds at
            // their layout sizes.
            titleText = (TextView) findViewById(R.id.tv_title_tips);
            contentContainer = (FrameLayout) findViewById(R.id.vp_msg_contain);

            getAllPowerButton = (ImageView) findViewById(R.id.tv_getallpower);
            getAllPowerText = (ImageView) findViewById(R.id.tv_getallpower_text);
            getAllPowerText.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) getAllPowerText.getLayoutParams(), 164f, 50f, 64f, 25f, 0f, 0f));

            returnButton = (ImageView) findViewById(R.id.tv_msg_retrun);
            returnText = (ImageView) findViewById(R.id.tv_msg_retrun_text);
            returnText.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) returnText.getLayoutParams(), 204f, 50f, 44f, 25f, 0f, 0f));

            friendMsgButton = (ImageView) findViewById(R.id.btn_friend_msg);
            friendMsgPress = (ImageView) findViewById(R.id.tv_friend_msg_press_un);
            battleResultButton = (ImageView) findViewById(R.id.btn_battleresult_msg);
            battleResultPress = (ImageView) findViewById(R.id.tv_battleresult_msg_press_un);
            systemMsgButton = (ImageView) findViewById(R.id.btn_system_msg);
            systemMsgPress = (ImageView) findViewById(R.id.tv_system_msg_press_un);
            unreadCountText = (TextView) findViewById(R.id.tv_unread_friendmsg);
            unreadCountText.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) unreadCountText.getLayoutParams(), 0f, 0f, 195f, 16f, 0f, 0f));
        }
        
        // Wired after both branches, so both orientations share onViewClick, which tells these
        // views apart by id.
        returnButton.setOnClickListener(this);
        friendMsgButton.setOnClickListener(this);
        battleResultButton.setOnClickListener(this);
        systemMsgButton.setOnClickListener(this);
        getAllPowerButton.setOnClickListener(this);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Numbers are refreshed before the listener is added, so the display starts current and
        // later changes arrive through handler.
        this.refreshNumbers();
        GameInfoListenerHub.getInstance().addListener(gameListener);
    }

    /**
     * Reads the unread count, then on the friend tab shows or hides the claim button and places
     * the top buttons, and on any tab updates the badge. Example: with 3 unread on the friend tab,
     * the claim button and its label turn VISIBLE and the badge reads 3; with 0, both go GONE and
     * the badge is hidden. Runs from onCreate, showFriendTab and, through MessageHandler, each
     * power change.
     */
    public void refreshUnread() {
        if (GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_PORTRAIT) {
            NewsDao newsDao = NewsDao.getInstance(getContext());
            unreadNum = newsDao.countUnread();

            // layout top button depends on show or hide claim-power button
            if (currentTab == TAB_FRIEND) {
                if (unreadNum > 0) {
                    getAllPowerButton.setVisibility(View.VISIBLE);
                    getAllPowerText.setVisibility(View.VISIBLE);
                    // layout top button
                    getAllPowerButton.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) getAllPowerButton.getLayoutParams(), 292f, 100f, 0f, 20f, 40f, 10f));
                    // In portrait the return button gets the same values whether or not the claim
                    // button shows; only the claim button's visibility and params change.
                    returnButton.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) returnButton.getLayoutParams(), 292f, 100f, 40f, 20f, 0f, 10f));
                } else {
                    // layout top button
                    returnButton.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) returnButton.getLayoutParams(), 292f, 100f, 40f, 20f, 0f, 10f));
                    getAllPowerButton.setVisibility(View.GONE);
                    getAllPowerText.setVisibility(View.GONE);
                }

                // Null until showFriendTab first builds it; the list is refreshed here only while
                // the friend tab is current.
                if (friendMsgView != null) {
                    friendMsgView.refresh();
                }
            }
            // Set the number of unread news
            if (unreadNum > 0) {
                // Unlike the claim button, the badge is set whatever tab is current; a count of 0
                // hides it rather than showing 0.
                unreadCountText.setVisibility(View.VISIBLE);
                unreadCountText.setText(String.valueOf(unreadNum));
            } else {
                unreadCountText.setVisibility(View.GONE);
            }
        } else if (GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape repeats the portrait steps; only the top-button values differ.
            NewsDao newsDao = NewsDao.getInstance(getContext());
            unreadNum = newsDao.countUnread();

            // layout top button depends on show or hide claim-power button
            if (currentTab == TAB_FRIEND) {
                if (unreadNum > 0) {
                    getAllPowerButton.setVisibility(View.VISIBLE);
                    getAllPowerText.setVisibility(View.VISIBLE);
                    // layout top button
                    getAllPowerButton.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) getAllPowerButton.getLayoutParams(), 292f, 100f, 3f, 42f, 20f, 96f));
                    // Here the return button's last four values change with the claim button: 20,
                    // 42, 3, 96 beside it against 170, 42, 0, 96 alone, the pair showBattleTab and
                    // showSystemTab also use.
                    returnButton.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) returnButton.getLayoutParams(), 292f, 100f, 20f, 42f, 3f, 96f));
                } else {
                    // layout top button
                    returnButton.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) returnButton.getLayoutParams(), 292f, 100f, 170f, 42f, 0f, 96f));
                    getAllPowerButton.setVisibility(View.GONE);
                    getAllPowerText.setVisibility(View.GONE);
                }

                if (friendMsgView != null) {
                    friendMsgView.refresh();
                }
            }
            // Set the number of unread news
            if (unreadNum > 0) {
                unreadCountText.setVisibility(View.VISIBLE);
                unreadCountText.setText(String.valueOf(unreadNum));
            } else {
                unreadCountText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Passes the string from NewsDao.getChallengeIdsJson to PowerManager.getTotalPower with a
     * PowerGainCallback. Example: a first tap sets canClaimPower to false and sends; a second tap
     * before any callback method runs returns at once, so one request is pending at a time.
     */
    private void claimPower() {
        if (!canClaimPower) {
            return;
        }
        canClaimPower = false;
        String challengeIds = NewsDao.getInstance(context).getChallengeIdsJson();
        // Uses the base dialog's context field, the same one PowerGainCallback later hands to the
        // error dialog.
        PowerManager.getInstance().getTotalPower(context, challengeIds, new PowerGainCallback(this));
    }

    /**
     * Marks the friend tab, swaps in the friend list, then calls refreshUnread to lay out the
     * claim button. Portrait marks the selected tab by switching each button to its press or
     * normal drawable; landscape instead makes the selected tab's button INVISIBLE and the other
     * two VISIBLE.
     */
    private void showFriendTab() {
        if (GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Must be set before the refreshUnread call at the end, which only handles the claim
            // button while currentTab equals TAB_FRIEND.
            currentTab = TAB_FRIEND;
            titleText.setText(context.getString(R.string.friend_message_tip));
            friendMsgPress.setVisibility(View.VISIBLE);
            battleResultPress.setVisibility(View.INVISIBLE);
            systemMsgPress.setVisibility(View.INVISIBLE);
            friendMsgButton.setImageResource(R.drawable.title_text_friend_mail_press);
            systemMsgButton.setImageResource(R.drawable.title_text_system_mail_normal);
            battleResultButton.setImageResource(R.drawable.title_text_battlefield_situation);
            // Each tab shows a different pair of cut lines: friend shows only iv_cutline_un1,
            // battle neither, system only iv_cutline_un.
            findViewById(R.id.iv_cutline_un).setVisibility(View.GONE);
            findViewById(R.id.iv_cutline_un1).setVisibility(View.VISIBLE);

            // Created once and reused on later visits instead of rebuilding the list each switch.
            if (friendMsgView == null) {
                friendMsgView = new FriendMailListView(getContext());
            }
            // Clearing first keeps one child in the frame and detaches a cached view before it is
            // added again, since addView throws IllegalStateException for a view that still has a
            // parent.
            contentContainer.removeAllViews();
            contentContainer.addView(friendMsgView);

            // Called after the view is attached, so friendMsgView is non-null and refreshUnread
            // refreshes it.
            refreshUnread();
        } else if (GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_LANDSCAPE) {
            currentTab = TAB_FRIEND;
            titleText.setText(context.getString(R.string.friend_message_tip));
            friendMsgPress.setVisibility(View.VISIBLE);
            battleResultPress.setVisibility(View.INVISIBLE);
            systemMsgPress.setVisibility(View.INVISIBLE);
            // Landscape hides the friend button itself while its pressed overlay stays VISIBLE.
            friendMsgButton.setVisibility(View.INVISIBLE);
            systemMsgButton.setVisibility(View.VISIBLE);
            battleResultButton.setVisibility(View.VISIBLE);
            findViewById(R.id.iv_cutline_un).setVisibility(View.GONE);
            findViewById(R.id.iv_cutline_un1).setVisibility(View.VISIBLE);

            if (friendMsgView == null) {
                friendMsgView = new FriendMailListView(getContext());
            }
            contentContainer.removeAllViews();
            contentContainer.addView(friendMsgView);

            refreshUnread();
        }
    }

    /**
     * Marks the battle tab, gives the return button its values for when no claim button shows,
     * hides the claim button and swaps in the battle result list. It is also the opening tab, run
     * from onCreate before the first refreshUnread.
     */
    private void showBattleTab() {
        if (GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_PORTRAIT) {
            currentTab = TAB_BATTLE;
            titleText.setText(context.getString(R.string.battlent_message_tip));
            friendMsgPress.setVisibility(View.INVISIBLE);
            battleResultPress.setVisibility(View.VISIBLE);
            systemMsgPress.setVisibility(View.INVISIBLE);
            friendMsgButton.setImageResource(R.drawable.title_text_friend_mail_normal);
            systemMsgButton.setImageResource(R.drawable.title_text_system_mail_normal);
            battleResultButton.setImageResource(R.drawable.title_text_battlefield_situation_press);
            if (GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Same values refreshUnread gives the return button when the claim button is
                // hidden, so leaving the friend tab restores that layout.
                returnButton.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) returnButton.getLayoutParams(), 292f, 100f, 40f, 20f, 0f, 10f));
            } else if (GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_LANDSCAPE) {
                returnButton.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) returnButton.getLayoutParams(), 292f, 100f, 170f, 42f, 0f, 96f));
            }
            // Hidden directly because refreshUnread does not touch the claim button when off the
            // friend tab.
            getAllPowerButton.setVisibility(View.GONE);
            getAllPowerText.setVisibility(View.GONE);

            findViewById(R.id.iv_cutline_un).setVisibility(View.GONE);
            findViewById(R.id.iv_cutline_un1).setVisibility(View.GONE);

            // Cached like the other tab views and reused on each later visit.
            if (battleResultView == null) {
                battleResultView = new NewsListView(getContext());
            }
            contentContainer.removeAllViews();
            contentContainer.addView(battleResultView);
        } else if (GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_LANDSCAPE) {
            currentTab = TAB_BATTLE;
            titleText.setText(context.getString(R.string.battlent_message_tip));
            friendMsgPress.setVisibility(View.INVISIBLE);
            battleResultPress.setVisibility(View.VISIBLE);
            systemMsgPress.setVisibility(View.INVISIBLE);
            friendMsgButton.setVisibility(View.VISIBLE);
            systemMsgButton.setVisibility(View.VISIBLE);
            // On this tab the battle button hides itself while the other two tab buttons come
            // back.
            battleResultButton.setVisibility(View.INVISIBLE);
            if (GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_PORTRAIT) {
                returnButton.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) returnButton.getLayoutParams(), 292f, 100f, 40f, 20f, 0f, 10f));
            } else if (GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Landscape return-button values, matching refreshUnread's case with no claim
                // button.
                returnButton.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) returnButton.getLayoutParams(), 292f, 100f, 170f, 42f, 0f, 96f));
            }
            getAllPowerButton.setVisibility(View.GONE);
            getAllPowerText.setVisibility(View.GONE);

            findViewById(R.id.iv_cutline_un).setVisibility(View.GONE);
            findViewById(R.id.iv_cutline_un1).setVisibility(View.GONE);

            if (battleResultView == null) {
                battleResultView = new NewsListView(getContext());
            }
            contentContainer.removeAllViews();
            contentContainer.addView(battleResultView);
        }
    }

    /**
     * Shows the system message view. It uses tab value 3, which no refreshUnread branch matches,
     * so the claim button stays hidden.
     */
    private void showSystemTab() {
        if (GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Neither this method nor showBattleTab calls refreshUnread, so the badge keeps the
            // count from its last call until the next power change or friend tab visit.
            currentTab = 3;
            titleText.setText(context.getString(R.string.system_message_tip));
            friendMsgPress.setVisibility(View.INVISIBLE);
            battleResultPress.setVisibility(View.INVISIBLE);
            systemMsgPress.setVisibility(View.VISIBLE);
            friendMsgButton.setImageResource(R.drawable.title_text_friend_mail_normal);
            systemMsgButton.setImageResource(R.drawable.title_text_system_mail_press);
            battleResultButton.setImageResource(R.drawable.title_text_battlefield_situation);
            if (GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_PORTRAIT) {
                returnButton.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) returnButton.getLayoutParams(), 292f, 100f, 40f, 20f, 0f, 10f));
            } else if (GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_LANDSCAPE) {
                returnButton.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) returnButton.getLayoutParams(), 292f, 100f, 170f, 42f, 0f, 96f));
            }
            getAllPowerButton.setVisibility(View.GONE);
            getAllPowerText.setVisibility(View.GONE);

            findViewById(R.id.iv_cutline_un).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_cutline_un1).setVisibility(View.GONE);

            if (systemMsgView == null) {
                systemMsgView = new EmptyMessageView(getContext());
            }
            contentContainer.removeAllViews();
            contentContainer.addView(systemMsgView);
        } else if (GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_LANDSCAPE) {
            currentTab = 3;
            titleText.setText(context.getString(R.string.system_message_tip));
            friendMsgPress.setVisibility(View.INVISIBLE);
            battleResultPress.setVisibility(View.INVISIBLE);
            systemMsgPress.setVisibility(View.VISIBLE);
            friendMsgButton.setVisibility(View.VISIBLE);
            // As on the other tabs, landscape hides the current tab's button, here the system
            // button.
            systemMsgButton.setVisibility(View.INVISIBLE);
            battleResultButton.setVisibility(View.VISIBLE);
            if (GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_PORTRAIT) {
                returnButton.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) returnButton.getLayoutParams(), 292f, 100f, 40f, 20f, 0f, 10f));
            } else if (GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_LANDSCAPE) {
                returnButton.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) returnButton.getLayoutParams(), 292f, 100f, 170f, 42f, 0f, 96f));
            }
            getAllPowerButton.setVisibility(View.GONE);
            getAllPowerText.setVisibility(View.GONE);

            findViewById(R.id.iv_cutline_un).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_cutline_un1).setVisibility(View.GONE);

            if (systemMsgView == null) {
                systemMsgView = new EmptyMessageView(getContext());
            }
            contentContainer.removeAllViews();
            contentContainer.addView(systemMsgView);
        }
    }

    /**
     * Answers the base class's completion hook by going home as the return button does, then
     * returns true to the base class.
     */
    @Override
    protected boolean onComplete() {
        this.returnHome();

        return true;
    }

    /**
     * Dispatches by view id after onAddButtonClick, which runs first for every click. This class
     * registers itself on rl_power only in portrait, through powerWidget in initViews.
     */
    @Override
    public void onViewClick(View view) {
        onAddButtonClick(view, true);
        if (view.getId() == R.id.tv_msg_retrun) {
            returnHome();
        } else if (view.getId() == R.id.btn_friend_msg) { // friend mail
            showFriendTab();
        } else if (view.getId() == R.id.btn_battleresult_msg) { // battle news
            showBattleTab();
        } else if (view.getId() == R.id.btn_system_msg) { // system message
            showSystemTab();
        } else if (view.getId() == R.id.tv_getallpower) { // get all power
            // Repeated taps are filtered inside claimPower by canClaimPower.
            claimPower();
        } else if (view.getId() == R.id.rl_power) {
            // Unlike returnHome, this branch does not dismiss the dialog itself.
            DialogManager.getInstance(null).showPanel(1, true);
        }
    }

    /**
     * Opens the home page through DialogManager, then dismisses this dialog.
     */
    protected void returnHome() {
        DialogManager.getInstance(null).showHomePage();
        this.dismiss();
    }

    /**
     * Undoes the addListener from onShow, so the two calls pair once per show and close.
     */
    @Override
    protected void onDialogClosed(DialogInterface dialog) {
        GameInfoListenerHub.getInstance().removeListener(gameListener);
    }
}
