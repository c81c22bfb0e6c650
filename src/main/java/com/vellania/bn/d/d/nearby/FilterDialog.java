/*
 * Dialog offering three nearby filters and a close button. onCreate inflates the layout and
 * bindViews finds the views, resizes them in portrait and makes this dialog their click listener.
 * onViewClick tells the views apart by id. A filter click passes that raw id to the FilterListener
 * given at construction and then dismisses, while close only dismisses. The ids passed on are the
 * same R.id constants FilterClickListener compares against, so the layout and that listener must
 * stay in step.
 */
package com.vellania.bn.d.d.nearby;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vellania.battlenet.R;
import com.vellania.bn.dialog.BaseDialog;
import com.vellania.bn.dialog.ViewParamsUtils;
import com.vellania.bn.gameinfo.GameConfig;

public class FilterDialog extends BaseDialog {

	RelativeLayout boyOnlyButton;
	RelativeLayout girlOnlyButton;
	RelativeLayout allButton;
	ImageButton closeButton;
	/**
	 * Set once in the constructor and must be non-null by the time a filter button is clicked.
	 */
	FilterListener listener;
	
	public FilterDialog(Context context, FilterListener listener) {
		super(context, R.style.battlenet_basemain_style);
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rim_nearby_select_tip);
		bindViews();
	}
	
	private void bindViews(){
		closeButton = (ImageButton) findViewById(R.id.ib_settinf_close);
		boyOnlyButton = (RelativeLayout) findViewById(R.id.btn_look_boy_only);
		girlOnlyButton = (RelativeLayout) findViewById(R.id.btn_look_girl_only);
		allButton = (RelativeLayout) findViewById(R.id.btn_look_all);

		
		// Portrait only: the background is set to 588 by 457 and each button to 331 by 74 through
		// applyFrameMargins, with zero margins. Landscape keeps the sizes from the layout.
		if(GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_PORTRAIT){
			
			LinearLayout bglayout = (LinearLayout) findViewById(R.id.iv_content_bg_un);
			bglayout.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) bglayout.getLayoutParams(),
					588f, 457f, 0f, 0f, 0f, 0f));
			boyOnlyButton.setLayoutParams(ViewParamsUtils.applyFrameMargins((LinearLayout.LayoutParams) boyOnlyButton.getLayoutParams(),
					331f, 74f, 0f, 0f, 0f, 0f));
			girlOnlyButton.setLayoutParams(ViewParamsUtils.applyFrameMargins((LinearLayout.LayoutParams) girlOnlyButton.getLayoutParams(),					
					331f, 74f, 0f, 0f, 0f, 0f));
			allButton.setLayoutParams(ViewParamsUtils.applyFrameMargins((LinearLayout.LayoutParams) allButton.getLayoutParams(),
					331f, 74f, 0f, 0f, 0f, 0f));
		}
		
		// All four views share one listener, so every click reaches onViewClick and is sorted by
		// view id there.
		closeButton.setOnClickListener(this);
		boyOnlyButton.setOnClickListener(this);
		girlOnlyButton.setOnClickListener(this);
		allButton.setOnClickListener(this);
	}

	@Override
	public void onViewClick(View view) {
		if (view.getId() == R.id.ib_settinf_close) {
			onComplete();
		} else {
			// Any id other than close counts as a filter choice. The listener runs before the
			// dialog dismisses.
			listener.onFilterSelected(view.getId());
			onComplete();
		}
		
	}

	@Override
	public void onDialogClosed(DialogInterface dialog) {
		
	}
	
	@Override
	protected boolean onComplete(){
		dismiss();
		return true;
	}

}
