/*
 * Shows the invite row on the home screen. The constructor inflates the layout and then sizes the
 * row, button icon, avatar and score text; the icon size depends on the orientation stored in
 * GameConfig. Tapping the row calls HomeViewManager.notifyLeave.
 */
package com.vellania.battlenet.invite;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.vellania.battlenet.R;
import com.vellania.bn.dialog.ViewParamsUtils;
import com.vellania.bn.home.HomeViewManager;
import com.vellania.bn.gameinfo.GameConfig;

public class InviteTabView extends RelativeLayout  implements OnClickListener{

	public InviteTabView(Context context) {
		super(context);
		inflate(getContext(), R.layout.home_invite_tab, this);
		initViews();
	}
	
	private void initViews(){
		 RelativeLayout itemTable = (RelativeLayout) findViewById(R.id.item_invite);
	      LayoutParams tableparams = (LayoutParams)itemTable.getLayoutParams();
	      itemTable.setLayoutParams(ViewParamsUtils.applyFrameMargins(tableparams, 0F
	    		  , 112F, 0F, 0F, 0F, 0F));
	      // Only the row gets this listener in this class.
	      itemTable.setOnClickListener(this);
	      
	      ImageView btnicon = (ImageView) findViewById(R.id.btn_invite_icon);
	      // If the stored orientation is neither portrait nor landscape, the icon keeps its layout
	      // params from the XML.
	      if(GameConfig.getInstance().screen_orientation
					==Configuration.ORIENTATION_PORTRAIT){
	    	  btnicon.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) null, 82F, 82F, 10F, 4F, 10F, 11F)); 
		 }else if(GameConfig.getInstance().screen_orientation
					==Configuration.ORIENTATION_LANDSCAPE){
				btnicon.setLayoutParams(ViewParamsUtils.applyFrameMargins((RelativeLayout.LayoutParams) null, 86F, 86F, 22F, 0F, 13F, 0F));
		 }
		 
		 ImageView iconImageView = (ImageView) findViewById(R.id.iv_invite_avater);
		   LayoutParams avaparams = (LayoutParams)iconImageView.getLayoutParams();
		   iconImageView.setLayoutParams(ViewParamsUtils.applyFrameMargins(avaparams, 86F, 86F, 0F, 0F, 20F, 0F));
		   
		    TextView scoreView = (TextView)findViewById(R.id.tv_invite_score);
		    LayoutParams scoreTextparams = (LayoutParams)scoreView.getLayoutParams();
		   scoreView.setLayoutParams(ViewParamsUtils.applyFrameMargins(scoreTextparams, 0F, 86F, 0F, 0F, 0F, 0F));
	}

	@Override
	public void onClick(View v) {
		// A click from any of the three ids leads to the same notifyLeave call.
		if(v.getId() == R.id.iv_invite_avater|| v.getId()
					== R.id.btn_invite_icon|| v.getId() == R.id.item_invite){
			HomeViewManager.getInstance().notifyLeave();
		}
	}
}
