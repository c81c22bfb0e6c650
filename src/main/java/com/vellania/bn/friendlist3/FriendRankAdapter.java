/*
 * Binds an array of RankItem rows to list row views for the friend ranking. Each row is inflated
 * once, with sizes and margins chosen by the configured screen orientation, and is rebound on
 * reuse through a ViewHolder kept in the view tag. Each bind picks a score display, a rank badge,
 * a send button state and an avatar, and attaches click listeners that reach the screen through
 * the RankManager singleton. Cooldown state lives on the RankItem objects; startSendClock and
 * RankClockListener change it and call notifyDataSetChanged so that getView redraws the clock and
 * button.
 */
package com.vellania.bn.friendlist3;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellania.battlenet.R;
import com.vellania.battlenet.ImageLoader;
import com.vellania.battlenet.account.AccountInfo;
import com.vellania.bn.dialog.ViewParamsUtils;
import com.vellania.bn.rank.RankItem;
import com.vellania.bn.gameinfo.GameConfig;
import com.vellania.bn.gameinfo.InviteRewardSettings;
import com.vellania.battlenet.widget.SendClockTextView;
import com.vellania.battlenet.widget.SendClockTextView.SendClockListner;
import com.vellania.bn.widget.imageview.RoundedCornersImage;
import com.vellania.battlenet.widget.number.NumberView;

public class FriendRankAdapter extends BaseAdapter {
	/**
	 * Read by RankClockListener and SendHeartClickListener by row position; while it is null,
	 * getCount reports zero rows.
	 */
	RankItem[] items;
	/**
	 * A single listener serves all rows, because the clock view passes the row position back with
	 * each event.
	 */
	private SendClockListner clockListener = new RankClockListener(this);
	
	/**
	 * Replaces the array and asks the list to rebind its visible rows.
	 */
	public void setItems(RankItem[] items) {
		this.items = items;
		notifyDataSetChanged();
	}

	/**
	 * Starts the send cooldown for one row. Setting coolingDown to true makes SendHeartClickListener
	 * ignore further clicks until RankClockListener.limitover clears it.
	 */
	public void startSendClock(int position) {
		// The end of the cooldown in epoch seconds is the current second plus maxSendTime; for
		// example, at 1,000,000 s with maxSendTime 3600 the limit is 1,003,600.
		int endTime = (int) (System.currentTimeMillis() / 1000 + InviteRewardSettings.maxSendTime);
		items[position].sendLimitTime = endTime;
		items[position].coolingDown = true;
		// Writes the end time against this friend's key; limitover writes 0 for the same key when
		// the countdown ends.
		FriendListDao.getInstance(null).updateSendLimitTime(items[position].userKey, endTime);
		// On rebind getView sees sendLimitTime > 0 and starts this row's clock.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null array and an empty array both give zero rows.
		return (items != null && items.length > 0) ? items.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Null when the position is beyond the array; the binding block below is then skipped
		// entirely.
		final RankItem item = (items != null && items.length > position) ? items[position] : null;
		
		ViewHolder holder;
		// Child lookup and sizing happen only on inflation; a recycled row keeps the holder and
		// sizes it already has.
		if (convertView == null) {
			view = View.inflate(parent.getContext(), R.layout.home_rank_friend_item, null);
			holder = new ViewHolder(this);
			
			// Sizes go to ViewParamsUtils as float design values. Portrait and landscape differ
			// only in row width (508 vs 600) and the rank badge's size and margins. With any other
			// orientation value no child is looked up, and the holder's view fields stay null.
			if (GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_PORTRAIT) { // portrait
				//Layout of whole view
				AbsListView.LayoutParams vp = ViewParamsUtils.applySize(null, 508f, 106f);
				// AbsListView params, because the row's parent is the list itself.
				view.setLayoutParams(vp);
				
				//Layout of rank icon
				RelativeLayout.LayoutParams lp1 = ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) null, 82f, 82f, 10f, 4f, 10f, 11f);
				holder.rankNumber = (NumberView) view.findViewById(R.id.tv_friend_rank);
				holder.rankNumber.setLayoutParams(lp1);
				holder.rankNumber.initNumberBit(R.raw.homepage_number_ranking);
				
				//Layout of avatar
				holder.avatarView = (RoundedCornersImage) view.findViewById(R.id.iv_frank_avater);
				// Unlike the rank badge, which builds its params from null, the other children
				// hand their inflated params to applyFrameMargins.
				RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) holder.avatarView.getLayoutParams();
				lp3 = ViewParamsUtils.applyFrameMargins(lp3, 82f, 82f, 0f, 10f, 20f, 14f);
				holder.avatarView.setLayoutParams(lp3);
				
