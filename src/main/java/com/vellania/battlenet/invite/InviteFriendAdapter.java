/*
 * Feeds the invite dialog's ListView with one row per stored friend, showing the name, the avatar
 * and the configured reward amount and icon. Rows are inflated and sized once, then reused through
 * an InviteViewHolder kept in the view's tag. Each binding attaches a RewardClickListener that
 * carries the row position. An avatar either comes straight from the ImageLoader cache or arrives
 * later through an AvatarLoadListener that checks the view's url tag.
 */
package com.vellania.battlenet.invite;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellania.battlenet.R;
import com.vellania.battlenet.ImageLoader;
import com.vellania.bn.cache2.model.FriendInfo;
import com.vellania.bn.dialog.ViewParamsUtils;
import com.vellania.bn.gameinfo.InviteRewardSettings;
import com.vellania.bn.widget.imageview.RoundedCornersImage;

public class InviteFriendAdapter extends BaseAdapter {

	/**
	 * Null until setFriends is called; getCount and getView treat null and an empty array alike as
	 * no rows.
	 */
	FriendInfo[] friends = null;
	public void setFriends(FriendInfo[] friends) {
		this.friends = null;
		this.friends = friends;
		// Tells the ListView to rebind every row against the new array.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int count = 0;
		if (friends != null && friends.length > 0) {
			count = friends.length;
		}
		
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Rows are addressed only by position; no item object or stable id is provided.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0L;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		InviteViewHolder holder = null;
		FriendInfo data = null;
		
		// data stays null when there are no friends, and then the name and avatar are left as they
		// were.
		if (friends != null && friends.length > 0) {
			data = friends[position];
		}
		
		if (view == null) {
			view = View.inflate(parent.getContext(), R.layout.invite_friend_item, null);
			view.setLayoutParams(ViewParamsUtils.applySize((AbsListView.LayoutParams) null, 0f, 106F));

			holder = new InviteViewHolder(this);
			holder.nameText = (TextView) view.findViewById(R.id.tv_friend_name);
			
			holder.avatarView = (RoundedCornersImage) view.findViewById(R.id.iv_friend_avater);
			holder.avatarView.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) null, 82F, 82F, 38F, 14F, 13F, 14F));
			
			holder.rewardButton =
				(ImageButton) view.findViewById(R.id.iv_rewarddiamondnum_bg);
			holder.rewardButton.setLayoutParams(ViewParamsUtils.applyFrameMargins(
					(RelativeLayout.LayoutParams) holder.rewardButton.getLayoutParams(),
					112F, 82F, 5F, 13F,
					18F, 15F));

			ImageView rewardText = (ImageView) view
					.findViewById(R.id.iv_text_lingqu);
			rewardText.setLayoutParams(ViewParamsUtils.applyFrameMargins(
					(RelativeLayout.LayoutParams) rewardText.getLayoutParams(), 0F,
					32F, 30F, 8F, 0F, 0F));
			
			ImageView rewardIcon = (ImageView) view
					.findViewById(R.id.iv_reward_icon);
			rewardIcon.setLayoutParams(ViewParamsUtils.applyFrameMargins(
					(RelativeLayout.LayoutParams) rewardIcon.getLayoutParams(), 55F,
					40F, 12F, 0F, 0F, 3F));

			holder.rewardNumText =
					(TextView)view.findViewById(R.id.tv_rewarddiamondnum);
			holder.rewardNumText.setText(InviteRewardSettings.inviteRewardNum + "");
			
			// The holder is stored in the tag so the else branch can reuse these lookups for
			// recycled views.
			view.setTag(holder);
			holder.rewardIcon =
					(ImageView)view.findViewById(R.id.iv_reward_icon);
			// The reward icon is chosen only when the row is first inflated; types other than 3, 2
			// and 1 keep the layout's icon.
			if (InviteRewardSettings.inviteRewardType == 3) {
				holder.rewardIcon
						.setImageResource(R.drawable.top_physical_masonry_icon);
			} else if (InviteRewardSettings.inviteRewardType == 2) {
				holder.rewardIcon
						.setImageResource(R.drawable.top_physical_gold_icon);
			} else if (InviteRewardSettings.inviteRewardType == 1) {
				holder.rewardIcon
						.setImageResource(R.drawable.top_physical_love_icon);
			}
		} else {
			holder = (InviteViewHolder) view.getTag();
			// Resetting to the default head first keeps a recycled row from showing the previous
			// friend's avatar while the new one loads.
			holder.avatarView.setImageResource(R.drawable.general_default_head);
			holder.rewardNumText.setText(InviteRewardSettings.inviteRewardNum + "");
		}
		
		// A new listener is set on every bind, so a recycled button reports the position it now
		// shows and not the one it was inflated for.
		holder.rewardButton.setOnClickListener(new RewardClickListener(this, position));
		
		if (data != null) {
			holder.nameText.setText(data.displayName + "");
			// AvatarLoadListener compares against this url tag, so it must be set before the load
			// starts. A later rebind to another friend changes the tag, and the older callback
			// then skips.
			holder.avatarView.setTag(data.avatarUrl);
			
			if (data.avatarUrl != null  && data.avatarUrl.length() > 0) {
				Drawable drawable = ImageLoader.getInstance().getDrawable(
						parent.getContext(), data.avatarUrl,
						new AvatarLoadListener(this, holder));

				// A non-null drawable means the loader had the image ready, so it is applied now;
				// otherwise the listener applies it when loading ends.
				if (drawable != null) {
					Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
					holder.avatarView.setImageBitmap(bitmap);
				}
			} else {
				holder.avatarView.setImageResource(R.drawable.general_default_head);
			}
		}
		
		return view;
	}
}
