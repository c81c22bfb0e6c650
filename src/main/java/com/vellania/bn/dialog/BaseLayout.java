/*
 * Base RelativeLayout for embedded panels. Clicks from views using it as listener play the
 * configured button sound and then reach onViewClick. Volume keys change the music volume and are
 * consumed.
 */
package com.vellania.bn.dialog;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.vellania.bn.gameinfo.GameConfig;
import com.vellania.bn.utils.TimeUtils;

public abstract class BaseLayout extends RelativeLayout implements OnClickListener{
	
	public Context context;
	/**
	 * Cached per instance, unlike the static one in BaseDialog. Zero means not yet read, so a zero
	 * from GameConfig is read again on every click.
	 */
	private int clickSoundRid = 0;
	
    public BaseLayout(Context context) {
		super(context);
		this.context = context;
		
	}
    
    @Override
    public void setBackgroundResource(int resid) {
    	super.setBackgroundResource(resid);
    }
    
	protected abstract void onViewClick(View v);

	@Override
	public void onClick(View v) {
    	if (clickSoundRid == 0)
			clickSoundRid = GameConfig.getInstance().btnvoice_Rid;
    	TimeUtils.playSound(context, clickSoundRid);
	    
		onViewClick(v);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE)).adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			// Returning true consumes the key, so no other handler sees the volume press.
			return true;
		} else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE)).adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
}