				//Layout of name
				holder.nameView = (TextView) view.findViewById(R.id.tv_rank_name);
				RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) holder.nameView.getLayoutParams();
				lp4 = ViewParamsUtils.applyFrameMargins(lp4, 270f, 47f, 0f, 0f, 14f, 0f);
				holder.nameView.setLayoutParams(lp4);
				
				//Layout of score icon
				FrameLayout fl = (FrameLayout) view.findViewById(R.id.fl_num);
				RelativeLayout.LayoutParams lp5 = (RelativeLayout.LayoutParams) fl.getLayoutParams();
				lp5 = ViewParamsUtils.applyFrameMargins(lp5, 0f, 52f, 0f, 0f, 14f, 0f);
				fl.setLayoutParams(lp5);
				
				holder.scoreNumber = (NumberView) view.findViewById(R.id.nv_rank_score);
				holder.scoreText = (TextView)view.findViewById(R.id.tv_rank_score);
				RelativeLayout.LayoutParams lp6 = (RelativeLayout.LayoutParams) holder.scoreText.getLayoutParams();
				lp6 = ViewParamsUtils.applyFrameMargins(lp6, 0f, 52f, 0f, 0f, 14f, 0f);
				holder.scoreText.setLayoutParams(lp6);
				
				//Layout of clock
				holder.clockTimer = (SendClockTextView) view.findViewById(R.id.tv_rank_time);
				RelativeLayout.LayoutParams lp7 = (RelativeLayout.LayoutParams) holder.clockTimer.getLayoutParams();
				lp7 = ViewParamsUtils.applyFrameMargins(lp7, 100f, 30f, 0f, 10f, 20f, 0f);
				holder.clockTimer.setLayoutParams(lp7);
				
				//Layout of send button
				holder.sendButton = (ImageView) view.findViewById(R.id.btn_sendpower);
				RelativeLayout.LayoutParams lp8 = (RelativeLayout.LayoutParams) holder.sendButton.getLayoutParams();
				lp8 = ViewParamsUtils.applyFrameMargins(lp8, 90f, 70f, 0f, 14f, 20f, 21f);
				holder.sendButton.setLayoutParams(lp8);
				
			} else if (GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_LANDSCAPE) { // landscape
				//Layout of whole view
				AbsListView.LayoutParams vp = ViewParamsUtils.applySize(null, 600f, 106f);
				view.setLayoutParams(vp);
				
				//Layout of rank icon
				RelativeLayout.LayoutParams lp1 = ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) null, 90f, 90f,  18f, 4f, 13f, 11f);
				holder.rankNumber = (NumberView) view.findViewById(R.id.tv_friend_rank);
				holder.rankNumber.setLayoutParams(lp1);
				holder.rankNumber.initNumberBit(R.raw.homepage_number_ranking);
				
				//Layout of avatar
				holder.avatarView = (RoundedCornersImage) view.findViewById(R.id.iv_frank_avater);
				RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) holder.avatarView.getLayoutParams();
				lp3 = ViewParamsUtils.applyFrameMargins(lp3, 82f, 82f, 0f, 10f, 20f, 14f);
				holder.avatarView.setLayoutParams(lp3);
				
				//Layout of name
				holder.nameView = (TextView) view.findViewById(R.id.tv_rank_name);
				RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) holder.nameView.getLayoutParams();
				lp4 = ViewParamsUtils.applyFrameMargins(lp4, 270f, 47f, 0f, 0f, 14f, 0f);
				holder.nameView.setLayoutParams(lp4);
				
				//Layout of score icon
				FrameLayout fl = (FrameLayout) view.findViewById(R.id.fl_num);
				RelativeLayout.LayoutParams lp5 = (RelativeLayout.LayoutParams) fl.getLayoutParams();
				lp5 = ViewParamsUtils.applyFrameMargins(lp5, 0f, 52f, 0f, 0f, 14f, 0f);
				fl.setLayoutParams(lp5);
				
				holder.scoreNumber = (NumberView) view.findViewById(R.id.nv_rank_score);
				holder.scoreText = (TextView)view.findViewById(R.id.tv_rank_score);
				RelativeLayout.LayoutParams lp6 = (RelativeLayout.LayoutParams) holder.scoreText.getLayoutParams();
				lp6 = ViewParamsUtils.applyFrameMargins(lp6, 0f, 52f, 0f, 0f, 14f, 0f);
				holder.scoreText.setLayoutParams(lp6);
				
				//Layout of clock
				holder.clockTimer = (SendClockTextView) view.findViewById(R.id.tv_rank_time);
				RelativeLayout.LayoutParams lp7 = (RelativeLayout.LayoutParams) holder.clockTimer.getLayoutParams();
				lp7 = ViewParamsUtils.applyFrameMargins(lp7, 100f, 30f, 0f, 10f, 20f, 0f);
				holder.clockTimer.setLayoutParams(lp7);
				
				//Layout of send button
				holder.sendButton = (ImageView) view.findViewById(R.id.btn_sendpower);
				RelativeLayout.LayoutParams lp8 = (RelativeLayout.LayoutParams) holder.sendButton.getLayoutParams();
				lp8 = ViewParamsUtils.applyFrameMargins(lp8, 90f, 70f, 0f, 14f, 20f, 21f);
				holder.sendButton.setLayoutParams(lp8);
				
			}
			// Set on both paths so that the click listeners created below read the item this row
			// now shows.
			holder.rankItem = item;
			view.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
			// Clears the previous friend's avatar so it does not stay visible while the new one
			// loads.
			holder.avatarView.setImageResource(R.color.transparent);
			holder.rankItem = item;
		}

		if (item != null) {
			// The signed-in user's own row gets the highlight background, and its send button and
			// clock are hidden; other rows keep the send button visible.
			if (item.userKey != null && item.userKey.equals(AccountInfo.userKey)) {
				view.setBackgroundResource(R.color.my_item_back);
				// A positive score is drawn as digits. Otherwise the text shows last week's score
				// if that is positive, or else the plain weekly-score string; for example, score 0
				// and lastWeekScore 120 gives the user_lastweekscore string followed by 120.
				if (item.score > 0) {
					holder.scoreNumber.setVisibility(View.VISIBLE);
					holder.scoreText.setVisibility(View.INVISIBLE);
					holder.scoreNumber.initNumberBit(R.raw.general_number);
					holder.scoreNumber.setNumber(item.score);
				}
				else {
					holder.scoreText.setVisibility(View.VISIBLE);
					holder.scoreNumber.setVisibility(View.INVISIBLE);
					
					if (item.lastWeekScore > 0) {
						holder.scoreText.setText(parent.getContext().getString(R.string.user_lastweekscore) + item.lastWeekScore);
					}
					else {
						holder.scoreText.setText(parent.getContext().getString(R.string.user_weekscore));
					}
				}
				// INVISIBLE keeps the button's space in the layout, while the GONE clock gives up
				// its space.
				holder.sendButton.setVisibility(View.INVISIBLE);
				holder.clockTimer.setVisibility(View.GONE);
			} else {
				view.setBackgroundResource(R.color.transparent);
				// The same score rules as on the user's own row.
				if (item.score > 0) {
					holder.scoreNumber.setVisibility(	View.VISIBLE);
					holder.scoreText.setVisibility(View.INVISIBLE);
					holder.scoreNumber.initNumberBit(R.raw.general_number);
					holder.scoreNumber.setNumber(item.score);
				}
				else {
					holder.scoreText.setVisibility(View.VISIBLE);
					holder.scoreNumber.setVisibility(View.INVISIBLE);
					if (item.lastWeekScore > 0) {
						holder.scoreText.setText(parent.getContext().getString(R.string.user_lastweekscore) + item.lastWeekScore);
					}
					else {
						holder.scoreText.setText(parent.getContext().getString(R.string.user_weekscore));
					}
				}
				holder.sendButton.setVisibility(View.VISIBLE);
			}
			
			
			// Ranks 1 to 3 show a medal background, and larger ranks show digits on a transparent
			// background. Zero or a negative value leaves the rank view as the recycled row had it.
			if (item.rank == 1) {
				holder.rankNumber.setNumber(-1);
				holder.rankNumber.setBackgroundResource(R.drawable.gold_medal_icon);
			} else if (item.rank == 2) {
				holder.rankNumber.setNumber(-1);
				holder.rankNumber.setBackgroundResource(R.drawable.silver_medal_icon);
			} else if (item.rank == 3) {
				holder.rankNumber.setNumber(-1);
				holder.rankNumber.setBackgroundResource(R.drawable.copper_medal_icon);
			} else if (item.rank > 3) {
				holder.rankNumber.setBackgroundResource(R.color.transparent);
				holder.rankNumber.setNumber(item.rank);
			}

			holder.nameView.setText(item.name);
			String thumbUrl = item.avatarUrl;
			// AvatarLoadCallback compares against this tag, so an image arriving for an earlier
			// url is ignored.
			holder.avatarView.setTag(thumbUrl);

			// A "nouserkey" row only gets the not-allowed button image; both click listeners also
			// ignore this key.
			if(holder.rankItem.userKey.equals("nouserkey")) {
				holder.sendButton.setBackgroundResource(R.drawable.ranking_list__send_heart_no_allow_send_button);
			} else if (item.sendLimitTime > 0) {
				holder.clockTimer.onSendClockListner(clockListener);
				holder.sendButton.setClickable(false);
				// The position is given so that limitover later clears the right item; the sent
				// image and clock show only when restartTimer reports that a timer started.
				boolean startTimer = holder.clockTimer.restartTimer(position, holder.rankItem.sendLimitTime);
				if(startTimer) {
					holder.sendButton.setBackgroundResource(R.drawable.ranking_list_send_heart_already_button_button);
					holder.clockTimer.setVisibility(View.VISIBLE);
				}
			} else {
				// No cooldown: send image, an empty hidden clock and a clickable button.
				holder.sendButton.setBackgroundResource(R.drawable.ranking_list_send_heart_send_button);
				holder.clockTimer.setText("");
				holder.clockTimer.setVisibility(View.GONE);
				holder.sendButton.setClickable(true);
			}
			
			// A new listener on each bind carries the current position, so a recycled button acts
			// on the row it now shows.
			holder.sendButton.setOnClickListener(new SendHeartClickListener(this, position, holder));

			// A drawable returned at once is shown right away; otherwise AvatarLoadCallback fills
			// the view later if the tag still matches.
			if (item.avatarUrl != null && !item.avatarUrl.equals("") && item.avatarUrl.length() > 0) {
				Drawable thumb = ImageLoader.getInstance().getDrawable(parent.getContext(), thumbUrl, new AvatarLoadCallback(this, holder));
				if (thumb != null) {
					Bitmap bmp = ((BitmapDrawable) thumb).getBitmap();
					holder.avatarView.setImageBitmap(bmp);
				}
			} else {
				// A null or empty url leaves a transparent placeholder.
				holder.avatarView.setImageResource(R.color.transparent);
			}

			// Clicking the row notifies the rank listener of the selected item
			view.setOnClickListener(new RankItemClickListener(this, holder));
		}
		return view;
	}
}
