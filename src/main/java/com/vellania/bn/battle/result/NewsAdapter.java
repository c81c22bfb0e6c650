/*
 * Binds rows of the news table to the battle-result list items. newView inflates a row, sets it to
 * a fixed 112 height and caches the cursor's column indexes in the fields. bindView then reads
 * columns through those indexes, so newView must have run on a cursor with the same columns before
 * any bindView. bindView first resets every child's margins and visibility. It then shows only the
 * pieces that match the row's ntype (1 to 7), attaches click listeners and starts the avatar load
 * through ImageLoader.
 */
package com.vellania.bn.battle.result;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellania.battlenet.R;
import com.vellania.battlenet.ImageLoader;
import com.vellania.bn.cache.model.CacheRecord;
import com.vellania.bn.dialog.ViewParamsUtils;
import com.vellania.bn.utils.TimeUtils;
import com.vellania.bn.widget.imageview.RoundedCornersImage;

public class NewsAdapter extends CursorAdapter {

	/**
	 * Each index is set in newView by cursor.getColumnIndex, which gives -1 when the cursor has no
	 * such column.
	 */
	int nidIndex;
	int opponentKeyIndex;
	int opponentNameIndex;
	int avatarUrlIndex;
	int scoreIndex;
	int opponentScoreIndex;
	int typeIndex;
	int didIndex;
	int opponentDidIndex;
	int addTimeIndex;
	int readedIndex;

