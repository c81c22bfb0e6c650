/*
 * Adapter for either game entries or player records, chosen once by showGames in the constructor;
 * getCount and getView read only the array for that mode. Rows are inflated with
 * orientation-specific sizes, their views are cached in an OtherGameHolder tag, and each call
 * rebinds them with a new click listener. The time view is hidden for games and shown for records.
 * Icons load through ImageLoader, with the icon tagged by the requested url so the callbacks drop
 * loads for rows that now show something else.
 */
package com.vellania.bn.d.d.otherplayer;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellania.battlenet.R;
import com.vellania.battlenet.ImageLoader;
import com.vellania.bn.gameinfo.GameConfig;
import com.vellania.bn.dialog.ViewParamsUtils;
import com.vellania.bn.utils.TimeUtils;

public class OtherGameAdapter extends BaseAdapter
{
  Context context;
  UserStrings[] games;
  OtherGameRecord[] records;
  /**
   * Fixed at construction: true binds games, false binds records.
   */
  boolean showGames = false;

  public OtherGameAdapter(Context context,boolean showGames)
  {
    this.context = context;
    this.showGames= showGames;
  }

  /**
   * games must be non-null, since its length is read first. The array passed in is the one kept,
   * not a copy.
   */
  public void setGames(UserStrings[] games)
  {
	this.games = new UserStrings[games.length]; 
    this.games = games;
    notifyDataSetChanged();
  }

  /**
   * Counts the array of the current mode. That array must have been set, because a null one has no
   * length.
   */
  public int getCount()
  {
	  if(showGames)
        return this.games.length;
	  return this.records.length;
  }

  /**
   * The position itself serves as the item, and every id is 0.
   */
  public Object getItem(int position)
  {
    return Integer.valueOf(position);
  }

  public long getItemId(int position)
  {
    return 0L;
  }

  public View getView(int position, View convertView, ViewGroup parentView)
  {
    OtherGameHolder holder;
    if (convertView == null)
    {
      convertView = View.inflate(this.context, R.layout.info_othergame_item,null);
      holder = new OtherGameHolder(this);
      // Portrait passes 106 and 100 for the row and 65 and 65 for the icon. Landscape passes 106
      // and 125 for the row and 80 and 80 for the icon. Both keep the icon's inflated params as
      // the base.
      if(GameConfig.getInstance().screen_orientation==Configuration.ORIENTATION_PORTRAIT){
      convertView = View.inflate(this.context, R.layout.info_othergame_item,null);
      convertView.setLayoutParams(ViewParamsUtils.applySize((AbsListView.LayoutParams) null, 106.0F, 100.0F));
      holder.icon = (ImageView)convertView.findViewById(R.id.iv_other_head);
      holder.icon.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams)holder.icon.getLayoutParams(), 65.0F, 65.0F, 0.0F, 0.0F, 0.0F, 0.0F));
      holder.nameView = ((TextView)convertView.findViewById(R.id.tv_other_name));
      holder.timeView = ((TextView)convertView.findViewById(R.id.tv_other_addtime));
      convertView.setTag(holder);
      }else if(GameConfig.getInstance().screen_orientation==Configuration.ORIENTATION_LANDSCAPE){
        convertView.setLayoutParams(ViewParamsUtils.applySize((AbsListView.LayoutParams) null, 106.0F, 125.0F));
        holder.icon = (ImageView)convertView.findViewById(R.id.iv_other_head);
        holder.icon.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams)holder.icon.getLayoutParams(), 80.0F, 80.0F, 0.0F, 0.0F, 0.0F, 0.0F));
        holder.nameView = ((TextView)convertView.findViewById(R.id.tv_other_name));
        holder.timeView = ((TextView)convertView.findViewById(R.id.tv_other_addtime));
        convertView.setTag(holder);
        
      }
    }
    else
    {
      holder = (OtherGameHolder)convertView.getTag();
    }
    if(showGames){
    	holder.timeView.setVisibility(View.GONE);
    	// With a single entry, index 0 is read, the same element position 0 would give. Longer
    	// arrays are indexed by position.
    	UserStrings game=this.games.length<=1?this.games[0] :this.games[position];
        if(game != null) {
            holder.nameView.setText(game.title); 
            // Without a logoUrl no image is requested, and the icon shows the default.
            if(game.logoUrl!=null)
            {
                // The tag is set before the request so OtherGameIconCallback can match the load to
                // this row.
                holder.icon.setTag(game.logoUrl);	
            	Drawable drawable =ImageLoader.getInstance().getDrawable(this.context,game.logoUrl, 
            			new OtherGameIconCallback(this, holder));
            	if(drawable!=null)
            	holder.icon.setImageDrawable(drawable);
            }
            else
            {
                // Clearing the tag makes any pending load for a url this row showed earlier fail
                // the callback's match.
                holder.icon.setTag(null);
                holder.icon.setImageResource(R.drawable.general_default_game_head);
            }
                	// Made on each bind, so a tap opens the download dialog for the game now
                	// shown.
                	holder.icon.setOnClickListener(new OtherGameInviteClickListener(this,game));
        
        }
    }
    else{
    	holder.timeView.setVisibility(View.VISIBLE);
      OtherGameRecord record = this.records[position];
      if (record != null)
      {
        // For records, name supplies the name and avatarUrl the icon URL.
        holder.nameView.setText(record.name);
        String addtime = TimeUtils.formatTime(this.context, record.timestamp);
        // The formatted text decides the colour. If it contains the daybefore, weekbefore or
        // monthbefore string it takes info_time_black, otherwise info_green. For example, a time
        // formatted with the daybefore text gets info_time_black.
        if ((addtime.contains(this.context.getString(R.string.daybefore))) || (addtime.contains(this.context.getString(R.string.weekbefore))) || (addtime.contains(this.context.getString(R.string.monthbefore))))
          holder.timeView.setTextColor(this.context.getResources().getColor(R.color.info_time_black));
        else
          holder.timeView.setTextColor(this.context.getResources().getColor(R.color.info_green));
        holder.timeView.setText(addtime);
        if (record.avatarUrl != null)
        {
          // The tag is set before the request. OtherGameRecordIconCallback reads it with toString,
          // so it must be non-null when the load returns.
          holder.icon.setTag(record.avatarUrl);
          Drawable drawable = ImageLoader.getInstance().getDrawable(this.context, record.avatarUrl, 
            new OtherGameRecordIconCallback(this, holder));
          if (drawable != null)
            holder.icon.setImageDrawable(drawable);
        }
        // Tapping the icon opens the player info dialog for this record.
        View.OnClickListener listener = new OtherGameRecordClickListener(this, record);
        holder.icon.setOnClickListener(listener);
      }
    }
    return convertView;
  }
}
