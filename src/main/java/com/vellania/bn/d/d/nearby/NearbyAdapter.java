/*
 * Fills a list of nearby players, one row per NearbyUser, showing rank, name, sex icon, distance,
 * score and avatar. Rows are inflated once and reused through the ViewHolder kept in their tag, so
 * every bind must overwrite each field it may have set before. Avatars load asynchronously and are
 * matched to rows by the url stored as the avatar's tag.
 */
package com.vellania.bn.d.d.nearby;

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
import com.vellania.bn.gameinfo.GameConfig;
import com.vellania.bn.widget.imageview.RoundedCornersImage;
import com.vellania.battlenet.widget.number.NumberView;

public class NearbyAdapter extends BaseAdapter {

	/**
	 * Replaced as a whole by setItems; null or empty means an empty list.
	 */
	NearbyUser[] items;

	public void setItems(NearbyUser[] items){
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (items != null && items.length > 0) ? items.length : 0;
	}

	@Override
	public Object getItem(int position) {
		// Items and ids are not exposed: getItem is always null and every id is 0.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With items present, position stays within 0 to length-1 because getCount returns the
		// length.
		NearbyUser data = (items != null && items.length > 0) ? items[position] : null;
		ViewHolder holder;
		
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.rim_nearby_item, null);
            // New rows get a fixed height in both orientations and a fixed width only in
            // landscape. The ranking number, avatar, sex icon, name and number frame are sized
            // from fixed design values.
            if(GameConfig.getInstance().screen_orientation==Configuration.ORIENTATION_PORTRAIT)
            {
            	 convertView.setLayoutParams(ViewParamsUtils.applySize((AbsListView.LayoutParams) null, 0f, 106f));
            }else if(GameConfig.getInstance().screen_orientation==Configuration.ORIENTATION_LANDSCAPE)            	
            {
            	convertView.setLayoutParams(ViewParamsUtils.applySize((AbsListView.LayoutParams) null, 600f, 106f));
            }
			holder = new ViewHolder(this);
            holder.itemLayout = ((RelativeLayout)convertView.findViewById(R.id.item_nearby_item));
			holder.numberView = (NumberView) convertView.findViewById(R.id.tv_nearby_item);
			holder.numberView.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) null, 90f, 90f,18f ,4f ,13f ,11f ));
			holder.numberView.initNumberBit(R.raw.homepage_number_ranking);
			holder.avatar = (RoundedCornersImage) convertView.findViewById(R.id.iv_nearby_avater);
			holder.avatar.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) holder.avatar.getLayoutParams(), 82f, 82f, 0f, 10f, 20f, 14f));
			holder.sexIcon = (ImageView) convertView.findViewById(R.id.iv_sex_icon);
			holder.sexIcon.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) holder.sexIcon.getLayoutParams(), 30f, 30f, 0f ,14f ,0f ,0f  ));
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_nearby_name);
			holder.nameText.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) holder.nameText.getLayoutParams(), 270f, 47f, 0f, 0f, 14f, 0f));
			FrameLayout flNumAndPicture = (FrameLayout) convertView.findViewById(R.id.fl_num);
			flNumAndPicture.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) flNumAndPicture.getLayoutParams(), 0f, 52f, 0f ,0f ,14f ,0f  ));
			holder.scoreView = (NumberView) convertView.findViewById(R.id.tv_nearby_score);
			holder.distanceText = (TextView) convertView.findViewById(R.id.tv_distance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A reused row first falls back to the default head, so the previous player's avatar
			// is not shown while the new one loads.
			holder.avatar.setImageResource(R.drawable.general_default_head);
		}
		
		if (data != null) {

			// Rank counts from 1, so position 0 shows 1.
			holder.numberView.setNumber(position + 1);
			holder.nameText.setText(data.name);
			// Sex 1 picks the boy icon; any other value, including 0, picks the girl icon.
			if(data.sex == 1){
				holder.sexIcon.setImageResource(R.drawable.personal_information_boy);
			}
			else {
				holder.sexIcon.setImageResource(R.drawable.personal_information_girl);
			}
			holder.distanceText.setText(data.location + parent.getContext().getString(R.string.distance));
			
			// The signed-in player's own row is highlighted in landscape. Other rows are set back
			// to transparent there, which matters because a reused row may have been highlighted
			// before. Both branches load the same digit bitmap and show the score.
			if(data.userKey.equals(AccountInfo.userKey))
			{
				if(GameConfig.getInstance().screen_orientation==Configuration.ORIENTATION_PORTRAIT)
				{
					holder.scoreView.initNumberBit(R.raw.general_number);
				}else if(GameConfig.getInstance().screen_orientation==Configuration.ORIENTATION_LANDSCAPE){
					holder.scoreView.initNumberBit(R.raw.general_number);
					holder.itemLayout.setBackgroundResource(R.color.nearby_item_back);
				}
				holder.scoreView.setNumber(data.score);	
			}
			else
			{
				if(GameConfig.getInstance().screen_orientation==Configuration.ORIENTATION_PORTRAIT)
				{
					holder.scoreView.initNumberBit(R.raw.general_number);
				}else if(GameConfig.getInstance().screen_orientation==Configuration.ORIENTATION_LANDSCAPE){
					holder.scoreView.initNumberBit(R.raw.general_number);
					holder.itemLayout.setBackgroundResource(R.color.transparent);
				}
				holder.scoreView.setNumber(data.score);
			}
			// The tag is set before the request, so a late AvatarLoadCallback for a recycled row
			// sees a different url and leaves the image alone.
			holder.avatar.setTag(data.avatarUrl);
			if (data.avatarUrl != null && data.avatarUrl.length() > 0) {
				// A non-null result is shown at once; a result that arrives later comes through
				// AvatarLoadCallback.
				Drawable drawable = ImageLoader.getInstance().getDrawable(parent.getContext(), data.avatarUrl, new AvatarLoadCallback(this, holder));
				if (drawable!= null) {
					Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
					holder.avatar.setImageBitmap(bmp);
				}
			} else {
				holder.avatar.setImageResource(R.drawable.general_default_head);
			}
		}
		
		return convertView;
	}

}
