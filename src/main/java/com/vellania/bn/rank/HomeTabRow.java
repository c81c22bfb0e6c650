package com.vellania.bn.rank;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tab row of the home page views: two tabs and the message entry. A tab click goes to the
 * listener given; the selected tab is highlighted.
 */
public class HomeTabRow extends LinearLayout {

	private static final int COLOR_TAB_SELECTED = 0xFF3A6EA5;
	private static final int COLOR_TAB_NORMAL = 0xFF9AA5B1;

	public final TextView firstTab;
	public final TextView secondTab;
	public final MessageEntryButton messageButton;

	public HomeTabRow(Context context, int firstText, int secondText, View.OnClickListener listener) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		firstTab = newTab(firstText, listener);
		secondTab = newTab(secondText, listener);
		addView(firstTab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		addView(secondTab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		messageButton = new MessageEntryButton(context);
		addView(messageButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	private TextView newTab(int textRes, View.OnClickListener listener) {
		int pad = (int) (6 * getResources().getDisplayMetrics().density);
		TextView tab = new TextView(getContext());
		tab.setText(textRes);
		tab.setTextSize(16);
		tab.setTextColor(0xFFFFFFFF);
		tab.setGravity(Gravity.CENTER);
		tab.setPadding(pad, pad, pad, pad);
		tab.setOnClickListener(listener);
		return tab;
	}

	public void select(TextView selected) {
		for (TextView tab : new TextView[] { firstTab, secondTab }) {
			boolean on = tab == selected;
			tab.setSelected(on);
			tab.setBackgroundColor(on ? COLOR_TAB_SELECTED : COLOR_TAB_NORMAL);
			tab.setTypeface(null, on ? Typeface.BOLD : Typeface.NORMAL);
		}
	}
}
