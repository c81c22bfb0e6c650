/*
 * Player list adapter with the same two modes as OtherGameAdapter, chosen by showGames. It uses
 * one layout of fixed size for both orientations and a RoundedCornersImage avatar. Records passed
 * to setRecords are ordered with DescendingTimeComparator before display. Each bind tags the
 * avatar with the requested url, so PlayerIconCallback or AvatarCallback can ignore loads meant
 * for a row's earlier content. Each bind also attaches a new click listener:
 * PlayerUrlClickListener for games, ItemClickListener for records.
 */
package com.vellania.bn.d.d.otherplayer;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellania.battlenet.R;
import com.vellania.battlenet.ImageLoader;
import com.vellania.bn.gameinfo.GameConfig;
import com.vellania.bn.dialog.ViewParamsUtils;
import com.vellania.bn.utils.TimeUtils;
import com.vellania.bn.widget.imageview.RoundedCornersImage;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PlayerAdapter extends BaseAdapter {
	Context context;
	UserStrings[] games;
	OtherGameRecord[] records;
	boolean showGames = false;

	public PlayerAdapter(Context context, boolean showGames) {
		this.context = context;
		this.showGames = showGames;
	}
	
	/**
	 * records must be non-null. After sorting, the adapter holds a new sorted array, while the
	 * caller's array has been reordered in place.
	 */
	public void setRecords(OtherGameRecord[] records) {
		this.records = new OtherGameRecord[records.length];
		this.records = records;		
		this.records=sortRecords(this.records);
		notifyDataSetChanged();
	}

	public int getCount() {
		if (showGames)
			return this.games.length;
		return this.records.length;
	}

	public Object getItem(int position) {
		return Integer.valueOf(position);
	}

	public long getItemId(int position) {
		return 0L;
	}
    
    
    /**
     * Collections.sort on the Arrays.asList view reorders the given array itself, and toArray then
     * returns a new array in that order. The sort is stable, so records that compare as equal keep
     * their relative order.
     */
    public static OtherGameRecord[] sortRecords(OtherGameRecord[] records){
    	
    		List list = Arrays.asList(records);
    		Collections.sort(list,new DescendingTimeComparator());
    		return  (OtherGameRecord[]) list.toArray(new OtherGameRecord[0]);
    }

	 
	   public View getView(int position, View convertView, ViewGroup parent)
	   {
	     ViewHolder resultHolder = null;
	     if (convertView == null)
	     {
	       convertView = View.inflate(this.context, R.layout.info_otherplayer_item, null);
           // Rows get the values 106 and 160 whatever the orientation, and the avatar gets 80 and
           // 80.
           convertView.setLayoutParams(ViewParamsUtils.applySize((AbsListView.LayoutParams) null, 106.0F, 160.0F));
	       resultHolder = new ViewHolder(this);
	       resultHolder.avatar = ((RoundedCornersImage)convertView.findViewById(R.id.iv_other_head));
	       resultHolder.avatar.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams)resultHolder.avatar.getLayoutParams(), 80.0F, 80.0F, 0.0F, 0.0F, 0.0F, 0.0F));
	       resultHolder.nameView = ((TextView)convertView.findViewById(R.id.tv_other_name));
	       resultHolder.infoView = ((TextView)convertView.findViewById(R.id.tv_other_addtime));
	       convertView.setTag(resultHolder);
	     }
	     else
	     {
	       resultHolder = (ViewHolder)convertView.getTag();
	     }
	     if (this.showGames)
	     {
	       resultHolder.infoView.setVisibility(View.GONE);
	       // With a single game, index 0 is read, the same element position 0 would give. Longer
	       // arrays are indexed by position.
	       UserStrings game = this.games.length <= 1 ? this.games[0] : this.games[position];
	       if (game != null)
	       {
	         resultHolder.nameView.setText(game.title);
	         if (game.logoUrl != null)
	         {
	           // The tag is set before the request so PlayerIconCallback can match the load. Its
	           // toString call needs this tag to be non-null.
	           resultHolder.avatar.setTag(game.logoUrl);
	           Drawable drawable = ImageLoader.getInstance().getDrawable(this.context, game.logoUrl, 
	             new PlayerIconCallback(this, resultHolder));
	           if (drawable != null)
	             resultHolder.avatar.setImageDrawable(drawable);
	         }
	         // Tapping a game's avatar opens its url.
	         PlayerUrlClickListener listener = new PlayerUrlClickListener(this, game);
	         resultHolder.avatar.setOnClickListener(listener);
	       }
	     }
	     else
	     {
	       resultHolder.infoView.setVisibility(View.VISIBLE);
	       OtherGameRecord record = this.records[position];
	       if (record != null)
	       {
	         resultHolder.nameView.setText(record.name);
	         String addtime = TimeUtils.formatTime(this.context, record.timestamp);
	         // Only weekbefore and monthbefore count as old here, while OtherGameAdapter also
	         // counts daybefore. Old text takes info_time_black in portrait or black in landscape;
	         // newer text takes info_green or player_addtime. For example, text containing
	         // daybefore shows in info_green in portrait.
	         if ((addtime.contains(this.context.getString(R.string.weekbefore))) || (addtime.contains(this.context.getString(R.string.monthbefore))))
	         {
	        	 if(GameConfig.getInstance().screen_orientation==Configuration.ORIENTATION_PORTRAIT)
	              resultHolder.infoView.setTextColor(this.context.getResources().getColor(R.color.info_time_black));
	        	 else if(GameConfig.getInstance().screen_orientation==Configuration.ORIENTATION_LANDSCAPE)
	        		 resultHolder.infoView.setTextColor(this.context.getResources().getColor(R.color.black)); 
	         }
	         else
	         {
	        	 if(GameConfig.getInstance().screen_orientation==Configuration.ORIENTATION_PORTRAIT)
	              resultHolder.infoView.setTextColor(this.context.getResources().getColor(R.color.info_green));
	        	 else if(GameConfig.getInstance().screen_orientation==Configuration.ORIENTATION_LANDSCAPE)
	        		 resultHolder.infoView.setTextColor(this.context.getResources().getColor(R.color.player_addtime));
	         }
	         resultHolder.infoView.setText(addtime);
	         if (record.avatarUrl != null)
	         {
	           // The tag is set before the AvatarCallback request, so a load that returns after
	           // the row has been rebound can be told apart.
	           resultHolder.avatar.setTag(record.avatarUrl);
	           Drawable drawable = ImageLoader.getInstance().getDrawable(this.context, record.avatarUrl, 
	             new AvatarCallback(this, resultHolder));
	           if (drawable != null)
	             resultHolder.avatar.setImageDrawable(drawable);
	         }
	         // A new ItemClickListener is made on each bind, so a recycled row's avatar acts on
	         // the record now shown.
	         View.OnClickListener listener = new  ItemClickListener(this, record);
	         resultHolder.avatar.setOnClickListener(listener);
	       }
	     }
	     return convertView;
	   }

}
