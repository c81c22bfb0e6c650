/*
 * Builds the message list panel: inflates msg_listview into this layout and registers its text
 * view as the list's empty view, so that text shows whenever the list has no rows.
 */
package com.vellania.bn.d.c.message;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vellania.battlenet.R;
import com.vellania.bn.gameinfo.GameConfig;

public class EmptyMessageView extends LinearLayout
{
  TextView emptyView;

  public EmptyMessageView(Context context)
  {
    super(context);
    inflate(getContext(), R.layout.msg_listview ,this);
    setupViews();
  }

  private void setupViews()
  {
	   ListView msgListView = (ListView) findViewById(R.id.meg_list);
	   emptyView = (TextView) findViewById(R.id.empty_listview);
	   // The view is made visible first. Once it is registered, ListView switches it and the list
	   // against each other by whether the adapter is empty.
	   emptyView.setVisibility(View.VISIBLE);
	   msgListView.setEmptyView(emptyView);
      // In landscape the msg_cut_line view is set to GONE, which also frees its layout space.
      // Portrait keeps it as inflated.
      if(GameConfig.getInstance().screen_orientation==Configuration.ORIENTATION_LANDSCAPE){
    	  View cutLine=findViewById(R.id.msg_cut_line);
     	  cutLine.setVisibility(View.GONE);
      }
  }
}
