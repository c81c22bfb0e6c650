/*
 * Positive-button handler of the finish-game alert: it ends the engine session, clears all dialog
 * state and the countdown, forgets the manager singleton, and for game source type 2 forwards a
 * back-key event.
 */
package com.vellania.bn.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.vellania.battlenet.BattleNetApi;
import com.vellania.battlenet.ChallengeManager;
import com.vellania.bn.gameinfo.GameConfig;
import com.vellania.battlenet.widget.number.PowerTimeManager;

class FinishGameClickListener implements DialogInterface.OnClickListener {
    final DialogManager manager;
    FinishGameClickListener(DialogManager manager) {
        this.manager = manager;
    }
    
    public void onClick(DialogInterface dialog, int which) {
		//finish engine
		BattleNetApi.BnInitEngine(null).finish();
		PowerTimeManager.getInstance().detach();
		
		dialog.dismiss();
		manager.showDialog(null);
		ChallengeManager.getInstance(DialogManager.activity).stopCountdown();
		manager.dismissAll(true);
		// Clearing the static instance makes the next getInstance build a fresh manager with empty
		// caches, even for the same activity.
		manager.instance = null;
		// do same as backkey
		if(GameConfig.getInstance().gamesourcetype != 1) {
			if(GameConfig.getInstance().gamesourcetype == 2) {
				manager.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			}
		}
    }
}
