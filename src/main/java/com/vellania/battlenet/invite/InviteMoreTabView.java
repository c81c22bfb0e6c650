/*
 * Builds the "invite more" tab, which has three share channels (friend circle, Sina and Tencent),
 * each with a reward button showing the configured reward icon and amount. The constructor
 * inflates the layout, and initViews then sizes the children and reads the static
 * InviteRewardSettings. A tap on a reward button either shares through WXShareHelper and sends an
 * invite, or opens a web auth dialog whose AuthManager listener later calls showInviteResult.
 * showInviteResult credits the reward through MyGameInfoStorage, starting from the current
 * GameStats values, and reports the outcome as a toast or an error dialog.
 */
package com.vellania.battlenet.invite;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.vellania.battlenet.R;
import com.vellania.battlenet.UrlConfig;
import com.vellania.bn.dialog.ViewParamsUtils;
import com.vellania.bn.dialog.flow.DialogManager;
import com.vellania.bn.gameinfo.GameStats;
import com.vellania.bn.gameinfo.InviteRewardSettings;
import com.vellania.bn.gameinfo.MyGameInfoStorage;
import com.vellania.bn.utils.TimeUtils;
import com.vellania.bn.webdialog.AuthManager;
import com.vellania.bn.wxapi.WXShareHelper;

public class InviteMoreTabView extends RelativeLayout  implements OnClickListener{

	/**
	 * Keeps the constructor's Context. onClick passes it to InviteSender, and TencentShareCallback
	 * reads it in onClose.
	 */
	Context context = null;
	public InviteMoreTabView(Context context) {
		super(context);
		this.context = context;
		// Inflation has to come before initViews, because every findViewById there looks up a
		// child of this layout.
		inflate(getContext(), R.layout.invite_more_tab, this);
		initViews();
	}
	
