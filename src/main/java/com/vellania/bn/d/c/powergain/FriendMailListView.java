/*
 * Shows the stored challenge news as a list and switches to an empty-state message when there is
 * none. A tap on a row's gain-power button is routed to the power manager. The adapter's listener
 * is a ListGainPowerListener that calls back into gainPower. gainPower then starts a getPower
 * request, with a PowerGainHandler for this view as its callback.
 */
package com.vellania.bn.d.c.powergain;

import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vellania.battlenet.R;
import com.vellania.bn.message.NewsDao;
import com.vellania.bn.gameinfo.GameConfig;

public class FriendMailListView extends LinearLayout {

    public FriendMailListView(Context context) {
        super(context);
        inflate(getContext(), R.layout.msg_listview, this);
        initViews();
    }

    private ListView listView;
    View cutLine;
    TextView emptyView;

    private void initViews() {
        emptyView = (TextView) findViewById(R.id.empty_listview);
        emptyView.setText(getResources().getString(R.string.empty_friendmessage_tip));
        // The cut line is only looked up in landscape, and refresh only touches it under the same
        // check.
        if (GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_LANDSCAPE) {
            cutLine = findViewById(R.id.msg_cut_line);
        }
        listView = (ListView) findViewById(R.id.meg_list);
        adapter = new FriendMailAdapter(getContext(), null, false);
        listView.setAdapter(adapter);
        // listener is already set at this point, because field initializers run before the
        // constructor body.
        adapter.setListener(listener);
        listView.setSelector(R.drawable.listitem_noyellowcolor);
    }

    private FriendMailAdapter adapter;

    PowerGainCallback listener = new ListGainPowerListener(this);

    final void gainPower(int newsId) {
        // Repeated taps on the same news id are dropped by PowerManager while that request is
        // still pending.
        PowerManager.getInstance().getPower(getContext(), newsId, new PowerGainHandler(this));
    }

    public void refresh() {
        // Each call runs a fresh query; changeCursor closes the cursor it replaces.
        Cursor cursor = NewsDao.getInstance(getContext()).queryChallenges();
        if (cursor.getCount() > 0) {
            if (adapter != null) {
                adapter.changeCursor(cursor);
                emptyView.setVisibility(View.GONE);
                if (GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    cutLine.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // The empty cursor is not handed to the adapter, so it is closed here.
            cursor.close();
            if (adapter != null) {

                // Passing null also closes the previous cursor.
                adapter.changeCursor(null);
                emptyView.setVisibility(View.VISIBLE);
                if (GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    cutLine.setVisibility(View.GONE);
                }
                listView.setEmptyView(emptyView);
            }
        }
    }
}
