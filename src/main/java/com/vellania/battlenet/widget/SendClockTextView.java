/*
 * A TextView that counts down to a mark time given in epoch seconds and shows the time left as
 * HH:MM:SS. restartTimer registers a ClockViewTicker with the shared ListenerRegistry and sets
 * updateview. Each registry change then calls updateText, which redraws the time left. Once time
 * runs out, updateText reports limitover and unregisters. A SendClockListner must be set through
 * onSendClockListner before restartTimer or any tick, because both call it without a null check.
 * position is only handed back to that listener.
 */
package com.vellania.battlenet.widget;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import com.vellania.battlenet.ChangeListener;
import com.vellania.battlenet.ListenerRegistry;
import com.vellania.bn.utils.Logger;

public class SendClockTextView extends TextView {

	public interface SendClockListner {
		
		public void onStartTimerNotice(int position,final int markTime);
		public void limitover(int position);
	}

	private final String TAG = "SendClockTextView";
	/**
	 * -1 means no timer has been started, so updateText does nothing until restartTimer stores a
	 * future mark.
	 */
	private int markTime = -1;
	private int position;
	SendClockListner mClockListner;
	boolean updateview = false;

	ChangeListener mMainClockListner = new ClockViewTicker(this);

	public SendClockTextView(Context context) {
		super(context);
	}

	public SendClockTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	protected void updateText() {
		
		if (markTime >= 0 ) {
			// Truncated to whole epoch seconds, so mark values must use the same scale.
			int current = (int) (System.currentTimeMillis() / 1000);
			int timeLeft = markTime - current;

			// Ticks stop after this branch: clearing updateview makes the ticker skip this view,
			// and removing the listener stops notifications.
			if (timeLeft <=0) {
				mClockListner.limitover(position);
				updateview = false;
				ListenerRegistry listenerRegistry = ListenerRegistry.getInstance();
				listenerRegistry.removeListener(mMainClockListner);
			} else if (timeLeft > 0) {
				setText(dealTime(timeLeft));
				invalidate();
			}
		}
	}

	/**
	 * Starts ticking and returns true only when mark is strictly later than now. Otherwise it
	 * stops any ticking, reports limitover at once and returns false. For example, a mark 1000 s
	 * ahead returns true, and the next tick shows 00:16:40.
	 */
	public boolean restartTimer(int newPosition, int mark) {
		position = newPosition;
		if(mark > System.currentTimeMillis()/1000){
			Logger.log(TAG,"SendClockTextView.restartTimer + aClockListner+position2:" + newPosition);
			ListenerRegistry listenerRegistry = ListenerRegistry.getInstance();
			listenerRegistry.addListener(mMainClockListner);
			updateview = true;
			markTime = mark;
			mClockListner.onStartTimerNotice(position, markTime);
			return true;
		}else{
			ListenerRegistry listenerRegistry = ListenerRegistry.getInstance();
			listenerRegistry.removeListener(mMainClockListner);
			mClockListner.limitover(position);
			updateview = false;
			return false;
		}
		
		
	}

    private Spanned dealTime(long seconds) {
        StringBuffer clockTime = new StringBuffer();

        // Whole days are dropped, so hours wrap below 24. For example, 90061 s leaves 3661 s,
        // which gives h=1, m=1, s=1 and the text 01:01:01.
        long secondsOfDay = seconds % (24 * 60 * 60);
        long h = secondsOfDay / (60 * 60);
        long m = (secondsOfDay % (60 * 60)) / 60;
        long s = ((secondsOfDay % (60 * 60)) % 60);
        
        String hstr = timeStrFormat(String.valueOf(h));
        String mstr = timeStrFormat(String.valueOf(m));
        String sstr = timeStrFormat(String.valueOf(s));
        clockTime.append(hstr).append(":").append(mstr).append(":").append(sstr);
        return Html.fromHtml(clockTime.toString());
    }

    /**
     * Pads a one-character string with a leading zero. Longer strings pass through unchanged, so
     * "7" becomes "07" and "23" stays "23".
     */
    private String timeStrFormat(String str) {
        switch (str.length()) {
            case 1:
                str = "0" + str;
                break;
            default:
                break;
        }
        return str;
    }

	public void onSendClockListner(SendClockListner listener) {
		mClockListner = listener;
	}

}