	/**
	 * The three channel icons get params built from null, while the buttons and reward images have
	 * their current params adjusted. The reward icons and amount text follow InviteRewardSettings
	 * as it stands at construction time.
	 */
	private void initViews(){
		((ImageView)findViewById(R.id.iv_friend_circle_icon)).setLayoutParams(ViewParamsUtils.applyFrameMargins(
				(RelativeLayout.LayoutParams) null, 82F,82F, 38F, 14F, 13F, 14F));
		((ImageView)findViewById(R.id.iv_sina_weibo_icon)).setLayoutParams(ViewParamsUtils.applyFrameMargins(
				(RelativeLayout.LayoutParams) null, 82F,82F, 38F, 14F, 13F, 14F));
		((ImageView)findViewById(R.id.iv_tencent_weibo_icon)).setLayoutParams(ViewParamsUtils.applyFrameMargins(
				(RelativeLayout.LayoutParams) null, 82F,82F, 38F, 14F, 13F, 14F));
		ImageButton btnReward = (ImageButton)findViewById(R.id.btn_circle_reward_bg);
		btnReward.setLayoutParams(ViewParamsUtils.applyFrameMargins((LayoutParams)btnReward.getLayoutParams()
				, 112F, 82F, 13F, 13F, 18F, 15F));
		btnReward = (ImageButton)findViewById(R.id.btn_sina_reward_bg);
		btnReward.setLayoutParams(ViewParamsUtils.applyFrameMargins((LayoutParams)btnReward.getLayoutParams()
				, 112F, 82F, 13F, 13F, 18F, 15F));
		btnReward = (ImageButton)findViewById(R.id.btn_tencent_reward_bg);
		btnReward.setLayoutParams(ViewParamsUtils.applyFrameMargins((LayoutParams)btnReward.getLayoutParams()
				, 112F, 82F, 13F, 13F, 18F, 15F));
		
		ImageView rewardText = (ImageView) findViewById(R.id.iv_text_lingqu1);
		rewardText.setLayoutParams(ViewParamsUtils.applyFrameMargins((LayoutParams)rewardText.getLayoutParams()
				,0F, 32F,  30F, 8F, 0F, 0F));
		ImageView rewardIcon = (ImageView) findViewById(R.id.iv_reward_icon1);
		rewardIcon.setLayoutParams(ViewParamsUtils.applyFrameMargins((LayoutParams)rewardIcon.getLayoutParams()
				,55F, 40F, 12F, 0F, 0F, 3F)); 
		
		rewardText = (ImageView) findViewById(R.id.iv_text_lingqu2);
		rewardText.setLayoutParams(ViewParamsUtils.applyFrameMargins((LayoutParams)rewardText.getLayoutParams()
				,0F, 32F,  30F, 8F, 0F, 0F));
		 rewardIcon = (ImageView) findViewById(R.id.iv_reward_icon2);
		rewardIcon.setLayoutParams(ViewParamsUtils.applyFrameMargins((LayoutParams)rewardIcon.getLayoutParams()
				,55F, 40F, 12F, 0F, 0F, 3F)); 
		
		
		rewardText = (ImageView) findViewById(R.id.iv_text_lingqu3);
		rewardText.setLayoutParams(ViewParamsUtils.applyFrameMargins((LayoutParams)rewardText.getLayoutParams()
				,0F, 32F,  30F, 8F, 0F, 0F));
		 rewardIcon = (ImageView) findViewById(R.id.iv_reward_icon3);
		rewardIcon.setLayoutParams(ViewParamsUtils.applyFrameMargins((LayoutParams)rewardIcon.getLayoutParams()
				,55F, 40F, 12F, 0F, 0F, 3F)); 
		
		// At this point rewardIcon still points to iv_reward_icon3, so each branch sets icon 3
		// first and then moves to icons 1 and 2. For example, type 2 puts the gold drawable on all
		// three. Any other type keeps the layout's own drawables.
		if(InviteRewardSettings.inviteRewardType == 3) {
			rewardIcon.setImageResource(R.drawable.top_physical_masonry_icon);
			 rewardIcon = (ImageView) findViewById(R.id.iv_reward_icon1);
				rewardIcon.setImageResource(R.drawable.top_physical_masonry_icon);
			 rewardIcon = (ImageView) findViewById(R.id.iv_reward_icon2);
			rewardIcon.setImageResource(R.drawable.top_physical_masonry_icon);
		}else if(InviteRewardSettings.inviteRewardType == 2){
			rewardIcon.setImageResource(R.drawable.top_physical_gold_icon);
			 rewardIcon = (ImageView) findViewById(R.id.iv_reward_icon1);
			 rewardIcon.setImageResource(R.drawable.top_physical_gold_icon);
			 rewardIcon = (ImageView) findViewById(R.id.iv_reward_icon2);
				rewardIcon.setImageResource(R.drawable.top_physical_gold_icon);
		}else if(InviteRewardSettings.inviteRewardType == 1){
			rewardIcon.setImageResource(R.drawable.top_physical_love_icon);
			 rewardIcon = (ImageView) findViewById(R.id.iv_reward_icon1);
			 rewardIcon.setImageResource(R.drawable.top_physical_love_icon);
			 rewardIcon = (ImageView) findViewById(R.id.iv_reward_icon2);
				rewardIcon.setImageResource(R.drawable.top_physical_love_icon);
		}
		
		// One listener serves all three buttons, and onClick tells them apart by view id. The
		// amount text below uses inviteRewardNum+"", so 10 shows as "10".
		findViewById(R.id.btn_circle_reward_bg).setOnClickListener(this);
		findViewById(R.id.btn_sina_reward_bg).setOnClickListener(this);
		findViewById(R.id.btn_tencent_reward_bg).setOnClickListener(this);
		
		((TextView)findViewById(R.id.btn_circle_reward)).setText(InviteRewardSettings.inviteRewardNum+"");
		((TextView)findViewById(R.id.btn_sina_reward)).setText(InviteRewardSettings.inviteRewardNum+"");
		((TextView)findViewById(R.id.btn_tencent_reward)).setText(InviteRewardSettings.inviteRewardNum+"");
	}
	
	

