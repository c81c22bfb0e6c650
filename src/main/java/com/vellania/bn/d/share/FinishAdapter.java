/*
 * Binds ranked CacheRecord rows to the finish list. setItems copies the caller's list, pads a
 * non-empty list with blank records up to four rows, and refreshes the list. getView inflates a
 * row view only when none is recycled, adjusts its children for the current screen orientation,
 * and caches them in a ViewHolder kept as the view's tag. It then fills in the rank icon, name,
 * score and avatar. Avatars load through ImageLoader with an AvatarLoadCallback that checks the
 * view's tag URL.
 */
package com.vellania.bn.d.share;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellania.battlenet.R;
import com.vellania.battlenet.ImageLoader;
import com.vellania.battlenet.account.AccountInfo;
import com.vellania.bn.cache.model.CacheRecord;
import com.vellania.bn.dialog.ViewParamsUtils;
import com.vellania.bn.gameinfo.GameConfig;
import com.vellania.bn.widget.imageview.RoundedCornersImage;
import com.vellania.battlenet.widget.number.NumberView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the finish list. Each row is a CacheRecord: avatarUrl holds the avatar URL,
 * name the name, score the score and userKey the row's user id.
 */
public class FinishAdapter extends BaseAdapter {
	/**
	 * Raw list whose elements getView casts to CacheRecord, so any other element type throws
	 * ClassCastException there.
	 */
	List items;
	/**
	 * Set by setItems and used by getView to inflate rows and request avatars.
	 */
	Context context;

