/*
 * Binds a RankItem array to the rows of the global rank list. setItems stores the array with the
 * signed-in user's key and triggers a redraw. getView then inflates or recycles a row, caches its
 * children in a ViewHolder, and fills the rank badge, avatar, name, score and time. Avatar loading
 * is asynchronous: the avatar view is tagged with the requested URL, and an AvatarLoadCallback
 * later applies the image only if that tag is unchanged. Each bind also attaches a new
 * ItemClickListener for the entry.
 */
package com.vellania.bn.globalrank;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellania.battlenet.R;
import com.vellania.battlenet.ImageLoader;
import com.vellania.battlenet.account.AccountInfo;
import com.vellania.bn.dialog.ViewParamsUtils;
import com.vellania.bn.rank.RankItem;
import com.vellania.bn.gameinfo.GameConfig;
import com.vellania.bn.utils.TimeUtils;
import com.vellania.bn.widget.imageview.RoundedCornersImage;
import com.vellania.battlenet.widget.number.NumberView;

public class GlobalRankAdapter extends BaseAdapter {

	Context context;

	RankItem[] items = null;
	String userKey;

	public GlobalRankAdapter(Context context) {
		this.context = context;
	}

	public void setItems(RankItem[] ranks) {
		// The key is read on every call, so the highlighted row follows whichever account
		// AccountInfo holds when the items arrive.
		userKey = AccountInfo.userKey;
		items = ranks;

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null array and an empty one both count as zero rows, so the list shows nothing before
		// the first setItems with data.
		return items != null && items.length > 0 ? items.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null && items.length > 0 ? items[position] : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		RankItem entry = items.length > 0 && items.length > position ? items[position] : null;

		// Only a new row gets orientation-specific layout params; a recycled row keeps the params
		// it was given and reuses its cached holder.
		if (convertView == null) {
			holder = new ViewHolder(this);
			convertView = View.inflate(context, R.layout.home_rank_global_item, null);
			if (GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_PORTRAIT) {
				convertView.setLayoutParams(ViewParamsUtils.applySize(null, 508F, 106F));
				holder.rankNumber = (NumberView) convertView.findViewById(R.id.tv_global_rank);
				holder.rankNumber.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) null, 82F, 82F, 10F, 4F, 10F, 11F));
				holder.avatarView = (RoundedCornersImage) convertView.findViewById(R.id.iv_global_avater);
				holder.avatarView.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) holder.avatarView.getLayoutParams(), 82F, 82F, 0F, 10F, 20F, 14F));
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_global_name);
				holder.nameView.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) holder.nameView.getLayoutParams(), 0F, 47F, 0F, 0F, 14F, 0F));
				holder.scoreView = (TextView) convertView.findViewById(R.id.rank_score_tv);
				holder.scoreView.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) holder.scoreView.getLayoutParams(), 0F, 52F, 0F, 0F, 14F, 0F));

				FrameLayout scoreFrame = (FrameLayout) convertView.findViewById(R.id.fl_num);
				scoreFrame.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) scoreFrame.getLayoutParams(), 0F, 52F, 0F, 0F, 14F, 0F));

				holder.scoreNumber = (NumberView) convertView.findViewById(R.id.rank_score_tv_num);
				holder.timeView = (TextView) convertView.findViewById(R.id.tv_global_time);

			} else if (GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_LANDSCAPE) {
				convertView.setLayoutParams(ViewParamsUtils.applySize(null, 600F, 106F));
				holder.rankNumber = (NumberView) convertView.findViewById(R.id.tv_global_rank);
				holder.rankNumber.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) null, 90F, 90F, 18F, 4F, 13F, 11F));
				holder.avatarView = (RoundedCornersImage) convertView.findViewById(R.id.iv_global_avater);
				holder.avatarView.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) holder.avatarView.getLayoutParams(), 82F, 82F, 0F, 10F, 20F, 14F));
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_global_name);
				holder.nameView.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) holder.nameView.getLayoutParams(), 0F, 47F, 0F, 0F, 14F, 0F));
				holder.scoreView = (TextView) convertView.findViewById(R.id.rank_score_tv);
				holder.scoreView.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) holder.scoreView.getLayoutParams(), 0F, 52F, 0F, 0F, 14F, 0F));

				FrameLayout scoreFrame = (FrameLayout) convertView.findViewById(R.id.fl_num);
				scoreFrame.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) scoreFrame.getLayoutParams(), 0F, 52F, 0F, 0F, 14F, 0F));

				holder.scoreNumber = (NumberView) convertView.findViewById(R.id.rank_score_tv_num);
				holder.timeView = (TextView) convertView.findViewById(R.id.tv_global_time);
			}

			holder.userKey = entry.userKey;

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled row may still show the previous entry's avatar, so it is reset to the
			// default head until the new image is applied.
			holder.avatarView.setBackgroundResource(R.drawable.general_default_head);
			holder.avatarView.setImageResource(R.drawable.general_default_head);
			// Moving holder.userKey to the new entry means an ItemClickListener created for the
			// old entry no longer matches and will not open its dialog.
			holder.userKey = entry.userKey;
		}

		// The signed-in user's row gets the highlight background and a dark fallback text colour,
		// while every other row gets a transparent background and a different text colour.
		if (userKey != null && entry.userKey.equals(userKey)) { // current user position
			holder.scoreNumber.initNumberBit(R.raw.general_number);

			convertView.setBackgroundResource(R.color.my_item_back);
			// A positive score is drawn as digits; zero or less falls back to text. For example,
			// score 0 with lastWeekScore 350 shows the user_lastweekscore string followed by 350,
			// and with lastWeekScore 0 it shows only the user_weekscore string.
			if (entry.score > 0) {
				holder.scoreNumber.setVisibility(View.VISIBLE);
				holder.scoreNumber.setNumber(entry.score);
				holder.scoreView.setVisibility(View.GONE);
			} else {
				holder.scoreView.setVisibility(View.VISIBLE);
				holder.scoreNumber.setVisibility(View.GONE);
				if (entry.lastWeekScore > 0) {
					holder.scoreView.setText(context.getString(R.string.user_lastweekscore) + entry.lastWeekScore);
				} else {
					holder.scoreView.setText(context.getString(R.string.user_weekscore));
				}
				holder.scoreView.setTextSize(12);
				holder.scoreView.setTextColor(context.getResources().getColor(R.color.bn_text_dark));
			}
		} else {

			holder.scoreNumber.initNumberBit(R.raw.general_number);

			// The background must be reset because a recycled row may previously have been the
			// highlighted user row.
			convertView.setBackgroundResource(R.color.transparent);

			if (entry.score > 0) {
				holder.scoreNumber.setVisibility(View.VISIBLE);
				holder.scoreNumber.setNumber(entry.score);
				holder.scoreView.setVisibility(View.GONE);
			} else {

				holder.scoreView.setVisibility(View.VISIBLE);
				holder.scoreNumber.setVisibility(View.GONE);
				holder.scoreView.setText("");
				if (entry.lastWeekScore > 0) {
					holder.scoreView.setText(context.getResources().getString(R.string.user_lastweekscore) + entry.lastWeekScore);
				} else {
					holder.scoreView.setText(context.getResources().getString(R.string.user_weekscore));
				}
				holder.scoreView.setTextSize(12);
				holder.scoreView.setTextColor(context.getResources().getColor(R.color.global_rank_lastweek_text));
			}
		}

		if (entry != null) {
			holder.rankNumber.initNumberBit(R.raw.homepage_number_ranking);

			// The rank is filled from the rank column by loadRanks. Ranks 1 to 3 get
			// a medal background with setNumber(-1) instead of the rank; any other rank is drawn
			// as digits on a transparent background.
			if (entry.rank == 1) {
				holder.rankNumber.setNumber(-1);
				holder.rankNumber.setBackgroundResource(R.drawable.gold_medal_icon);
			} else if (entry.rank == 2) {
				holder.rankNumber.setNumber(-1);
				holder.rankNumber.setBackgroundResource(R.drawable.silver_medal_icon);
			} else if (entry.rank == 3) {
				holder.rankNumber.setNumber(-1);
				holder.rankNumber.setBackgroundResource(R.drawable.copper_medal_icon);
			} else {
				holder.rankNumber.setNumber(entry.rank);

				holder.rankNumber.setBackgroundResource(R.color.transparent);

			}

			if (entry.avatarUrl != null && entry.avatarUrl.length() > 0) {
				// The tag is set before the request so that AvatarLoadCallback can reject a late
				// image if the row has since been rebound to another URL.
				holder.avatarView.setTag(entry.avatarUrl);
				Drawable drawable = ImageLoader.getInstance().getDrawable(context, entry.avatarUrl, new AvatarLoadCallback(this, holder));
				// When getDrawable returns a drawable, it is shown at once. When it returns null,
				// the row keeps its current image until the callback applies one.
				if (drawable != null) {
					holder.avatarView.setVisibility(View.VISIBLE);
					Bitmap head = ((BitmapDrawable) drawable).getBitmap();
					holder.avatarView.setImageBitmap(head);
				}

			} else {
				// Clearing the tag makes any callback still pending for this row's earlier URL
				// fail its tag check.
				holder.avatarView.setTag(null);
				holder.avatarView.setImageResource(R.drawable.general_default_head);

			}

			holder.nameView.setText(entry.name);

			// updateTime carries the updatetime column, as filled in by loadRanks.
			String time = TimeUtils.formatTime(context, entry.updateTime);
			holder.timeView.setText(time);
		}

		// A new listener is created on every bind, so it holds the entry from this bind together
		// with the shared holder.
		convertView.setOnClickListener(new ItemClickListener(this, holder, entry));
		return convertView;
	}
}
