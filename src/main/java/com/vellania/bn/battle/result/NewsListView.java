/*
 * A LinearLayout that shows the battle news list, with a text view in its place when the table has
 * no news. Attaching to a window queries the rows and registers with RelookManager. Detaching
 * unregisters and drops the cursor. RelookManager's close events reach ObserverListener.onClose,
 * which posts message 0 to RefreshHandler, so refreshList runs on the handler's thread. Tapping a
 * row reloads it by nid and shows it in a reused RelookResultDialog.
 */
package com.vellania.bn.battle.result;

import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vellania.battlenet.R;
import com.vellania.bn.message.BattleResult;
import com.vellania.bn.message.NewsDao;
import com.vellania.bn.gameinfo.GameConfig;

public class NewsListView extends LinearLayout implements
		AdapterView.OnItemClickListener {

	/**
	 * cutLine is looked up only in landscape and stays null otherwise. refreshList touches it only
	 * under the same orientation check.
	 */
	ListView listView;
	TextView emptyView;
	NewsAdapter adapter;
	View cutLine;
	RelookResultDialog detailDialog = null;
	/**
	 * Both helpers are built at field initialisation, before the constructor body runs. The
	 * handler is therefore bound to the looper of the thread that creates the view.
	 */
	Handler handler = new RefreshHandler(this);
	private RelookActionListener observer = new ObserverListener(this);


	public NewsListView(Context context) {
		super(context);

		inflate(getContext(), R.layout.msg_listview, this);

		initViews();
	}

	private void initViews() {

		emptyView = (TextView) findViewById(R.id.empty_listview);

		if (GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_LANDSCAPE) {

			cutLine = findViewById(R.id.msg_cut_line);
		}

		listView = (ListView) findViewById(R.id.meg_list);

		adapter = new NewsAdapter(getContext(), null, false);

		listView.setSelector(R.drawable.listitem_noyellowcolor);

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(this);

	}

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.refreshList();
        RelookManager.getInstance().setListener(observer);
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        RelookManager.getInstance().clearListener(observer);
        // Closes the shown cursor; the next attach queries the news again.
        adapter.changeCursor(null);
    }
    
	/**
	 * A non-empty result replaces the adapter's cursor. An empty result is closed here, and the
	 * adapter is cleared so the empty text shows.
	 */
	final void refreshList() {

		Cursor cursor = NewsDao.getInstance(getContext()).queryNews();

		if (cursor.getCount() > 0) {

			if (adapter != null) {

				adapter.changeCursor(cursor);
				emptyView.setVisibility(View.GONE);
				if (GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_LANDSCAPE) {
					cutLine.setVisibility(View.VISIBLE);
				}

				adapter.notifyDataSetChanged();
			}

		} else {
            cursor.close();
            if (adapter != null) {
                adapter.changeCursor(null);

                emptyView.setVisibility(View.VISIBLE);
                if (GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    cutLine.setVisibility(View.GONE);
                }
                
                String content = getResources().getString(R.string.empty_battlentmessage_tip);
                
                emptyView.setText(content);
                
                listView.setEmptyView(emptyView);
            }
		}

	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {

		// The tag is the nid that NewsAdapter.bindView stored on the row view.
		int nid = (Integer) view.getTag();

		BattleResult result = NewsDao.getInstance(getContext()).findById(nid);
		
		if (result!= null) {
			
			// Rows of type 3 and 4 open no dialog on a row tap.
			if(result.type != 3 && result.type != 4){
				
                if (detailDialog == null) {
    				detailDialog = new RelookResultDialog(getContext());
    			}
    			
    			// If the dialog is already showing, the tap is ignored. Otherwise it is shown
    			// first and then filled with the row.
    			if (!detailDialog.isShowing()) {

    				detailDialog.show();
    				
    				detailDialog.setResultData(result);
    			}
            }
			
		} else {
			
			// findById gives null when the row is no longer in the table, so the list is reloaded
			// to drop stale rows.
			refreshList();

		}
	}


}
