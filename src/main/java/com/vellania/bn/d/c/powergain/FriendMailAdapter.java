/*
 * Binds rows of a news cursor to friend-mail list items, each showing a sender's avatar, name and
 * time plus a gain-power button. newView caches the cursor's column indices and inflates the row.
 * bindView reads the row through those cached indices and sizes its children. It also wires an
 * avatar tap to the user-info dialog and a button tap to the listener given to setListener. The
 * row's news id reaches the button click through the row view's tag, and the avatar URL reaches
 * the load callback through the avatar view's tag.
 */
package com.vellania.bn.d.c.powergain;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellania.battlenet.R;
import com.vellania.battlenet.ImageLoader;
import com.vellania.bn.cache.model.CacheRecord;
import com.vellania.bn.dialog.ViewParamsUtils;
import com.vellania.bn.utils.TimeUtils;
import com.vellania.bn.widget.imageview.RoundedCornersImage;

public class FriendMailAdapter extends CursorAdapter{

    /**
     * Receives the news id of a tapped gain-power button. GainPowerClickListener reads this field
     * at click time, so it must be set before any button is pressed.
     */
    PowerGainCallback listener;

    public void setListener(PowerGainCallback listener) {
        this.listener = listener;
    }

    public FriendMailAdapter(Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);
	}

	/**
	 * Relies on the column indices cached by newView, so every cursor bound must have the same
	 * columns as the one newView last saw.
	 */
	public void bindView(View view, Context context, Cursor cursor) {
		CacheRecord record = new CacheRecord();
		int nid = cursor.getInt(nidColumn);
		String userkey = cursor.getString(ouserkeyColumn);
		String name = cursor.getString(onameColumn);
		String oavatar = cursor.getString(oavaurlColumn);
		int addTime =  cursor.getInt(addtimeColumn);
		record.userKey = userkey;
		record.name = name;
		record.avatarUrl = oavatar;
		// Rows with a negative nid are left showing whatever the recycled view last held.
		if(nid >= 0) {
		    // Stored boxed as an Integer, which GainPowerClickListener unboxes when the button is
		    // pressed.
		    view.setTag(nid);
			RoundedCornersImage avatarImage = (RoundedCornersImage) view.findViewById(R.id.iv_friendmail_avater);
			ViewGroup.LayoutParams avatarParams = avatarImage.getLayoutParams();
            // Each cast assumes the child sits in a RelativeLayout; any other parent type throws
            // ClassCastException here.
            avatarParams = ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) avatarParams, 82f, 82f, 20f, 15f, 20f, 15f);
            avatarImage.setLayoutParams(avatarParams);
			TextView tvTitleView = (TextView)view.findViewById(R.id.tv_friendmail_name);
            ViewGroup.LayoutParams textTitleParams = tvTitleView.getLayoutParams();
            textTitleParams = ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) textTitleParams, 0f, 48f, 0f, 9f, 14f, 0f);
            tvTitleView.setLayoutParams(textTitleParams);
			TextView tvDesView = (TextView)view.findViewById(R.id.tv_friendmail_describe);
			ViewGroup.LayoutParams textContentParams = tvDesView.getLayoutParams();
            textContentParams = ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) textContentParams, 0f, 48f, 0f, 0f, 14f, 9f);
            tvDesView.setLayoutParams(textContentParams);
			TextView tvTimeView = (TextView)view.findViewById(R.id.tv_friendmail_time);
			ViewGroup.LayoutParams textDateParams = tvTimeView.getLayoutParams();
            textDateParams = ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) textDateParams, 0f, 33f, 0f, 20f, 10f, 0f);
            tvTimeView.setLayoutParams(textDateParams);
			ImageView btn_gainpower = (ImageView)view.findViewById(R.id.btn_gainpower);
			ViewGroup.LayoutParams btnParams = btn_gainpower.getLayoutParams();
            btnParams = ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) btnParams, 90f, 70f, 0f, 20f, 12f, 20f);
            btn_gainpower.setLayoutParams(btnParams);
			avatarImage.setOnClickListener(new AvatarClickListener(record));
			// Must be set before getDrawable is called, because its callback compares the loaded
			// URL against this tag.
			avatarImage.setTag(oavatar);
			btn_gainpower.setOnClickListener(new GainPowerClickListener(this, view));
			if (oavatar != null && oavatar.length() > 0) {
	            // When this returns null, the view keeps its current drawable until
	            // AvatarLoadCallback sets one.
	            Drawable image = ImageLoader.getInstance().getDrawable(context, oavatar, new AvatarLoadCallback(avatarImage));
	            if (image != null) {
	            	avatarImage.setImageDrawable(image);
	            }
	        } else {
	            avatarImage.setImageResource(R.drawable.general_default_head);
			}
			tvTitleView.setText(name);
		    tvTimeView.setText(TimeUtils.formatTime(mContext, addTime));
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Indices are refreshed on every inflate for bindView to use; getColumnIndex returns -1
		// for a missing column.
		nidColumn = cursor.getColumnIndex("nid");
		ouserkeyColumn = cursor.getColumnIndex("ouserkey");
		onameColumn = cursor.getColumnIndex("oname");
		oavaurlColumn = cursor.getColumnIndex("oavaurl");
		scoreColumn = cursor.getColumnIndex("score");
		oscoreColumn = cursor.getColumnIndex("oscore");
		ntypeColumn = cursor.getColumnIndex("ntype");
		didColumn = cursor.getColumnIndex("did");
		odidColumn = cursor.getColumnIndex("odid");
		addtimeColumn = cursor.getColumnIndex("addtime");
		readedColumn = cursor.getColumnIndex("readed");
		View view = View.inflate(context, R.layout.msg_friendemail_item, null);
		// The row size is set in code because inflating with a null parent drops the root's layout
		// params from the XML.
		ViewGroup.LayoutParams lp = ViewParamsUtils.applySize((AbsListView.LayoutParams) null, 0f, 112f);
		view.setLayoutParams(lp);
		return view;
	}
	
	int scoreColumn;
	int didColumn;
	int ntypeColumn;
	int ouserkeyColumn;
	int onameColumn;
	int oavaurlColumn;
	int oscoreColumn;
	int odidColumn;
	int addtimeColumn;
	int nidColumn;
	int readedColumn;
}