	public NewsAdapter(Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {

		// A new record is built on every bind, so each avatar listener holds its own row's
		// opponent data and not a recycled row's.
		CacheRecord record = new CacheRecord();

		int nid            = cursor.getInt(nidIndex);
		String opponentKey = cursor.getString(opponentKeyIndex);
		String name = cursor.getString(opponentNameIndex);
		String avatarUrl = cursor.getString(avatarUrlIndex);
		int opponentScore = cursor.getInt(opponentScoreIndex);
		int type = cursor.getInt(typeIndex);
		int addTime = cursor.getInt(addTimeIndex);

		 RoundedCornersImage itemLogo =
				 (RoundedCornersImage) view.findViewById(R.id.iv_avater);
		 RelativeLayout.LayoutParams logolp = (RelativeLayout.LayoutParams)itemLogo.getLayoutParams();
		 itemLogo.setLayoutParams(ViewParamsUtils.applyFrameMargins(logolp, 82f, 82f, 20f, 15f, 20f, 15f));
		 // The default head is set before any load starts, so a recycled view never keeps the
		 // previous row's avatar while the new one is loading.
		 itemLogo.setImageResource(R.drawable.general_default_head);
		 // AvatarImageCallback sets a loaded image only while this tag is still its URL.
		 itemLogo.setTag(avatarUrl);
		
	        TextView itemName =
	            (TextView) view.findViewById(R.id.tv_bnresult_name);
	        RelativeLayout.LayoutParams namelp = (RelativeLayout.LayoutParams)itemName.getLayoutParams();
	        itemName.setLayoutParams(ViewParamsUtils.applyFrameMargins(namelp, 
	                                        0f, 48f, 0f, 9f, 14f, 0f));
	        
	        TextView tv_result =
	            (TextView) view.findViewById(R.id.tv_bnresult_score);
	        RelativeLayout.LayoutParams resultlp = (RelativeLayout.LayoutParams)tv_result.getLayoutParams();
	        tv_result.setLayoutParams(ViewParamsUtils.applyFrameMargins(resultlp, 
	                                           0f, 62f, 0f, 0f, 0f, 9f));
	        
	        TextView tv_describe =
	            (TextView) view.findViewById(R.id.tv_bnresult_describe);
	        RelativeLayout.LayoutParams describelp = (RelativeLayout.LayoutParams)tv_describe.getLayoutParams();
	        tv_describe.setLayoutParams(ViewParamsUtils.applyFrameMargins(describelp, 
	                            0f, 62f, 0f, 0f, 0f, 9f));
	        
	        ImageView iv_relook_result =
	            (ImageView) view.findViewById(R.id.iv_revengeresult);
	        RelativeLayout.LayoutParams relooklp = (RelativeLayout.LayoutParams)iv_relook_result.getLayoutParams();
	        iv_relook_result.setLayoutParams(ViewParamsUtils.applyFrameMargins(relooklp, 
	                      0f, 48f, 0f, 0f, 0f, 9f));
	        // Every optional piece starts hidden here, and only the matching ntype branch below
	        // shows it again. A recycled view keeps whatever visibility its previous row left, so
	        // skipping this reset would leave those pieces showing.
	        iv_relook_result.setVisibility(View.GONE);
	        tv_describe.setVisibility(View.INVISIBLE);
	        
	        TextView tv_time =
	            (TextView) view.findViewById(R.id.tv_bnresult_time);
	        RelativeLayout.LayoutParams timelp = (RelativeLayout.LayoutParams)tv_time.getLayoutParams();
	        tv_time.setLayoutParams(ViewParamsUtils.applyFrameMargins(timelp, 
	                             0f, 33f, 0f, 20f, 10f, 0f));
	        
	        ImageView btn_deal_result = 
	                (ImageView) view.findViewById(R.id.btn_dealresult);
	        RelativeLayout.LayoutParams rowbtnlp = (RelativeLayout.LayoutParams)btn_deal_result.getLayoutParams();
	        btn_deal_result.setLayoutParams(ViewParamsUtils.applyFrameMargins(rowbtnlp, 
	                 112f, 55f, 0f, 28f, 12f, 0f));
	        btn_deal_result.setVisibility(View.INVISIBLE);
	        
            ImageView btn_deal_result_green = 
                    (ImageView) view.findViewById(R.id.btn_dealresult_green);
            RelativeLayout.LayoutParams greenbtnlp = (RelativeLayout.LayoutParams)btn_deal_result_green.getLayoutParams();
            btn_deal_result_green.setLayoutParams(ViewParamsUtils.applyFrameMargins(greenbtnlp, 
                     112f, 55f, 0f, 28f, 12f, 0f));
            btn_deal_result_green.setVisibility(View.INVISIBLE);
            
            ImageView iv_deal_result = 
                    (ImageView) view.findViewById(R.id.btn_dealresult_text);
            RelativeLayout.LayoutParams tvbtnlp = (RelativeLayout.LayoutParams)iv_deal_result.getLayoutParams();
            iv_deal_result.setLayoutParams(ViewParamsUtils.applyFrameMargins(tvbtnlp, 
                    58f, 32f, 28f, 11f, 0f, 0f));
            iv_deal_result.setVisibility(View.INVISIBLE);
		
		// The nid goes into the row's tag, and NewsListView.onItemClick reads it back as an
		// Integer to look the row up.
		view.setTag(nid);

		// The record holds the opponent key, name and avatar url for
		// ActionClickListener.
		record.userKey = opponentKey;
		record.name = name;
		record.avatarUrl = avatarUrl;
		
		itemLogo.setOnClickListener(new ActionClickListener(record));
		
		// A null or empty url keeps the default head. A non-null drawable from ImageLoader is
		// shown at once. On null, the default head stays and the AvatarImageCallback built around
		// this ImageView is left to set the image later.
		if (avatarUrl != null && avatarUrl.length() > 0) {

			Drawable cached = ImageLoader.getInstance().getDrawable(context,avatarUrl, new AvatarImageCallback(itemLogo));

			if (cached != null) {

				itemLogo.setImageDrawable(cached);
				
			}

		} else {

			itemLogo.setImageResource(R.drawable.general_default_head);

		}

		// ntype picks the row's pieces. Types 1 and 6 show the youbeatit text, and 2 and 5 show
		// beatyou plus the red button with the revenge label. Types 3 and 4 show the green button
		// with the battle or challenge label. Types 5, 6 and 7 also show the relook image (revenge
		// lose, revenge succeed, draw). Any other value leaves every optional piece hidden.
		if (type == 1) {
			
			tv_describe.setText(mContext.getString(R.string.youbeatit));
			tv_describe.setVisibility(View.VISIBLE);
			
		}else if(type == 2){
			
			tv_describe.setText(mContext.getString(R.string.beatyou));
			tv_describe.setVisibility(View.VISIBLE);
			btn_deal_result.setVisibility(View.VISIBLE);
            iv_deal_result.setVisibility(View.VISIBLE);
            iv_deal_result.setBackgroundResource(R.drawable.battlefield_situation_page_text_revenge);
			
		}else if(type == 3){
			    tv_describe.setVisibility(View.INVISIBLE);
	            btn_deal_result_green.setVisibility(View.VISIBLE);
	            iv_deal_result.setVisibility(View.VISIBLE);
	            iv_deal_result.setBackgroundResource(R.drawable.battlefield_situation_page_text_battle);
			
		}else if(type == 4){
			    tv_describe.setVisibility(View.INVISIBLE);
	            btn_deal_result_green.setVisibility(View.VISIBLE);
	            iv_deal_result.setVisibility(View.VISIBLE);
	            iv_deal_result.setBackgroundResource(R.drawable.battlefield_situation_page_text_challenge);
			
		}else if(type == 5){
			
			tv_describe.setText(mContext.getString(R.string.beatyou));
			tv_describe.setVisibility(View.VISIBLE);
            iv_relook_result.setVisibility(View.VISIBLE);
            iv_relook_result.setImageResource(R.drawable.battlefield_situation_page_text_revenge_lose);
            btn_deal_result.setVisibility(View.VISIBLE);
            iv_deal_result.setVisibility(View.VISIBLE);
            iv_deal_result.setBackgroundResource(R.drawable.battlefield_situation_page_text_revenge);
			
		}else if(type == 6){
			
			tv_describe.setText(mContext.getString(R.string.youbeatit));
			tv_describe.setVisibility(View.VISIBLE);
            iv_relook_result.setVisibility(View.VISIBLE);
            iv_relook_result.setImageResource(R.drawable.battlefield_situation_page_text_revenge_succeed);

		}else if(type == 7){
			
            tv_describe.setVisibility(View.INVISIBLE);
            iv_relook_result.setVisibility(View.VISIBLE);
            iv_relook_result.setImageResource(R.drawable.battlefield_situation_page_text_draw);
		}
		
		// Both button listeners are set for the four types that show a button (2 and 5 the red
		// one, 3 and 4 the green one), and each listener is given the row view and its type.
		if(type == 3 || type == 4 || type == 5 || type == 2){
			
			btn_deal_result.setOnClickListener(new TagClickListener(view, type));
			btn_deal_result_green.setOnClickListener(new SecondTagClickListener(view, type));
		}

		tv_result.setVisibility(View.VISIBLE);

		// The default text is the score label with the opponent score appended, for example an
		// oscore of 120 gives the score string followed by "120". Types 3, 4 and 7 overwrite it
		// below.
		tv_result.setText(mContext.getString(R.string.score) + opponentScore);

		if (type == 3) {

			tv_result.setText(mContext.getString(R.string.challengeyou));

		} 
		
		if (type == 4) {

			tv_result.setText(mContext.getString(R.string.supassyou));

		}else if(type == 7){
			tv_result.setText(mContext.getString(R.string.yiyang));
		}
		
		itemName.setText(name);

		tv_time.setText(TimeUtils.formatTime(mContext, addTime));
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {

		// The indexes are looked up again on every newView and overwrite the fields, which holds
		// because all rows of one cursor share the same columns.
		nidIndex          = cursor.getColumnIndex("nid");
		opponentKeyIndex  = cursor.getColumnIndex("ouserkey");
		opponentNameIndex = cursor.getColumnIndex("oname");
		avatarUrlIndex    = cursor.getColumnIndex("oavaurl");
		scoreIndex        = cursor.getColumnIndex("score");
		opponentScoreIndex = cursor.getColumnIndex("oscore");
		typeIndex         = cursor.getColumnIndex("ntype");
		didIndex   	      = cursor.getColumnIndex("did");
		opponentDidIndex  = cursor.getColumnIndex("odid");
		addTimeIndex      = cursor.getColumnIndex("addtime");
		readedIndex       = cursor.getColumnIndex("readed");

		View view = View.inflate(context, R.layout.msg_bnresult_item, null);
		// The row root gets fresh params from ViewParamsUtils.applySize, with no existing params
		// passed in.
		view.setLayoutParams(ViewParamsUtils.applySize(null, 0f, 112f));
		
		return view;
	}

}
