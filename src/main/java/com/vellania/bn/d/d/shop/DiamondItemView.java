/*
 * Shows one diamond pack and starts its purchase flow through the helper classes in this package.
 * The constructor inflates the item layout, stores the product and sizes the views for the current
 * orientation, drawing the amount and price with NumberView. A click shows a confirmation with
 * BuyConfirmListener, which places the order, and PurchaseResultListener then either reports the
 * result or passes the pay URL to startPurchase. startPurchase opens that URL in a web dialog and
 * registers ShopPurchaseListener, whose close callback posts message 0 to handler three seconds
 * later so ShopHandler can refresh status.
 */
package com.vellania.bn.d.d.shop;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.vellania.battlenet.R;
import com.vellania.bn.dialog.BaseLayout;
import com.vellania.bn.dialog.ViewParamsUtils;
import com.vellania.bn.dialog.flow.DialogCallback;
import com.vellania.bn.dialog.flow.DialogManager;
import com.vellania.bn.gameinfo.GameConfig;
import com.vellania.bn.utils.NetworkUtils;
import com.vellania.bn.utils.TimeUtils;
import com.vellania.bn.webdialog.AuthManager;
import com.vellania.battlenet.widget.number.NumberView;

/**
 * One diamond pack in the shop. product.amount is shown as the amount bought and in the confirmation
 * text; product.price is shown as the price. Both are held as strings.
 */
public class DiamondItemView extends BaseLayout  {

	private int itemIndex;
	
	/**
	 * Read by initLayout and onViewClick, and by BuyConfirmListener for goodsId, so it must be set
	 * before initLayout runs.
	 */
	ShopItem product;
	private NumberView buyNumView;
	private NumberView needNumView;
	private int buyNumDigits = 0;
	private int priceDigits = 0;
	
	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that builds this view.
	 * ShopPurchaseListener posts its delayed message here.
	 */
	Handler handler = new ShopHandler(this);
	
	/**
	 * One listener per item, reused by every confirmation dialog this item shows.
	 */
	DialogCallback confirmListener = new BuyConfirmListener(this);
	
	public DiamondItemView(Context context, int index, ShopItem product, int buyNumDigits, int priceDigits) {
		super(context);
		this.buyNumDigits = buyNumDigits;
		this.priceDigits = priceDigits;
		
		// Inflates into this view itself, so the findViewById calls in initLayout find the item's
		// children.
		inflate(getContext(), R.layout.rim_shop_diamond_item, this);
		this.product = product;
		this.itemIndex = index;
		// Must stay after the product assignment, because initLayout parses product.amount and
		// product.price.
		initLayout();
	}
	
