/*
 * Implements HomeListener for one HomePageView. It switches the page's start-game text between the
 * star and prepare images and closes the page once a follow-up dialog opens. Portrait sets the
 * drawable as the image and landscape as the background, matching how HomePageView sets the same
 * view. Any other orientation leaves the text unchanged.
 */
package com.vellania.bn.home;

import android.content.res.Configuration;
import com.vellania.battlenet.R;
import com.vellania.bn.dialog.DialogManager;
import com.vellania.bn.gameinfo.GameConfig;

class StarStateListener implements HomeListener {
    
    final HomePageView page;
    
    StarStateListener(HomePageView page) {
        this.page = page;
    }

    @Override
    public void showStarText() {
        if(GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_PORTRAIT){               
              page.startGameText.setImageResource(R.drawable.general_text_star_game);
        }else if(GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_LANDSCAPE){               
              page.startGameText.setBackgroundResource(R.drawable.general_text_star_game);
        } 
    }

    @Override
    public void showPrepareText() {
        
          if(GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_PORTRAIT){               
                page.startGameText.setImageResource(R.drawable.general_text_prepare);
          }else if(GameConfig.getInstance().screen_orientation == Configuration.ORIENTATION_LANDSCAPE){               
                page.startGameText.setBackgroundResource(R.drawable.general_text_prepare);
          }  
    }

    @Override
    public void dismissOnCheck() {
        // The page is dismissed only when the message dialog was actually shown.
        if(DialogManager.getInstance(null).showMessageDialog()) {
            page.dismiss();
        }
    }

    @Override
    public void dismissOnInvite() {
        // Opens the invite dialog with argument 1, as the page's own invite button does, and
        // closes the page only when the dialog reports it was shown.
        if(DialogManager.getInstance(null).showInviteFriendDialog(1)) {
            page.dismiss();
        }
    }

}
