/*
 * Builds one gold entry in the shop list and starts its purchase. The constructor inflates the
 * gold layout, stores the item, then sizes and wires the child views for the current screen
 * orientation. A click on any wired view shows a cancelable prompt. Confirming the prompt runs
 * paymentListener, which sends the purchase; its result listener may then show a dialog that uses
 * confirmListener.
 */
package com.vellania.bn.d.d.shop;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vellania.battlenet.R;
import com.vellania.bn.dialog.BaseLayout;
import com.vellania.bn.dialog.ViewParamsUtils;
import com.vellania.bn.dialog.flow.DialogCallback;
import com.vellania.bn.dialog.flow.DialogManager;
import com.vellania.bn.gameinfo.GameConfig;
import com.vellania.bn.utils.TimeUtils;
import com.vellania.battlenet.widget.number.NumberView;

public class GoldItemView extends BaseLayout {

	private int position;
	ShopItem item;
	/**
	 * Digit counts passed to initNumberBit for the amount view and for the price view.
	 */
	private int buyNumberBits = 0;
	private int needNumberBits = 0;
	private NumberView buyNumberView;
	private NumberView needNumberView;
	
	/**
	 * Both callbacks hold this view so they can read item and context when a dialog fires. The
	 * payment result listener passes confirmListener on when it reports status 2.
	 */
	DialogCallback confirmListener = new GoldConfirmListener(this);
	DialogCallback paymentListener = new GoldPaymentListener(this);
	
	public GoldItemView(Context context, int position, ShopItem item, int buyNumberBits, int needNumberBits) {
		super(context);
		this.buyNumberBits = buyNumberBits;
		this.needNumberBits = needNumberBits;
		// Inflation has to come before applyLayout, because its findViewById calls search this
		// layout's children. item is set before applyLayout because both branches read its amount
		// and price.
		inflate(getContext(), R.layout.rim_shop_gold_item, this);
		this.item = item;
		this.position = position;
		applyLayout();
	}

	@SuppressWarnings("deprecation")
	private void applyLayout() {
		// Only portrait and landscape are handled. Any other orientation value keeps the inflated
		// params, registers no click target and leaves both NumberViews null.
		if (GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_PORTRAIT) {
			RelativeLayout rl_tab = (RelativeLayout)findViewById(R.id.rl_tab);
			// Passing null instead of the current params means the helper gets none of the
			// inflated layout's params for the tab, and below for the gold icon.
			rl_tab.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams)null, 196F, 362F, 0F, 0F, 0F, 0F));
			// The whole tab is a click target in both orientations, so a tap anywhere on it
			// reaches onViewClick.
			rl_tab.setOnClickListener(this);
			
			//商品基本信息
			ImageView iv_item_icon = (ImageView)findViewById(R.id.shopping_item_icon);
			iv_item_icon.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams)iv_item_icon.getLayoutParams(), 100F, 100F, 0F, 0F, 0F, 0F));

			ImageView iv_gold = (ImageView)findViewById(R.id.iv_shopping_gold_icon);
			iv_gold.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams)null, 40F, 40F, 0F, 0F, 0F, 0F));
		
			ImageView iv_x = (ImageView)findViewById(R.id.iv_shopping_x_icon);
			iv_x.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams)iv_x.getLayoutParams(), 0F, 40F, 0F, 0F, 0F, 0F));
			
			RelativeLayout shopping_power_rl = (RelativeLayout)findViewById(R.id.shopping_power_rl);
			shopping_power_rl.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams)shopping_power_rl.getLayoutParams(), 164F, 61F, 0F, 0F, 0F, 0F));
			findViewById(R.id.shopping_power_rl).setOnClickListener(this);
			
			ImageView iv_diamond = (ImageView)findViewById(R.id.iv_shopping_diamond_icon);
			iv_diamond.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams)iv_diamond.getLayoutParams(), 52F, 52F, 0F, 0F, 0F, 0F));
			
			buyNumberView = (NumberView) findViewById(R.id.nv_buy_num);
			buyNumberView.initNumberBit(R.raw.store_page_number_buy_number,buyNumberBits);
			// item.amount is text. parseInt throws NumberFormatException unless it is a plain
			// integer: "100" shows 100, while "1e2" or "" throws and the view is never built.
			buyNumberView.setNumber(Integer.parseInt(item.amount));
			
			needNumberView = (NumberView) findViewById(R.id.nv_need_num);
			needNumberView.initNumberBit(R.raw.store_page_number_price,needNumberBits);
			// valueOf parses the same way, so a non-numeric price also throws here.
			needNumberView.setNumber(Integer.valueOf(item.price));
			
		}else if (GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_LANDSCAPE) {
			RelativeLayout rl_tab = (RelativeLayout)findViewById(R.id.rl_tab);
			rl_tab.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams)null, 0F, 110F, 0F, 0F, 0F, 0F));
			rl_tab.setOnClickListener(this);
			
			ImageView iv_gold = (ImageView)findViewById(R.id.iv_shopping_gold_icon);
			iv_gold.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams)null, 70F, 70F, 28F, 23F, 0F, 0F));
		
			FrameLayout ll_powerheart = (FrameLayout)findViewById(R.id.ll_powerheart);
			ll_powerheart.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams)ll_powerheart.getLayoutParams(),  0F, 70F, 10F, 23F, 0F, 0F));
			
			ImageView btn_pay = (ImageView)findViewById(R.id.btn_pay);
			btn_pay.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams)btn_pay.getLayoutParams(), 102F, 75F,0F, 18F, 25F, 0F));
			btn_pay.setOnClickListener(this);

			RelativeLayout shopping_power_rl = (RelativeLayout)findViewById(R.id.shopping_power_rl);
			shopping_power_rl.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams)shopping_power_rl.getLayoutParams(), 212F, 71F, 0F, 20F, -30F, 0F));
			
			ImageView iv_diamond = (ImageView)findViewById(R.id.iv_shopping_diamond_icon);
			iv_diamond.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams)iv_diamond.getLayoutParams(), 52F, 52F, 8F, 0F, 0F, 0F));
			
			buyNumberView = (NumberView) findViewById(R.id.nv_buy_num);
			buyNumberView.initNumberBit(R.raw.store_page_number_buy_number,buyNumberBits);
			buyNumberView.setNumber(Integer.parseInt(item.amount));
			
			needNumberView = (NumberView) findViewById(R.id.nv_need_num);
			needNumberView.initNumberBit(R.raw.store_page_number_price,needNumberBits);
			needNumberView.setNumber(Integer.valueOf(item.price));
		}
	}

	@Override
	public void onViewClick(View v) {
		// The clicked view is not looked at. The tab, power box and pay button all lead to the
		// same prompt, whose text is the buy-gold string filled with item.amount.
		String noticeString = TimeUtils.formatString(getContext(), R.string.are_you_sure_to_buy_gold, item.amount + "");
		// Confirming calls paymentListener.onConfirm, which shows loading and sends the purchase.
		// Cancelling reaches its empty onCancel.
		DialogManager.getInstance().showCancelableDialog(getContext(), noticeString, paymentListener);
	}
}