	private void initLayout() {
		if(GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			RelativeLayout purchase_tab = (RelativeLayout) findViewById(R.id.rl_tab);
			LayoutParams purchase_tab_layoutParams = ViewParamsUtils.applyFrameMargins(
					(LayoutParams) null, 196f, 362f, 0f, 0f, 0f, 0f);
			purchase_tab.setLayoutParams(purchase_tab_layoutParams);
			
			// In portrait the whole purchase area is the click target; in landscape only btn_pay
			// is.
			findViewById(R.id.shopping_power_rl).setOnClickListener(this);
			ImageView shopping_item_icon = (ImageView) findViewById(R.id.shopping_item_icon);
			LayoutParams shopping_item_icon_layoutParams = (LayoutParams) shopping_item_icon
	                .getLayoutParams();
			shopping_item_icon_layoutParams = ViewParamsUtils.applyFrameMargins(
			        shopping_item_icon_layoutParams, 100f, 100f, 0f, 0f, 0f, 0f);
			shopping_item_icon.setLayoutParams(shopping_item_icon_layoutParams);
			ImageView gameGoldIv = (ImageView) findViewById(R.id.iv_shopping_gold_icon);
			LayoutParams gameGoldLp = ViewParamsUtils.applyFrameMargins((LayoutParams) null, 40f, 40f, 0f,
					0f, 0f, 0f);
			gameGoldIv.setLayoutParams(gameGoldLp);
			
			ImageView xIcon = (ImageView) findViewById(R.id.iv_shopping_x_icon);
			LayoutParams xIconLp = (LayoutParams) xIcon.getLayoutParams();
			xIconLp = ViewParamsUtils.applyFrameMargins(xIconLp, 0f, 40f, 0f, 0f, 0f, 0f);
			xIcon.setLayoutParams(xIconLp);
			
			//购买钻石layout
			RelativeLayout shopping_power_rl = (RelativeLayout) findViewById(R.id.shopping_power_rl);
			LayoutParams shopping_power_rl_lp = (LayoutParams) shopping_power_rl.getLayoutParams();
			shopping_power_rl_lp = ViewParamsUtils.applyFrameMargins(shopping_power_rl_lp, 164f, 61f, 0f, 0f, 0f, 0f);
			shopping_power_rl.setLayoutParams(shopping_power_rl_lp);
			findViewById(R.id.shopping_power_rl).setOnClickListener(this);
			
			//钻石图片
	    	ImageView diamondIcon = (ImageView) findViewById(R.id.iv_shopping_diamond_icon);
	    	LayoutParams diamondIconLp = (LayoutParams) diamondIcon.getLayoutParams();
	    	diamondIconLp = ViewParamsUtils.applyFrameMargins(diamondIconLp, 50f, 50f, 0f, 0f, 0f, 0f);
	    	diamondIcon.setLayoutParams(diamondIconLp);
	    	
	    	buyNumView = (NumberView) findViewById(R.id.nv_buy_num);
	    	buyNumView.initNumberBit(R.raw.store_page_number_buy_number, buyNumDigits);
	    	// parseInt throws NumberFormatException on a non-integer amount, which ends the
	    	// constructor. Unlike the price, the amount has no fallback.
	    	buyNumView.setNumber(Integer.parseInt(product.amount));
	    	
	    	needNumView = (NumberView) findViewById(R.id.nv_need_num);
	    	needNumView.initNumberBit(R.raw.store_page_number_price, priceDigits);
	    	// The price may be a decimal string. "12" parses directly to 12, while "6.5" fails
	    	// Integer.valueOf, is read as a float and rounded to 7. A non-numeric string also
	    	// fails in the fallback, and that exception leaves the constructor.
	    	try
	    	{
	    		needNumView.setNumber(Integer.valueOf(product.price));
	    	}
	    	catch(Exception e)
	    	{
	    		needNumView.setNumber(Math.round(Float.valueOf(product.price)));
	    	}
		}
		else if(GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			// Landscape builds the tab params from scratch with a zero first size argument and
			// adds a separate pay button. The diamond and x icons keep their layout sizes.
			RelativeLayout purchase_tab = (RelativeLayout) findViewById(R.id.rl_tab);
			LayoutParams purchase_tab_layoutParams = ViewParamsUtils.applyFrameMargins(
					(LayoutParams) null, 0f, 110f, 0f, 0f, 0f, 0f);
			purchase_tab.setLayoutParams(purchase_tab_layoutParams);
			
			ImageView gameGoldIv = (ImageView) findViewById(R.id.iv_shopping_gold_icon);
			LayoutParams gameGoldLp = ViewParamsUtils.applyFrameMargins((LayoutParams) null, 70f, 70f, 28f, 23f, 0f, 0f);
			gameGoldIv.setLayoutParams(gameGoldLp);

			FrameLayout powerHeartLayout = (FrameLayout) findViewById(R.id.ll_powerheart);
			LayoutParams powerHeartLayoutLp = (LayoutParams) powerHeartLayout.getLayoutParams();
			powerHeartLayoutLp = ViewParamsUtils.applyFrameMargins(powerHeartLayoutLp, 0f, 70f, 10f, 23f, 0f, 0f);
			powerHeartLayout.setLayoutParams(powerHeartLayoutLp);
			
			
			ImageView button_exchange = (ImageView) findViewById(R.id.btn_pay);
	        LayoutParams button_exchange_Lp = (LayoutParams) button_exchange
	                .getLayoutParams();
	        button_exchange_Lp = ViewParamsUtils.applyFrameMargins(button_exchange_Lp, 
	                102f, 75f, 0f, 18f, 25f, 0f);
	        button_exchange.setLayoutParams(button_exchange_Lp);
	        button_exchange.setOnClickListener(DiamondItemView.this);
	        
			//购买钻石layout
			RelativeLayout shopping_power_rl = (RelativeLayout) findViewById(R.id.shopping_power_rl);
			LayoutParams shopping_power_rl_lp = (LayoutParams) shopping_power_rl.getLayoutParams();
			shopping_power_rl_lp = ViewParamsUtils.applyFrameMargins(shopping_power_rl_lp, 212f, 71f, 0f, 20f, -50f, 0f);
			shopping_power_rl.setLayoutParams(shopping_power_rl_lp);
			
			buyNumView = (NumberView) findViewById(R.id.nv_buy_num);
	    	buyNumView.initNumberBit(R.raw.store_page_number_buy_number, buyNumDigits);
	    	buyNumView.setNumber(Integer.parseInt(product.amount));
	    	
	    	needNumView = (NumberView) findViewById(R.id.nv_need_num);
	    	needNumView.initNumberBit(R.raw.store_page_number_price, priceDigits);
	    	try
	    	{
	    		needNumView.setNumber(Integer.valueOf(product.price));
	    	}
	    	catch(Exception e)
	    	{
	    		needNumView.setNumber(Math.round(Float.valueOf(product.price)));
	    	}
		}
	}
	
	/**
	 * Called by PurchaseResultListener with the pay URL. With no network it only shows the network
	 * error dialog from the flow DialogManager.
	 */
	void startPurchase(String url) {
		if(NetworkUtils.isNetworkAvailable(context))
		{
        	// Uses the web dialog DialogManager, which is a different class from the flow
        	// DialogManager imported in this file.
        	com.vellania.bn.webdialog.DialogManager.getInstance().showCancel(context,
        			url, context.getString(R.string.shop_diamand));
        	// The listener keeps this item so its close callback can reach handler.
        	AuthManager.getInstance().setListener(new ShopPurchaseListener(this));
		}
		else
		{
			com.vellania.bn.dialog.flow.DialogManager.getInstance().showNetworkErrorDialog(context);
		}
	}

	@Override
	public void onViewClick(View v) {
		// Fills the confirmation string with the pack amount only; the price is not part of the
		// text.
		String dialogStr = TimeUtils.formatString(
				getContext(),
				R.string.are_you_sure_to_buy_diamond,
				product.amount + "");
		// Confirming calls confirmListener.onConfirm, which places the order; cancelling does
		// nothing.
		DialogManager.getInstance().showCancelableDialog(getContext(), dialogStr, confirmListener);
	}
}