	/**
	 * Later changes to the caller's list do not reach the adapter until setItems runs again,
	 * because the entries are copied. Two records become four rows, the two given plus two blanks.
	 * An empty list stays empty, and five records stay five. The list argument must not be null,
	 * because addAll would throw.
	 */
	public void setItems(List items, Context context) {
		this.context = context;
		this.items = new ArrayList();
		this.items.clear();
		this.items.addAll(items);
		
		// pad a non-empty list with blank entries up to four
		if (this.items.size() < 4 && this.items.size() > 0) {
			// Blank records have an empty avatarUrl, which getView uses to hide their score and
			// rank.
			int j = 4 - this.items.size();
			for (int i = 0; i < j; i++) {
				CacheRecord record = new CacheRecord();
				record.avatarUrl = "";
				record.name = "";
				record.score = 0;
				record.userKey = "";
				this.items.add(record);
			}
		}
		// Makes the attached list query getCount again and rebuild its visible rows.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.items != null && this.items.size() > 0 ? this.items.size()
				: 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CacheRecord record = this.items != null && this.items.size() > 0 ? (CacheRecord) items
				.get(position) : null;

		ViewHolder holder = null;
		// A new row view has its children looked up and stored in a fresh holder. A recycled view
		// brings back its holder through the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.finish_item, null);

			holder = new ViewHolder(this);

			RelativeLayout.LayoutParams rllp;
			RelativeLayout.LayoutParams layoutParams;
			if (GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_PORTRAIT) {
				
				holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_finish);

				holder.avatarView = (RoundedCornersImage) convertView.findViewById(R.id.iv_finish_avater);
				// In portrait, the avatar and rank views reuse their inflated RelativeLayout
				// params, passed through applyFrameMargins with the same values. The name view and
				// the score frame keep their XML layout.
				layoutParams = ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) holder.avatarView.getLayoutParams(),
								76.0F,
								76.0F,
								0.0F,
								0.0F,
								0.0F,
								0.0F);
				
				holder.avatarView.setLayoutParams(layoutParams);
				

				holder.nameView = (TextView) convertView.findViewById(R.id.tv_finish_name);

				FrameLayout layout2 = (FrameLayout) convertView.findViewById(R.id.finish_framelayout2);

				holder.scoreView = (NumberView) convertView.findViewById(R.id.finish_score_num);

				holder.rankView = (ImageView) convertView.findViewById(R.id.finish_id);

				rllp = ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) holder.rankView.getLayoutParams(),
						76.0F,
						76.0F,
						0.0F,
						0.0F,
						0.0F,
						0.0F);
				
				holder.rankView.setLayoutParams(rllp);

				holder.cutLine = (ImageView) convertView.findViewById(R.id.iv_cutline_un);
				
			} else if (GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_LANDSCAPE) {
				
				// The root view was inflated without a parent, so it has no layout params of its
				// own. In landscape, applySize therefore starts from null to give the row its
				// params.
				convertView.setLayoutParams(ViewParamsUtils.applySize(null,
								156.0F, 
								174.0F));


				holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_finish);

				
				holder.avatarView = (RoundedCornersImage) convertView.findViewById(R.id.iv_finish_avater);
				
				// In landscape the avatar's params are built from null. The name view's and the
				// score frame's inflated params are passed in instead.
				layoutParams = ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) null,
								76.0F,
								76.0F,
								40.0F,
								25.0F,
								40.0F,
								4.0F);
				
				holder.avatarView.setLayoutParams(layoutParams);

				holder.nameView = (TextView) convertView.findViewById(R.id.tv_finish_name);
				rllp = ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) holder.nameView.getLayoutParams(),
								116.0F, 
								27.0F,
								20.0F,
								4.0F,
								20.0F,
								4.0F);

				holder.nameView.setLayoutParams(rllp);

				FrameLayout layout2 = (FrameLayout) convertView.findViewById(R.id.finish_framelayout2);
				layout2.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) layout2.getLayoutParams(),
								116.0F, 
								30.0F, 
								20.0F,
								4.0F,
								20.0F,
								4.0F));

				holder.scoreView = (NumberView) convertView.findViewById(R.id.finish_score_num);

				holder.rankView = (ImageView) convertView.findViewById(R.id.finish_id);

				holder.cutLine = (ImageView) convertView.findViewById(R.id.iv_cutline_un);

			}

			// userId is set on both branches because a recycled holder still carries the key of
			// the record it showed before.
			holder.userId = record.userKey;

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			holder.userId = record.userKey;
		}

		// Position 3 is the last of the four padded rows, so its divider line is hidden; other
		// rows show it, also in a row view reused from position 3.
		if (position == 3) {
			holder.cutLine.setVisibility(View.GONE);
		} else {
			holder.cutLine.setVisibility(View.VISIBLE);
		}

		if (record != null) {
			
			// An empty avatarUrl marks a padding row, which shows neither score nor rank.
			if (!record.avatarUrl.equals("")) {
				holder.scoreView.setVisibility(View.VISIBLE);
				holder.rankView.setVisibility(View.VISIBLE);
			} else {
				holder.scoreView.setVisibility(View.GONE);
				holder.rankView.setVisibility(View.GONE);
			}

			// Positions 0, 1 and 2 get the first, second and third place icons. Position 3 and
			// beyond hide the rank view, overriding the visibility set just above.
			if (position + 1 == 1) {
				holder.rankView.setBackgroundResource(R.drawable.result_show_player_show_first_icon);
			} else if (position + 1 == 2) {
				holder.rankView.setBackgroundResource(R.drawable.result_show_player_show_second_icon);
			} else if (position + 1 == 3) {
				holder.rankView.setBackgroundResource(R.drawable.result_show_player_show_third_icon);
			} else {
				holder.rankView.setVisibility(View.GONE);
			}

			// The concatenation always yields a String, so a null name shows as the text
			// null.
			holder.nameView.setText(record.name+"");

			String userKey = AccountInfo.userKey;
			if (userKey != null && holder.userId.equals(userKey) && holder.userId != null) {
				holder.scoreView.initNumberBit(R.raw.general_number);
				holder.scoreView.setNumber(record.score);
			} else {
				holder.scoreView.initNumberBit(R.raw.general_number);
				holder.scoreView.setNumber(record.score);
			}

			// For a real row, the default head is the background and the loaded image goes on top.
			// The tag records the URL that AvatarLoadCallback compares against.
			if (record.avatarUrl != null && record.avatarUrl.length() > 0) {
				holder.avatarView.setBackgroundResource(R.drawable.general_default_head);

				holder.avatarView.setTag(record.avatarUrl);

				if (record.avatarUrl != null && record.avatarUrl.length() > 0) {
					// A non-null result is shown at once. An image delivered to the callback is
					// applied only while the tag still holds this URL.
					Drawable image = ImageLoader.getInstance().getDrawable(context, record.avatarUrl, new AvatarLoadCallback(this, holder));

					if (image != null) {
						holder.avatarView.setImageDrawable(image);
					}

				} else {
					holder.avatarView
							.setImageResource(R.drawable.general_default_head);
				}
			} else {
				// Padding rows show only the default head background. The transparent color as
				// image replaces any avatar a recycled row displayed before.
				holder.avatarView
				.setBackgroundResource(R.drawable.general_default_head);
				holder.avatarView.setImageResource(R.color.transparent);
			}

		}
		return convertView;
	}
}
