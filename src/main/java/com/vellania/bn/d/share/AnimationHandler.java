/*
 * Handles show and hide messages for the owning FinishDialog on the thread whose Looper this
 * handler is bound to. A show message makes topScoreBack visible and starts the finish animation.
 * A hide message clears that animation and removes the view from layout. Either case does nothing
 * while topScoreBack is null.
 */
package com.vellania.bn.d.share;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.vellania.battlenet.R;

class AnimationHandler extends Handler {
    final FinishDialog owner;

	AnimationHandler(FinishDialog owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == this.owner.MSG_SHOW) {
            if (this.owner.topScoreBack != null) {
            	this.owner.topScoreBack.setVisibility(View.VISIBLE);
                // The animation is loaded once and kept on the owner, so later show messages reuse
                // the same Animation object.
                if (this.owner.finishAnimation == null) {
                	this.owner.finishAnimation = AnimationUtils.loadAnimation(this.owner.context, R.anim.finish_animation);
                }
                this.owner.topScoreBack.startAnimation(this.owner.finishAnimation);
            }
        } else if (msg.what == this.owner.MSG_HIDE && this.owner.topScoreBack != null) {
        	this.owner.topScoreBack.clearAnimation();
        	this.owner.topScoreBack.setVisibility(View.GONE);
        }
    }
}
