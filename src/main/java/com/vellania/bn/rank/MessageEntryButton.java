package com.vellania.bn.rank;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.vellania.battlenet.R;
import com.vellania.bn.home.HomeViewManager;
import com.vellania.bn.message.NewsDao;

/**
 * The message entry of the home page views: shows the number of unread challenges, and a click
 * asks the home page to open the message screen.
 */
public class MessageEntryButton extends Button implements View.OnClickListener {

	public MessageEntryButton(Context context) {
		super(context);
		setOnClickListener(this);
		refreshUnread();
	}

	/**
	 * Reads the unread count again from the news table.
	 */
	public void refreshUnread() {
		int unread = NewsDao.getInstance(getContext()).countUnread();
		setText(getContext().getString(R.string.home_messages, unread));
	}

	@Override
	public void onClick(View v) {
		HomeViewManager.getInstance().notifyEnter();
	}
}
