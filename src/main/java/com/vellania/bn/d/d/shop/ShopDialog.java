/*
 * Shows one of three shop lists, type 0, 1 or 2, each read from ShopManager's local table and laid
 * out as one row view per item. onCreate inflates the layout and finds the views once, and onShow,
 * which must come after it, sets the tab title and builds the rows for the current type. The
 * power, add-diamond and add-gold clicks switch the type and rebuild the rows. In portrait the
 * dialog also sets up a power widget and registers a listener whose messages reach refreshNumbers
 * through the handler. Closing goes back to the previous dialog or to the home page, chosen by
 * fromBuy.
 */
package com.vellania.bn.d.d.shop;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vellania.battlenet.R;
import com.vellania.bn.dialog.DialogManager;
import com.vellania.bn.dialog.GoldDiamondDialog;
import com.vellania.bn.dialog.ViewParamsUtils;
import com.vellania.bn.gameinfo.GameConfig;
import com.vellania.bn.gameinfo.GameInfoListener;
import com.vellania.bn.gameinfo.GameInfoListenerHub;
import com.vellania.bn.gameinfo.GameStats;
import com.vellania.battlenet.widget.number.PowerWidget;

public class ShopDialog extends GoldDiamondDialog {

    /**
     * Types 0, 1 and 2 are also the type values ShopManager.saveFromJson stores for powerlist,
     * goldlist and diamondlist.
     */
    private final int TYPE_HEART = 0;

    private final int TYPE_GOLD = 1;

    public final int TYPE_DIAMOND = 2;

    private ImageView returnButton;

    private LinearLayout itemContainer;

    /**
     * Selects which list onShow builds. setType before show changes it, and tab clicks overwrite
     * it.
     */
    private int type;

    private ImageView tabImage;

    /**
     * The tab's row views by row position. Each load method sizes its array to the tab's rows.
     */
    private PowerItemView[] heartItems = new PowerItemView[4];

    private GoldItemView[] goldItems = new GoldItemView[4];

    private DiamondItemView[] diamondItems = new DiamondItemView[4];

    private ShopItem[] items;

    /**
     * Character counts of the last item's amount and price strings, handed to every row view. They
     * keep their old values when a list is empty.
     */
    private int upLength = 0;
    private int downLength = 0;

    /**
     * Chooses what closeDialog does after dismissing. True calls showPrevious. False dismisses every
     * dialog and shows login.
     */
    boolean fromBuy = true;

    private ImageView contentBg;

