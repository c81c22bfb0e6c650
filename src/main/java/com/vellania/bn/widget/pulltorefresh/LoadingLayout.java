/*
 * Builds the header or footer row as a horizontal, centred strip: a small indeterminate spinner
 * and a 12sp label, padded by 8dp on every side. It starts hidden; PullToRefreshBase shows it
 * while a refresh runs, and LoadingLayoutProxy sets its label.
 */
package com.vellania.bn.widget.pulltorefresh;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The header or footer shown while a refresh runs: a small spinner and the last-updated label.
 */
class LoadingLayout extends LinearLayout {

	final ProgressBar progressBar;
	final TextView labelView;

	LoadingLayout(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		// 8dp in pixels, cut toward zero: at density 1.5 this is 12 px.
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);

		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progressBar.setIndeterminate(true);
		addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		labelView = new TextView(context);
		labelView.setPadding(pad, 0, 0, 0);
		labelView.setTextSize(12);
		addView(labelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		// GONE rather than INVISIBLE, so a hidden row takes no height.
		setVisibility(GONE);
	}

	void setLabel(CharSequence label) {
		labelView.setText(label);
	}
}
