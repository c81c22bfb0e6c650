/*
 * Binds an array of RankItem friends to challenge-list rows. getView inflates a row once, fills a
 * FriendViewHolder with its views sized for the current screen orientation, and keeps the holder
 * as the row's tag. Every bind then sets rank, score, name, pick icons and avatar from the item at
 * that position. Each row gets an ItemClickHandler that passes its position to clickListener, and
 * avatar loads finish through AvatarLoadCallback, which compares the avatar view's tag with the
 * loaded URL. The items array is shared with the caller, so changes to it show once setItems calls
 * notifyDataSetChanged.
 */
package com.vellania.bn.friendlist;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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
import com.vellania.bn.gameinfo.GameConfig;
import com.vellania.bn.dialog.ViewParamsUtils;
import com.vellania.bn.rank.RankItem;
import com.vellania.bn.widget.imageview.RoundedCornersImage;
import com.vellania.battlenet.widget.number.NumberView;

public class FriendListAdapter extends BaseAdapter {

    /**
     * Shared by reference with FriendListView; null or an empty array gives zero rows.
     */
    RankItem[] items;

    /**
     * ItemClickHandler reads this at click time, not at bind time, so the listener in place when a
     * row is tapped is the one called.
     */
    ItemClickListener clickListener;

    /**
     * The array is kept by reference. Callers change picked on it and call setItems again to
     * redraw.
     */
    public void setItems(RankItem[] items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getCount() {
        // A null array and an empty array both count as zero rows.
        return items != null && items.length > 0 ? items.length : 0;
    }

    @Override
    public Object getItem(int position) {
        // Rows read their data straight from items in getView, so no item object is exposed
        // through the adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Item is null only when items is null or empty; binding below is then skipped and the row
        // is returned as inflated.
        final RankItem item = items != null && items.length > 0 ? items[position] : null;
        final FriendViewHolder holder;
        // A fresh row is inflated and its holder built once; recycled rows take the stored holder
        // from their tag instead.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.home_challenge_item, null);
            holder = new FriendViewHolder(this);
            // Both orientation branches wire the same views with the same sizes, except the pk
            // icon, whose trailing margin arguments are 0, 0, 15, 0 in portrait and 10, 18, 14 in
            // landscape.
            if (GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_PORTRAIT) {
                convertView.setLayoutParams(ViewParamsUtils.applySize(null, 0f, 106f));
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_bg);
                holder.rankView = (NumberView) convertView.findViewById(R.id.tv_friend_id);
                holder.rankView.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) null, 90f, 90f, 18f, 4f, 13f, 11f));
                // Each number view gets its digit resource once, here at inflation; later binds
                // only call setNumber.
                holder.rankView.initNumberBit(R.raw.homepage_number_ranking);

                holder.avatarView = (RoundedCornersImage) convertView.findViewById(R.id.iv_friend_avater);
                holder.avatarView.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) holder.avatarView.getLayoutParams(),
                        82f, 82f, 0f, 10f, 20f, 14f));

                holder.nameView = (TextView) convertView.findViewById(R.id.tv_friend_name);
                holder.nameView.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) holder.nameView.getLayoutParams(),
                        0f, 47f, 0f, 0f, 14f, 0f));

                FrameLayout scoreFrame = (FrameLayout) convertView.findViewById(R.id.fl_friend_score);
                scoreFrame.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) scoreFrame.getLayoutParams(),
                        0f, 52f, 0f, 0f, 14f, 0f));

                holder.scoreView = (NumberView) convertView.findViewById(R.id.nv_friend_score);
                holder.scoreView.initNumberBit(R.raw.general_number);

                holder.pkIcon = (ImageView) convertView.findViewById(R.id.iv_pkicon);
                holder.pkIcon.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) holder.pkIcon.getLayoutParams(),
                        84f, 84f, 0f, 0f, 15f, 0f));
                // Storing the holder as the tag is what lets the recycled-row branch below find
                // it.
                convertView.setTag(holder);
            } else if (GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_LANDSCAPE) {
                convertView.setLayoutParams(ViewParamsUtils.applySize(null, 0f, 106f));
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_bg);
                holder.rankView = (NumberView) convertView.findViewById(R.id.tv_friend_id);
                holder.rankView.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) null, 90f, 90f, 18f, 4f, 13f, 11f));
                holder.rankView.initNumberBit(R.raw.homepage_number_ranking);

                holder.avatarView = (RoundedCornersImage) convertView.findViewById(R.id.iv_friend_avater);
                holder.avatarView.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) holder.avatarView.getLayoutParams(),
                        82f, 82f, 0f, 10f, 20f, 14f));

                holder.nameView = (TextView) convertView.findViewById(R.id.tv_friend_name);
                holder.nameView.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) holder.nameView.getLayoutParams(),
                        0f, 47f, 0f, 0f, 14f, 0f));

                FrameLayout scoreFrame = (FrameLayout) convertView.findViewById(R.id.fl_friend_score);
                scoreFrame.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) scoreFrame.getLayoutParams(),
                        0f, 52f, 0f, 0f, 14f, 0f));

                holder.scoreView = (NumberView) convertView.findViewById(R.id.nv_friend_score);
                holder.scoreView.initNumberBit(R.raw.general_number);

                holder.pkIcon = (ImageView) convertView.findViewById(R.id.iv_pkicon);
                holder.pkIcon.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) holder.pkIcon.getLayoutParams(),
                        84f, 84f, 0f, 10f, 18f, 14f));
                convertView.setTag(holder);
            }
        } else {
            holder = (FriendViewHolder) convertView.getTag();
        }

        if (item != null) {
            final boolean selected = item.picked;
            // A new handler is made on every bind so a recycled row reports its current position,
            // not the one it was first built for.
            convertView.setOnClickListener(new ItemClickHandler(this, position, selected));
            // A picked item shows the check mark and the selected pk icon; the background is set
            // to transparent in both cases.
            if (item.picked) {
                holder.checkIcon.setVisibility(View.VISIBLE);
                holder.pkIcon.setImageResource(R.drawable.selected_player_icon);
                convertView.setBackgroundResource(R.color.transparent);
            } else {
                holder.checkIcon.setVisibility(View.GONE);
                holder.pkIcon.setImageResource(R.drawable.not_selected_player_icon);
                convertView.setBackgroundResource(R.color.transparent);
            }
            holder.scoreView.setNumber(item.score);
            // Rank is one-based: the item at position 0 shows 1, the item at position 4 shows 5.
            holder.rankView.setNumber(position + 1);
            // Concatenating with an empty string always yields a String, so a null name is shown
            // as the text null.
            holder.nameView.setText(item.name + "");
            // The tag is set before the load starts, so AvatarLoadCallback can drop a late result
            // once this row has been rebound to another URL.
            holder.avatarView.setTag(item.avatarUrl);
            if (item.avatarUrl != null && item.avatarUrl.length() > 0) {
                // A non-null return is shown at once; otherwise AvatarLoadCallback sets the image
                // when the load reports back and the tag still matches.
                Drawable drawable = ImageLoader.getInstance().getDrawable(parent.getContext(), item.avatarUrl,
                        new AvatarLoadCallback(this, holder));
                if (drawable != null) {
                    // The loader's drawable must be a BitmapDrawable; any other type makes this
                    // cast throw ClassCastException.
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    holder.avatarView.setImageBitmap(bitmap);
                }
            } else {
                // No URL, or an empty one, falls back to the default head image.
                holder.avatarView.setImageResource(R.drawable.general_default_head);
            }
        }

        return convertView;
    }

}
