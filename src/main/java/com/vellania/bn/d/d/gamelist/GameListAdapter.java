/*
 * Each row is inflated once, sized for the current orientation, and its child views are cached in
 * a GameViewHolder stored as the view's tag. Every getView call then rebinds the row's text, icon
 * and click listener from the game at that position. Icons come from ImageLoader. The icon view is
 * tagged with the logo url before the request, and GameIconCallback compares against that tag, so
 * a recycled row keeps only the icon of the game it now shows.
 */
package com.vellania.bn.d.d.gamelist;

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
import com.vellania.bn.d.d.otherplayer.UserStrings;
import com.vellania.bn.utils.Logger;
import com.vellania.bn.utils.TimeUtils;

/**
 * Lists games for the more games screen. Clicking a row passes the game's url to the listener
 * given to setListener.
 */
public class GameListAdapter extends BaseAdapter
{
  UserStrings[] games;
  InviteListener listener;

  public void setGames(UserStrings[] games)
  {
    this.games = games;
    notifyDataSetChanged();
  }

  public void setListener(InviteListener listener)
  {
    this.listener = listener;
  }

  public int getCount()
  {
    // A null array and an empty array both count as zero rows, so getView is only asked for
    // indexes inside a non-empty array.
    return (this.games == null) || (this.games.length <= 0) ? 0 : this.games.length;
  }

  /**
   * No item object is returned. The row's own GameClickListener carries the game instead.
   */
  public Object getItem(int position)
  {
    return null;
  }

  public long getItemId(int position)
  {
    return 0L;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    UserStrings game = (this.games == null) || (this.games.length <= 0) ? null : this.games[position];
    GameViewHolder holder=null;
    // Only a new row is inflated and sized. Portrait and landscape differ only in the row width
    // passed, 800 against 600, and use the same icon values.
    if (convertView == null)
    {
      convertView = View.inflate(parent.getContext(), R.layout.rim_bngame_item, null);
      holder = new GameViewHolder(this);
      if(GameConfig.getInstance().screen_orientation==Configuration.ORIENTATION_PORTRAIT){
      convertView.setLayoutParams(ViewParamsUtils.applySize((AbsListView.LayoutParams) null, 800.0F, 106.0F));
      holder.icon = ((ImageView)convertView.findViewById(R.id.iv_bngame_icon));
      holder.icon.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) null, 80.0F, 80.0F, 32.0F, 10.0F, 20.0F, 0.0F));
      holder.nameView = ((TextView)convertView.findViewById(R.id.tv_game_name));
      holder.playerCountView = ((TextView)convertView.findViewById(R.id.tv_game_playernum));
      holder.descriptionView = ((TextView)convertView.findViewById(R.id.tv_game_describe));
      holder.url = game.url;
      convertView.setTag(holder);
      }else if(GameConfig.getInstance().screen_orientation==Configuration.ORIENTATION_LANDSCAPE){
        convertView.setLayoutParams(ViewParamsUtils.applySize((AbsListView.LayoutParams) null, 600.0F, 106.0F));
        holder.icon = ((ImageView)convertView.findViewById(R.id.iv_bngame_icon));
        holder.icon.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) null, 80.0F, 80.0F, 32.0F, 10.0F, 20.0F, 0.0F));
        holder.nameView = ((TextView)convertView.findViewById(R.id.tv_game_name));
        holder.playerCountView = ((TextView)convertView.findViewById(R.id.tv_game_playernum));
        holder.descriptionView = ((TextView)convertView.findViewById(R.id.tv_game_describe));
        holder.url = game.url;
        convertView.setTag(holder);
      }
    }
    else
    {
      // A recycled row reuses its holder, so every field below is rebound on each call. Otherwise
      // the row would show the previous game.
      holder = (GameViewHolder)convertView.getTag();
    }
    // A new listener is made on each bind, which ties the click to the game now shown rather than
    // the one the row was created for.
    convertView.setOnClickListener(new GameClickListener(this, game));
    holder.nameView.setText(game.title);
    // playerCount is turned into text by appending it to an empty string, then placed in the
    // playernum format through TimeUtils.formatString.
    String playerCountText=TimeUtils.formatString(parent.getContext(), R.string.playernum, game.playerCount + "");
    holder.playerCountView.setText(playerCountText);
    holder.descriptionView.setText(game.info);
    Logger.log(game.title, game.url);
    // The tag is set before the request so GameIconCallback can tell whether the row still shows
    // this game when the load returns. An empty or null logo url still overwrites the tag, so
    // earlier pending loads no longer match and are ignored.
    holder.icon.setTag(game.logoUrl);
    if ((game.logoUrl != null) && (!game.logoUrl.equals("")))
    {
      Drawable drawable = ImageLoader.getInstance().getDrawable(parent.getContext(), game.logoUrl, 
        new GameIconCallback(this, holder));
      // On a cache miss the icon shows the default until GameIconCallback delivers the new one.
      if (drawable != null)
        holder.icon.setImageDrawable(drawable);
      else
        holder.icon.setImageResource(R.drawable.general_default_game_head);
    }
    else
    {
      holder.icon.setImageResource(R.drawable.general_default_game_head);
    }
    return convertView;
  }
}