	@Override
	public void onClick(View v) {
		// The invite is sent only when shareWebpage(1) returns true. A false return ends the tap
		// with nothing else done.
		if(v.getId() ==R.id.btn_circle_reward_bg){
			if(WXShareHelper.getInstance().shareWebpage(1)){
				InviteSender.getInstance().sendInvite(context, null, new CircleShareCallback(this));
			}
		}else if(v.getId() ==R.id.btn_sina_reward_bg){
			// The URL is the base URL plus query parameters, with other_source 2 for this button.
			// For reward type 3 the suffix is "&other_source=2&reward_type=3&login=1".
			String inviteurl = UrlConfig.getBaseUrl(getContext())
		              +"&other_source="+2+"&reward_type="+InviteRewardSettings.inviteRewardType+"&login=1" ;
			com.vellania.bn.webdialog.DialogManager.getInstance().showAuth(getContext(), inviteurl, getContext().getString(R.string.invite_friend));
			// The listener goes on the AuthManager singleton, and its onType hands the result type
			// back to showInviteResult on this view.
			AuthManager.getInstance().setListener(new SinaShareCallback(this));
		}else if(v.getId() ==R.id.btn_tencent_reward_bg){
			// Same flow as the Sina branch, but with other_source 3 and a callback that also
			// clears cookies when the dialog closes.
			String inviteurl = UrlConfig.getBaseUrl(getContext())
		              +"&other_source="+3+"&reward_type="+InviteRewardSettings.inviteRewardType+"&login=1" ;
			com.vellania.bn.webdialog.DialogManager.getInstance().showAuth(getContext(), inviteurl, getContext().getString(R.string.invite_friend));
			AuthManager.getInstance().setListener(new TencentShareCallback(this));
		}
	}
	
	// Grants the invite reward on success and shows the result as a toast
	protected void showInviteResult(int type){
		// Type 1 credits the reward, 4 and 5 show a dialog and return, and 2, 3 and 6 each toast
		// their own string. Any other type toasts this empty string.
		String str = "";
		if(1 == type){
			if(InviteRewardSettings.inviteRewardType==3){
				// The diamond slot gets GameStats.diamond plus the reward (40 + 10 saves 50), and
				// the power and gold slots are passed -1.
				MyGameInfoStorage.getInstance(getContext()).savePowerGoldDiamond(-1, -1, GameStats.diamond + InviteRewardSettings.inviteRewardNum);
				str = TimeUtils.formatString(getContext(), R.string.inviteseccess1,InviteRewardSettings.inviteRewardNum+"");
				
			}else if(InviteRewardSettings.inviteRewardType==2){
				MyGameInfoStorage.getInstance(getContext()).savePowerGoldDiamond(-1, GameStats.gold+ InviteRewardSettings.inviteRewardNum, -1);
				str = TimeUtils.formatString(getContext(), R.string.inviteseccess2,InviteRewardSettings.inviteRewardNum+"");
			}else if(InviteRewardSettings.inviteRewardType==1){
				// Power 2 plus reward 3 gives 5, which meets the threshold, so the resume time is
				// also saved as (0,0). Power 2 plus reward 2 gives 4, so only the power is saved.
				int updatePower = GameStats.power+ InviteRewardSettings.inviteRewardNum;
				if(updatePower>=5){
					 MyGameInfoStorage.getInstance(getContext()).savePowerGoldDiamond(updatePower, -1, -1);
					 MyGameInfoStorage.getInstance(getContext()).savePowerResumeTime(0,0);
				}else{
					MyGameInfoStorage.getInstance(getContext()).savePowerGoldDiamond(updatePower, -1, -1);
				}
				
				str = TimeUtils.formatString(getContext(), R.string.inviteseccess3,InviteRewardSettings.inviteRewardNum+"");
			}
		}else if(2 == type){
			str = getContext().getString(R.string.haseinviteed);
		}else if(3 == type){
			str = getContext().getString(R.string.invitefalse);
		}else if(4 == type ||
				5 == type){
			// The early return skips the toast, so these types show only the dialog.
			DialogManager.getInstance().showLoggedErrorDialog(getContext(), getContext().getString(R.string.userinfo_error));
			return;
		}else if(6 == type){
			str = getContext().getString(R.string.invite_cant_be_login_account);
		}
		Toast toast = Toast.makeText(getContext(), str, Toast.LENGTH_SHORT);
		// The toast is anchored at the top, 500 pixels down.
		toast.setGravity(Gravity.TOP, 0, 500);
		toast.show();
		
	}

}
