/*
 * Shows a settings dialog with two sound switches, a version label, and buttons for feedback,
 * about, logout and return. onCreate sets the layout and background, then initLayout binds the
 * views for the orientation held in GameConfig, sizes them through ViewParamsUtils and registers
 * this object for clicks and switch changes. onViewClick tells the buttons apart by id and hands
 * each to DialogManager or BattleNetApi, while onCheckedChanged writes switch changes to
 * MyGameInfoStorage. A switch is checked when its sound is off, so the stored flag is always the
 * inverse of the switch. The return button and onComplete both leave through close.
 */
package com.vellania.bn.d.d.feedback;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.vellania.battlenet.R;
import com.vellania.battlenet.BattleNetApi;
import com.vellania.bn.dialog.BaseDialog;
import com.vellania.bn.dialog.DialogManager;
import com.vellania.bn.dialog.ViewParamsUtils;
import com.vellania.bn.gameinfo.GameConfig;
import com.vellania.bn.gameinfo.MyGameInfoStorage;
import com.vellania.bn.widget.switchbtn.SwitchButton;

public class SettingsDialog extends BaseDialog implements OnCheckedChangeListener
{
	/**
	 * Bound in initLayout for portrait and landscape only, so it stays null for any other
	 * orientation value.
	 */
	private TextView versionText;
	/**
	 * Checked means music is off: it is set from the inverse of isMusicOn, and onCheckedChanged
	 * writes the inverse back.
	 */
	SwitchButton musicSwitch;
	/**
	 * Has the same inverted meaning as musicSwitch, but is backed by the voice flag in
	 * MyGameInfoStorage.
	 */
	SwitchButton soundEffectSwitch;
    
    public SettingsDialog(Context context)
    {
        super(context, R.style.battlenet_homepage_style);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
	    // setContentView must run before applyBackground and initLayout, because both look up
	    // views by id in the content set here.
	    super.onCreate(savedInstanceState);

		setContentView(R.layout.rim_setting_layout);
        applyBackground(R.id.game_backgroud);
		initLayout();
	}
	
