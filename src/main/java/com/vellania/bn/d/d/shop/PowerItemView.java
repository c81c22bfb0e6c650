/*
 * Builds one power entry in the shop list and starts its purchase. The constructor inflates the
 * power layout, keeps the item, then sizes and wires the children for the current orientation. Any
 * wired click shows a cancelable buy-power prompt. Confirming it runs paymentListener, and the
 * resulting purchase outcome can show a dialog that uses confirmListener.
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

public class PowerItemView extends BaseLayout {
	private int position;
	ShopItem item;
	/**
	 * Digit counts for the amount and price NumberViews, passed to initNumberBit.
	 */
	private int buyNumberBits = 0;
	private int needNumberBits = 0;
	
	private NumberView buyNumberView;
	private NumberView needNumberView;
	
	/**
	 * Both callbacks keep this view to reach item and context later. confirmListener is handed out
	 * by the result listener when the status is 2.
	 */
	DialogCallback confirmListener = new PowerConfirmListener(this);
	DialogCallback paymentListener = new PowerPaymentListener(this);
	
	public PowerItemView(Context context, int position, ShopItem item, int buyNumberBits, int needNumberBits) {
		super(context);
		this.buyNumberBits = buyNumberBits;
		this.needNumberBits = needNumberBits;
		// The layout must be inflated before applyLayout runs its findViewById lookups. item must
		// be set before applyLayout, since both branches parse its amount and price.
		inflate(getContext(), R.layout.rim_shop_power_item, this);
		this.item = item;
		this.position = position;
		applyLayout();
	}

	@SuppressWarnings("deprecation")
	private void applyLayout() {
		// Portrait and landscape are the only cases. For any other orientation value nothing is
		// resized, no click listener is set, and buyNumberView and needNumberView stay null.
		if (GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_PORTRAIT) {
			RelativeLayout rl_tab = (RelativeLayout)findViewById(R.id.rl_tab);
			// Null is passed here, and for the heart icon, instead of the inflated params, so the
			// helper receives none of the layout's params for those views.
			rl_tab.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams)null, 196F, 362F, 0F, 0F, 0F, 0F));
			rl_tab.setOnClickListener(this);

			//商品基本信息
			ImageView iv_item_icon = (ImageView)findViewById(R.id.shopping_item_icon);
			iv_item_icon.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams)iv_item_icon.getLayoutParams(), 100F, 100F, 0F, 0F, 0F, 0F));
			
			ImageView iv_heart = (ImageView)findViewById(R.id.iv_shopping_heart_icon);
			iv_heart.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams)null, 40F, 40F, 0F, 0F, 0F, 0F));
		
			ImageView iv_x = (ImageView)findViewById(R.id.iv_shopping_x_icon);
			iv_x.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams)iv_x.getLayoutParams(), 0F, 40F, 0F, 0F, 0F, 0F));
			
			RelativeLayout shopping_power_rl = (RelativeLayout)findViewById(R.id.shopping_power_rl);
			shopping_power_rl.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams)shopping_power_rl.getLayoutParams(), 164F, 61F, 0F, 0F, 0F, 0F));
			// In portrait the tab and the power box are the two click targets.
			shopping_power_rl.setOnClickListener(this);
			
			ImageView iv_diamond = (ImageView)findViewById(R.id.iv_shopping_diamond_icon);
			iv_diamond.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams)iv_diamond.getLayoutParams(), 52F, 52F, 0F, 0F, 0F, 0F));
			
			buyNumberView = (NumberView) findViewById(R.id.nv_buy_num);
			buyNumberView.initNumberBit(R.raw.store_page_number_buy_number,buyNumberBits);
			// parseInt needs plain integer text: "5" shows 5, while a value such as "5.0" throws
			// NumberFormatException out of the constructor.
			buyNumberView.setNumber(Integer.parseInt(item.amount));
			
			needNumberView = (NumberView) findViewById(R.id.nv_need_num);
			needNumberView.initNumberBit(R.raw.store_page_number_price,needNumberBits);
			// Integer.valueOf rejects non-numeric price text in the same way.
			needNumberView.setNumber(Integer.valueOf(item.price));
			
		}else if (GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Landscape leaves the item icon and x icon at their inflated params. It makes the pay
			// button a third click target and passes -30 among the power box's helper values.
			RelativeLayout rl_tab = (RelativeLayout)findViewById(R.id.rl_tab);
			rl_tab.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams)null, 0F, 110F, 0F, 0F, 0F, 0F));
			rl_tab.setOnClickListener(this);
		
			ImageView iv_heart = (ImageView)findViewById(R.id.iv_shopping_heart_icon);
			iv_heart.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams)null, 70F, 70F, 28F, 23F, 0F, 0F));
		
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
		// The view argument is not examined, so every target gives the same prompt, with
		// item.amount filled into the buy-power string.
		String noticeString = TimeUtils.formatString(getContext(), R.string.are_you_sure_to_buy_power, item.amount + "");
		// Confirming runs paymentListener.onConfirm, which starts the purchase. Cancelling reaches
		// an empty onCancel.
		DialogManager.getInstance().showCancelableDialog(getContext(), noticeString, paymentListener);
	}
}