    public ShopDialog(Context context, int type) {
        super(context);
        this.type = type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rim_shop_layout);
        applyBackground(R.id.game_backgroud);
        initViews();

    }

    @Override
    public void onShow(DialogInterface dialog) {
        super.onShow(dialog);
        // powerWidget is only assigned in initViews under this same orientation check, so other
        // orientations skip it here.
        if (GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_PORTRAIT) {
            powerWidget.onStart();
        }
        items = ShopManager.getInstance(context).getItems(type);
        // Example: if the last item has amount 1200 and price 30, upLength is 4 and downLength is
        // 2. The load method called next recomputes them from a fresh query.
        if (items.length > 0) {
            upLength = items[items.length - 1].amount.length();
            downLength = items[items.length - 1].price.length();
        }
        if (type == TYPE_HEART) {
            tabImage.setImageResource(R.drawable.title_text_exchange_heart);
            loadHeartItems();
        } else if (type == TYPE_GOLD) {
            tabImage.setImageResource(R.drawable.title_text_exchange_gold);
            loadGoldItems();
        } else if (type == TYPE_DIAMOND) {
            tabImage.setImageResource(R.drawable.title_text_buy_diamond);
            loadDiamondItems();
        }
    }

    private PowerWidget powerWidget = null;

    private void initViews() {

        contentBg = (ImageView) findViewById(R.id.iv_content_bg_un);

        // Only portrait gets the power widget, the listener registration and the resized content
        // background.
        if (GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_PORTRAIT) {

            powerWidget = ((PowerWidget) findViewById(R.id.rl_power));
            powerWidget.setLayoutParams(ViewParamsUtils.applyFrameMargins((LinearLayout.LayoutParams) powerWidget.getLayoutParams(),
                    440f, 64f, 6f, 9f, 0f, 0f));
            powerWidget.setOnClickListener(this);

            powerWidget.setPowerSize(GameStats.power);
            layoutHomepage();
            refreshNumbers();
            // From here on the listener posts to handler whenever game info changes.
            GameInfoListenerHub.getInstance().addListener(gameListener);

            contentBg.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) contentBg.getLayoutParams(),
                    833f, 554f, 0f, 0f, 0f, 0f));

        }

        returnButton = (ImageView) findViewById(R.id.ib_shop_return);
        returnButton.setOnClickListener(this);
        itemContainer = ((LinearLayout) findViewById(R.id.ll_shop));
        tabImage = (ImageView) findViewById(R.id.tv_tab_shop);
        // Rows already in the inflated container are cleared, so the container holds only rows
        // built by the load methods.
        if (itemContainer.getChildCount() > 0) {
            itemContainer.removeAllViews();
        }
    }

    /**
     * Reloads from the database on each call, so the rows reflect the latest saveFromJson or
     * removeItem. It replaces the whole heartItems array and all container children, and an empty
     * type leaves the container empty.
     */
    private void loadHeartItems() {
        items = ShopManager.getInstance(context).getItems(type);
        if (items.length > 0) {
            upLength = items[items.length - 1].amount.length();
            downLength = items[items.length - 1].price.length();
        }
        itemContainer.removeAllViews();
        int size = items.length;
        heartItems = new PowerItemView[size];
        for (int i = 0; i < size; i++) {
            heartItems[i] = new PowerItemView(context, i, items[i], upLength, downLength);
            itemContainer.addView(heartItems[i]);
        }
    }

    /**
     * Same steps as loadHeartItems, with GoldItemView rows kept in goldItems.
     */
    private void loadGoldItems() {
        items = ShopManager.getInstance(context).getItems(type);
        if (items.length > 0) {
            upLength = items[items.length - 1].amount.length();
            downLength = items[items.length - 1].price.length();
        }
        itemContainer.removeAllViews();
        int size = items.length;
        goldItems = new GoldItemView[size];
        for (int i = 0; i < size; i++) {
            goldItems[i] = new GoldItemView(context, i, items[i], upLength, downLength);
            itemContainer.addView(goldItems[i]);
        }
    }

    /**
     * Same steps again, with DiamondItemView rows kept in diamondItems.
     */
    private void loadDiamondItems() {
        items = ShopManager.getInstance(context).getItems(type);
        if (items.length > 0) {
            upLength = items[items.length - 1].amount.length();
            downLength = items[items.length - 1].price.length();
        }
        itemContainer.removeAllViews();
        int size = items.length;
        diamondItems = new DiamondItemView[size];
        for (int i = 0; i < size; i++) {
            diamondItems[i] = new DiamondItemView(context, i, items[i], upLength, downLength);
            itemContainer.addView(diamondItems[i]);
        }
    }

    @Override
    protected boolean onComplete() {
        closeDialog();
        return true;
    }

    @Override
    protected void onDialogClosed(DialogInterface dialog) {
    }

    /**
     * Created at construction, so it exists before initViews registers it.
     */
    GameInfoListener gameListener = new ShopDialogListener(this);

    @Override
    protected void onViewClick(View view) {
        // Each tab click sets type before loading, since the load methods query by type.
        if (view.getId() == R.id.ib_shop_return) {
            closeDialog();
        } else if (view.getId() == R.id.rl_power) {
            type = TYPE_HEART;
            tabImage.setImageResource(R.drawable.title_text_exchange_heart);
            loadHeartItems();
        } else if (view.getId() == R.id.btn_adddiamond) {
            type = TYPE_DIAMOND;
            tabImage.setImageResource(R.drawable.title_text_buy_diamond);
            loadDiamondItems();
        } else if (view.getId() == R.id.btn_addglod) {
            type = TYPE_GOLD;
            tabImage.setImageResource(R.drawable.title_text_exchange_gold);
            loadGoldItems();
        }
    }

    /**
     * dismiss comes first, then navigation. With fromBuy true showPrevious is called; with false
     * every managed dialog is dismissed through dismissAll(true) and then showHomePage is called.
     */
    private void closeDialog() {
        dismiss();
        if (!fromBuy) {
            DialogManager.getInstance(null).dismissAll(true);
            DialogManager.getInstance(null).showHomePage();
        } else {
            DialogManager.getInstance(null).showPrevious();
        }
    }

    /**
     * Receives the listener's messages. A Handler built here binds to the constructing thread's
     * looper, so refreshNumbers runs on that thread.
     */
    Handler handler = new ShopDialogHandler(this);

    public void setFromBuy(boolean fromBuy) {
        this.fromBuy = fromBuy;
    }

}