	/**
     * 按屏幕方向初始化设置界面的布局与控件
     */
    @SuppressWarnings("deprecation")
	private void initLayout() {
    	// Only portrait and landscape are handled. For any other value no view is bound and no
    	// listener is set.
    	if(GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_PORTRAIT)
    	{
    		ImageView bgImageView = (ImageView) findViewById(R.id.iv_content_bg_un);
        	// Builds fresh params instead of adjusting the view's own; the second size argument
        	// works out to 1280 - 488 - 238 = 554.
        	LayoutParams iv_bg_layoutParams = ViewParamsUtils.applyFrameMargins((LayoutParams) null, 800f, 1280f - 488 - 238, 0f, 0f, 0f, 0f);
        	bgImageView.setLayoutParams(iv_bg_layoutParams);

        	versionText = (TextView) findViewById(R.id.tv_version);
        	musicSwitch = (SwitchButton) findViewById(R.id.sb_music);
        	LayoutParams musicLayoutParams = (LayoutParams) musicSwitch.getLayoutParams();
        	musicLayoutParams = ViewParamsUtils.applyFrameMargins(musicLayoutParams, 147f, 60f, 0f, 0f, 0f, 0f);
        	musicSwitch.setLayoutParams(musicLayoutParams);
        	soundEffectSwitch = (SwitchButton) findViewById(R.id.sb_sound_effect);
        	LayoutParams soundEffectLayoutParams = (LayoutParams) soundEffectSwitch.getLayoutParams();
        	soundEffectLayoutParams = ViewParamsUtils.applyFrameMargins(soundEffectLayoutParams, 147f, 60f, 0f, 0f, 0f, 0f);
        	soundEffectSwitch.setLayoutParams(soundEffectLayoutParams);
        	// Inverted on purpose, so music on gives an unchecked switch. The listeners are
        	// attached only after this, so the initial setChecked does not write back to storage.
        	musicSwitch.setChecked(!MyGameInfoStorage.getInstance(context).isMusicOn());
        	soundEffectSwitch.setChecked(!MyGameInfoStorage.getInstance(context).isVoiceOn());
        	musicSwitch.setOnCheckedChangeListener(this);
        	soundEffectSwitch.setOnCheckedChangeListener(this);
        	
        	View returnButton = findViewById(R.id.btn_set_return);
        	// Every view registered with this is matched by id in onViewClick.
        	returnButton.setOnClickListener(this);
        	
        	ImageButton btn_feedback = (ImageButton) findViewById(R.id.btn_feedback);
        	LayoutParams btn_feedback_layoutParams = (LayoutParams) btn_feedback.getLayoutParams();
        	btn_feedback_layoutParams = ViewParamsUtils.applyFrameMargins(btn_feedback_layoutParams, 147f, 60f, 0f, 0f, 0f, 0f);
        	btn_feedback.setLayoutParams(btn_feedback_layoutParams);
        	btn_feedback.setOnClickListener(this);
            
            // In portrait the feedback, about and logout buttons each get a separate image label
            // sized with inset margins; landscape leaves these labels as laid out.
            ImageView feedbackText = (ImageView) findViewById(R.id.btn_feedback_text);
        	LayoutParams feedbackTextParams = (LayoutParams) feedbackText.getLayoutParams();
        	feedbackTextParams = ViewParamsUtils.applyFrameMargins(feedbackTextParams, 51f, 29f, 47f, 15f, 0f, 0f);
        	feedbackText.setLayoutParams(feedbackTextParams);
            
        	ImageButton btn_about = (ImageButton) findViewById(R.id.btn_about);
        	LayoutParams btn_about_layoutParams = (LayoutParams) btn_about.getLayoutParams();
        	btn_about_layoutParams = ViewParamsUtils.applyFrameMargins(btn_about_layoutParams, 147f, 60f, 0f, 0f, 0f, 0f);
        	btn_about.setLayoutParams(btn_about_layoutParams);
        	btn_about.setOnClickListener(this);
            
        	ImageView iv_about = (ImageView) findViewById(R.id.btn_about_text);
        	LayoutParams iv_about_lp = 
        			(LayoutParams) iv_about.getLayoutParams();
        	iv_about_lp = ViewParamsUtils.applyFrameMargins(iv_about_lp, 51f, 29f, 47f, 15f, 0f, 0f);
        	iv_about.setLayoutParams(iv_about_lp);
        	
            ImageButton btn_logout = (ImageButton) findViewById(R.id.btn_logout);
        	LayoutParams btn_logout_layoutParams = (LayoutParams) btn_logout.getLayoutParams();
        	btn_logout_layoutParams = ViewParamsUtils.applyFrameMargins(btn_logout_layoutParams, 147f, 60f, 0f, 0f, 0f, 0f);
        	btn_logout.setLayoutParams(btn_logout_layoutParams);
        	btn_logout.setOnClickListener(this);

        	ImageView iv_logout = (ImageView) findViewById(R.id.btn_layout_text);
        	LayoutParams iv_logout_lp = 
        			(LayoutParams) iv_logout.getLayoutParams();
        	iv_logout_lp = ViewParamsUtils.applyFrameMargins(iv_logout_lp, 98f, 28f, 25f, 16f, 0f, 0f);
        	iv_logout.setLayoutParams(iv_logout_lp);
        	
            // Shows the configured game version with a leading V.
            versionText.setText("V" + GameConfig.getInstance().gameverion); 
    	}
    	else if(GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_LANDSCAPE)
    	{
    		// Landscape leaves the background and switches at their layout sizes and only resizes
    		// the three action buttons.
    		versionText = (TextView) findViewById(R.id.tv_version);
        	musicSwitch = (SwitchButton) findViewById(R.id.sb_music);
        	soundEffectSwitch = (SwitchButton) findViewById(R.id.sb_sound_effect);
        	musicSwitch.setChecked(!MyGameInfoStorage.getInstance(context).isMusicOn());
        	soundEffectSwitch.setChecked(!MyGameInfoStorage.getInstance(context).isVoiceOn());
        	musicSwitch.setOnCheckedChangeListener(this);
        	soundEffectSwitch.setOnCheckedChangeListener(this);
        	
        	View returnButton = findViewById(R.id.btn_set_return);
        	returnButton.setOnClickListener(this);
        	
        	ImageButton btn_feedback = (ImageButton) findViewById(R.id.btn_feedback);
        	LayoutParams btn_feedback_layoutParams = (LayoutParams) btn_feedback.getLayoutParams();
        	// Feedback and about get the same first two size arguments but different margins,
        	// while logout below gets a wider 170 by 68 pair.
        	btn_feedback_layoutParams = ViewParamsUtils.applyFrameMargins(btn_feedback_layoutParams, 102f, 102f, 30f, 8f, 20f, 30f);
        	btn_feedback.setLayoutParams(btn_feedback_layoutParams);
        	btn_feedback.setOnClickListener(this);
        	
        	ImageButton btn_about = (ImageButton) findViewById(R.id.btn_about);
        	LayoutParams btn_about_layoutParams = (LayoutParams) btn_about.getLayoutParams();
        	btn_about_layoutParams = ViewParamsUtils.applyFrameMargins(btn_about_layoutParams, 102f, 102f, 20f, 8f, 50f, 30f);
        	btn_about.setLayoutParams(btn_about_layoutParams);
        	btn_about.setOnClickListener(this);
        	
        	ImageButton btn_logout = (ImageButton) findViewById(R.id.btn_logout);
        	LayoutParams btn_logout_layoutParams = (LayoutParams) btn_logout.getLayoutParams();
        	btn_logout_layoutParams = ViewParamsUtils.applyFrameMargins(btn_logout_layoutParams, 170f, 68f, 0f, 0f, 0f, 0f);
        	btn_logout.setLayoutParams(btn_logout_layoutParams);
        	btn_logout.setOnClickListener(this);
        	
            versionText.setText("V" + GameConfig.getInstance().gameverion); 
    	}
    }

