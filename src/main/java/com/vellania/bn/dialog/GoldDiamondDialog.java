/*
 * Adds a homepage header with diamond, gold and rank counters to BaseDialog. layoutHomepage must
 * run after setContentView. It finds the header views, gives them params for the orientation
 * stored in GameConfig, binds the add buttons to onClick and shows either the gold or the rank
 * panel. refreshNumbers then copies the GameStats values into the counters.
 */
package com.vellania.bn.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vellania.battlenet.R;
import com.vellania.bn.gameinfo.GameConfig;
import com.vellania.bn.gameinfo.GameStats;
import com.vellania.battlenet.widget.number.NumberView;

/** 基于BaseDialog，含有金币、钻石和排名面板 */
public abstract class GoldDiamondDialog extends BaseDialog {
    /**
     * Null until layoutHomepage runs with a portrait or landscape orientation, and refreshNumbers
     * needs all three.
     */
    private NumberView goldView;
    private NumberView diamondView;
    private NumberView rankView;

    public GoldDiamondDialog(Context context) {
        super(context);
    }

    public GoldDiamondDialog(Context context, int theme) {
        super(context, theme);
    }

    
    protected void layoutHomepage() {
        // An orientation other than portrait or landscape skips both branches. The counters then
        // stay null and the views keep their inflated params.
        if (GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Each id looked up here must exist in the content view, or the following
            // setLayoutParams call throws NullPointerException.
            RelativeLayout rl_diamond_contain = (RelativeLayout) findViewById(R.id.rl_diamond_contain);
            RelativeLayout rl_glod_contain = (RelativeLayout) findViewById(R.id.rl_glod_contain);
            RelativeLayout rl_rank_contain = (RelativeLayout) findViewById(R.id.rl_rank_contain);
            // Casting null only picks the ViewParamsUtils overload. The params type must match the
            // parent: LinearLayout for the containers, RelativeLayout for views inside them.
            rl_diamond_contain.setLayoutParams(ViewParamsUtils.applyFrameMargins((LinearLayout.LayoutParams) null, 258f, 70f, 0f, 9f, 0f, 6f));//竖屏钻
            rl_glod_contain.setLayoutParams(ViewParamsUtils.applyFrameMargins(( LinearLayout.LayoutParams) null, 258f, 70f, 0f, 9f, 0f, 6f));//竖屏金币
            rl_rank_contain.setLayoutParams(ViewParamsUtils.applyFrameMargins(( LinearLayout.LayoutParams) null, 258f, 70f, 0f, 9f, 0f, 6f));//竖屏排名

            // The gold and rank icons get the same values as the diamond icon, except -2 instead
            // of 0 in the third position.
            ImageView iv_diamond_icon = (ImageView) findViewById(R.id.iv_diamond_icon);
            ImageView iv_glod_icon = (ImageView) findViewById(R.id.iv_glod_icon);
            ImageView iv_rank_icon = (ImageView) findViewById(R.id.iv_rank_icon);
            iv_diamond_icon.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) null, 70f, 70f, 0f, 0f, 0f, 0f));
            iv_glod_icon.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) null, 70f, 70f, -2f, 0f, 0f, 0f));
            iv_rank_icon.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) null, 70f, 70f, -2f, 0f, 0f, 0f));

            // In portrait all three backgrounds share one set of values. The landscape branch does
            // not touch them.
            ImageView fl_diamond_bg = (ImageView) findViewById(R.id.fl_diamond_bg);
            ImageView fl_glod_bg = (ImageView) findViewById(R.id.fl_glod_bg);
            ImageView fl_rank_bg = (ImageView) findViewById(R.id.fl_rank_bg);
            fl_diamond_bg.setLayoutParams(ViewParamsUtils.applyFrameMargins( (RelativeLayout.LayoutParams) null, 258f, 64f, 0f, 4f, 0f, 0f));
            fl_glod_bg.setLayoutParams(ViewParamsUtils.applyFrameMargins(( RelativeLayout.LayoutParams) null, 258f, 64f, 0f, 4f, 0f, 0f));
            fl_rank_bg.setLayoutParams(ViewParamsUtils.applyFrameMargins(( RelativeLayout.LayoutParams) null, 258f, 64f, 0f, 4f, 0f, 0f));

            ImageButton btn_adddiamond = (ImageButton) findViewById(R.id.btn_adddiamond);
            ImageButton btn_addglod = (ImageButton) findViewById(R.id.btn_addglod);
            // The add buttons pass their current params instead of null, unlike the other views in
            // this method.
            btn_adddiamond.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) btn_adddiamond.getLayoutParams(), 52f, 52f, 0f, 0f, 0f, 0f));
            btn_addglod.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) btn_addglod.getLayoutParams(), 52f, 52f, 0f, 0f, 0f, 0f));
            // Clicks reach BaseDialog.onClick, which plays the sound and then calls the subclass
            // onViewClick.
            btn_addglod.setOnClickListener(this);
            btn_adddiamond.setOnClickListener(this);


            goldView = (NumberView) findViewById(R.id.tv_glod_value);
            diamondView = (NumberView) findViewById(R.id.tv_diamond_value);
            rankView = (NumberView) findViewById(R.id.tv_rank_value);

            // All three counters read the same digit resource.
            goldView.initNumberBit(R.raw.homepage_number_gold_diamond_number);
            diamondView.initNumberBit(R.raw.homepage_number_gold_diamond_number);
            rankView.initNumberBit(R.raw.homepage_number_gold_diamond_number);

            // When goldhideMode is true, the rank container takes the place of the gold one. The
            // diamond container keeps its inflated visibility in both cases.
            if (GameConfig.getInstance().goldhideMode)
                showRankPanel();
            else
                showGoldPanel();

        } else if (GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_LANDSCAPE) {

            RelativeLayout rl_diamond_contain = (RelativeLayout) findViewById(R.id.rl_diamond_contain);
            // The diamond container's values differ from the gold and rank ones in the third
            // position (18 against 76) and in the fifth (0 against 18).
            rl_diamond_contain.setLayoutParams(ViewParamsUtils.applyFrameMargins(( LinearLayout.LayoutParams) null, 266f, 68f, 18f, 18f, 0f, 6f));//横屏钻

            RelativeLayout rl_glod_contain = (RelativeLayout) findViewById(R.id.rl_glod_contain);
            RelativeLayout rl_rank_contain = (RelativeLayout) findViewById(R.id.rl_rank_contain);
            rl_glod_contain.setLayoutParams(ViewParamsUtils.applyFrameMargins((LinearLayout.LayoutParams) null, 266f, 68f, 76f, 18f, 18f, 6f));//横屏金币
            rl_rank_contain.setLayoutParams(ViewParamsUtils.applyFrameMargins(( LinearLayout.LayoutParams) null, 266f, 68f, 76f, 18f, 18f, 6f));//横屏排名

            // Landscape sets no params for the rank icon or the three background images, so they
            // keep their inflated layout.
            ImageView iv_diamond_icon = (ImageView) findViewById(R.id.iv_diamond_icon);
            ImageView iv_glod_icon = (ImageView) findViewById(R.id.iv_glod_icon);
            iv_diamond_icon.setLayoutParams(ViewParamsUtils.applyFrameMargins( (RelativeLayout.LayoutParams) null, 70f, 70f, 0f, 0f, 0f, 0f));
            iv_glod_icon.setLayoutParams(ViewParamsUtils.applyFrameMargins(( RelativeLayout.LayoutParams) null, 70f, 70f, -2f, 0f, 0f, 0f));

            ImageButton btn_adddiamond = (ImageButton) findViewById(R.id.btn_adddiamond);
            ImageButton btn_addglod = (ImageButton) findViewById(R.id.btn_addglod);
            btn_adddiamond.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) btn_adddiamond.getLayoutParams(), 52f, 52f, 0f, 0f, 0f, 0f));
            btn_addglod.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) btn_addglod.getLayoutParams(), 52f, 52f, 0f, 0f, 0f, 0f));
            btn_addglod.setOnClickListener(this);
            btn_adddiamond.setOnClickListener(this);

            // The counter setup and panel choice below repeat the portrait branch, so a change to
            // one branch has to be made in both.
            goldView = (NumberView) findViewById(R.id.tv_glod_value);
            diamondView = (NumberView) findViewById(R.id.tv_diamond_value);
            rankView = (NumberView) findViewById(R.id.tv_rank_value);

            goldView.initNumberBit(R.raw.homepage_number_gold_diamond_number);
            diamondView.initNumberBit(R.raw.homepage_number_gold_diamond_number);
            rankView.initNumberBit(R.raw.homepage_number_gold_diamond_number);
            if (GameConfig.getInstance().goldhideMode)
                showRankPanel();
            else
                showGoldPanel();

        }
    }

    /**
     * The diamond button opens panel 3 and the gold button panel 2; any other view does nothing.
     * fromBuy is passed on to showPanel as given.
     */
    public void onAddButtonClick(View view, boolean fromBuy) {

        if (view.getId() == R.id.btn_adddiamond){
            DialogManager.getInstance(null).showPanel(3, fromBuy);
        }else if (view.getId() == R.id.btn_addglod){
            DialogManager.getInstance(null).showPanel(2, fromBuy);
        }
    }

    /**
     * All three counters are written whichever of gold or rank is visible. Calling this before
     * layoutHomepage has set the views throws NullPointerException.
     */
    public void refreshNumbers() {
            rankView.setNumber(GameStats.rank);
        goldView.setNumber(GameStats.gold);
        diamondView.setNumber(GameStats.diamond);
    }

    /**
     * Gold and rank share one slot, and GONE makes the hidden one take no space in the layout.
     */
    private void showRankPanel() {
            findViewById(R.id.rl_glod_contain).setVisibility(View.GONE);
        findViewById(R.id.rl_rank_contain).setVisibility(View.VISIBLE);
    }

    private void showGoldPanel() {
            findViewById(R.id.rl_glod_contain).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_rank_contain).setVisibility(View.GONE);

    }
}
