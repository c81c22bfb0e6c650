package com.vellania.bn.login;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vellania.battlenet.R;
import com.vellania.bn.gameinfo.GameConfig;

/**
 * The full-screen logo shown before the first page. BattleNetHandler dismisses it after 3 s.
 */
public class LogoView extends Dialog {

	public LogoView(Activity activity) {
		super(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
		setCancelable(false);
		FrameLayout root = new FrameLayout(activity);
		int bg = GameConfig.getInstance().game_bg_img_Rid;
		if (bg > 0) {
			root.setBackgroundResource(bg);
		} else {
			root.setBackgroundColor(0xFF000000);
		}
		ImageView logo = new ImageView(activity);
		logo.setImageResource(R.drawable.battlenet_logo);
		root.addView(logo, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setContentView(root);
	}
}