    @Override
    public void onViewClick(View v)
    {
        // Each branch matches one id registered in initLayout; a click on any other id does
        // nothing.
        if(v.getId() == R.id.btn_set_return)
        {
            close();
        }
        else if(v.getId() == R.id.btn_feedback)
        {
        	// Feedback and about do not call close here, so this dialog is not dismissed by these
        	// branches; only the return branch closes it.
        	DialogManager.getInstance(null).showFeedbackDialog();
        }
        else if(v.getId() == R.id.btn_about)
        {
        	DialogManager.getInstance(null).showAboutDialog();
        }
        else if(v.getId() == R.id.btn_logout)
        {
            // Logout calls BattleNetApi directly, without close and without showing the home page.
            BattleNetApi.BnInitEngine(null).logOut();
        }
    }

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The switch reports its new state, and storage gets the inverse, so checking the music
		// switch turns music off.
		if(buttonView.getId() == R.id.sb_music)
		{
			musicSwitch.setChecked(isChecked);
			MyGameInfoStorage.getInstance(context).setMusicOn(!isChecked);
		}
		else if(buttonView.getId() == R.id.sb_sound_effect)
		{
			soundEffectSwitch.setChecked(isChecked);
			MyGameInfoStorage.getInstance(context).setVoiceOn(!isChecked);
		}
	}

    /**
     * Left empty because switch changes are already stored as they happen, leaving nothing to save
     * on close.
     */
    @Override
    public void onDialogClosed(DialogInterface dialog) {
    }
    
    @Override
    protected boolean onComplete()
    {
        close();
        return true;
    }
    
    /**
     * Shows the home page before dismissing, so every exit from settings leads back to it.
     */
    protected void close()
    {
        DialogManager.getInstance(null).showHomePage();
        dismiss();
    }
}
