/*
 * Keeps one manager per Activity that builds each screen on first use, caches one instance per
 * type, and tracks the visible screen in currentDialog, whose parent links form a back chain. The
 * show methods route screens through showDialog, which dismisses the previous screen, links it as
 * parent and drops cached screens outside the new pair. showPrevious walks the chain back, while
 * dismissAll and the pause and resume hooks hide everything. A delayed message 3 re-shows the
 * current screen.
 */
package com.vellania.bn.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.vellania.battlenet.R;
import com.vellania.battlenet.ChallengeManager;
import com.vellania.battlenet.account.AccountInfo;
import com.vellania.bn.cache.model.CacheRecord;
import com.vellania.bn.home.HomePageView;
import com.vellania.bn.message.MessageDialog;
import com.vellania.bn.message.NewsDao;
import com.vellania.bn.d.d.otherplayer.UserInfoDialog;
import com.vellania.bn.d.d.nearby.NearbyActivity;
import com.vellania.bn.d.d.shop.ShopDialog;
import com.vellania.battlenet.invite.InviteFriendDialog;
import com.vellania.bn.d.d.gamelist.GameListActivity;
import com.vellania.bn.login.LoginDialog;
import com.vellania.bn.d.d.feedback.SettingsDialog;
import com.vellania.bn.d.d.feedback.AboutDialog;
import com.vellania.bn.d.d.feedback.FeedbackDialog;
import com.vellania.bn.d.share.ShareDialog;
import com.vellania.bn.d.share.FinishDialog;

import java.util.List;

public class DialogManager{
    private final int RETRY_LIMIT = 3;
    /**
     * Static and shared by every manager: each constructor overwrites it, and getInstance compares
     * callers against it.
     */
    static Activity activity = null;
    /**
     * A plain AlertDialog outside the parent chain; neither clearDialogs nor clearStaleDialogs
     * drops it, so it is built once per manager.
     */
    private Dialog finishDialog = null;
    /**
     * One cached screen per type; nulling these fields only drops the cache and does not dismiss
     * the dialog.
     */
    private UserInfoDialog userInfoDialog = null; 
	private HomePageView homePage = null;
	private LoginDialog loginDialog = null;
	private MessageDialog messageDialog = null;
	private InviteFriendDialog inviteFriendDialog = null;
	private NearbyActivity nearbyDialog = null;
	private SettingsDialog settingsDialog = null;
	private GameListActivity gameListDialog = null;
	private AboutDialog aboutDialog = null; 
	private FeedbackDialog feedbackDialog = null;
	private FinishDialog resultDialog = null;
	private ShareDialog shareDialog = null;
	private ShopDialog heartShop = null;
    private ShopDialog goldShop = null;
    private ShopDialog diamondShop = null;
	// current dialog on the screen
	BaseDialog currentDialog = null;
    
    public DialogManager(Activity parent){
        this.activity = parent;
        
       
    }
    
    static DialogManager instance = null;
    /**
     * The no-argument Handler constructor binds to the creating thread's Looper, so delayed
     * messages run on that thread.
     */
    private Handler handler = new DialogHandler(this);
    /**
     * Rebuilds only when no manager exists or when a non-null parent differs from the stored
     * activity, and a rebuilt manager starts with empty caches. A null parent never forces a
     * rebuild.
     */
    public static DialogManager getInstance(Activity parent) {
        if (instance == null) {
            instance = new DialogManager(parent);
            return instance;
        } 
        // Must reset!
        if (parent != null && DialogManager.activity != parent) {
        	instance = new DialogManager(parent);
        	return instance;
        }
        return instance;
    }

	/**
	 * Steps back one level by dismissing the current dialog and showing its parent. With no
	 * current dialog or no parent, it falls back to the home page.
	 */
	public void showPrevious() {
		// Example: home, then settings, then about. One call dismisses about and shows settings,
		// and a second call shows home. Caches are not pruned here.
		if (currentDialog != null && currentDialog.getParentDialog() != null) {
			if (currentDialog!=null && currentDialog.isShowing()) {
				currentDialog.dismiss();
			}
			currentDialog = currentDialog.getParentDialog();
			currentDialog.show();
		} else {
			showHomePage();
		}
		
	}
	
	
	public void showDialog(BaseDialog dialog) {
		showDialog(dialog, true);
	}
	/**
	 * A null dialog ends the chain and empties every cache; otherwise the visible current dialog
	 * is dismissed first, so only one chained screen stays up.
	 */
	public void showDialog(BaseDialog dialog, boolean clearOthers) {
		if (dialog != null) {
			if (currentDialog!=null && currentDialog.isShowing()) {
				currentDialog.dismiss();
			}
			// Linking before reassigning makes the outgoing dialog the parent; with no current
			// dialog, the new one becomes a parentless root.
			dialog.setParentDialog(currentDialog);
			currentDialog = dialog;
			currentDialog.show();
			if (clearOthers) {
				// Example: opening about from settings keeps aboutDialog and settingsDialog and
				// nulls the rest, including homePage. Any dialog still linked as a parent stays
				// reachable for showPrevious.
				this.clearStaleDialogs(currentDialog, currentDialog.getParentDialog());
			}
		} else {
			currentDialog = null;
			clearDialogs();
		}
	}
	
	private void clearDialogs() {
		this.userInfoDialog = null;
		this.homePage = null;
		this.loginDialog = null;
		this.messageDialog = null;
		this.inviteFriendDialog = null;
		this.nearbyDialog = null;
		this.settingsDialog = null;
		this.gameListDialog = null;
		this.aboutDialog = null;
		this.feedbackDialog = null;
		this.resultDialog = null;
		this.shareDialog = null;
		this.heartShop = null;
		this.goldShop = null;
		this.diamondShop = null;
	}
	
	
	// drops every cached dialog that is neither the shown one nor its parent
	private void clearStaleDialogs(Dialog dialog, Dialog parent) {
		// instanceof is false for null, so with a parentless dialog only the shown type survives.
		if (!(dialog instanceof UserInfoDialog) && !(parent instanceof UserInfoDialog)) {
			userInfoDialog = null;
		}
		if (!(dialog instanceof HomePageView) && !(parent instanceof HomePageView)) {
			homePage = null;
		}
		if (!(dialog instanceof LoginDialog) && !(parent instanceof LoginDialog)) {
			loginDialog = null;
		}
		if (!(dialog instanceof MessageDialog) && !(parent instanceof MessageDialog)) {
			messageDialog = null;
		}
		if (!(dialog instanceof InviteFriendDialog) && !(parent instanceof InviteFriendDialog)) {
			inviteFriendDialog = null;
		}
		if (!(dialog instanceof NearbyActivity) && !(parent instanceof NearbyActivity)) {
			nearbyDialog = null;
		}
		if (!(dialog instanceof SettingsDialog) && !(parent instanceof SettingsDialog)) {
			settingsDialog = null;
		}
		if (!(dialog instanceof GameListActivity) && !(parent instanceof GameListActivity)) {
			gameListDialog = null;
		}
		if (!(dialog instanceof AboutDialog) && !(parent instanceof AboutDialog)) {
			aboutDialog = null;
		}
		if (!(dialog instanceof FeedbackDialog) && !(parent instanceof FeedbackDialog)) {
			feedbackDialog = null;
		}
		if (!(dialog instanceof FinishDialog) && !(parent instanceof FinishDialog)) {
			resultDialog = null;
		}
		if (!(dialog instanceof ShareDialog) && !(parent instanceof ShareDialog)) {
			shareDialog = null;
		}
		// The three shops share one check, so while any ShopDialog is shown or is the parent, all
		// three shop caches are kept.
		if (!(dialog instanceof ShopDialog) && !(parent instanceof ShopDialog)) {
			heartShop = null;
			goldShop = null;
			diamondShop = null;
		}
	}

	/**
	 * The dialog is shown and pushed only when it is not already visible, so a repeat call changes
	 * neither the chain nor the caches; the later show methods follow this pattern.
	 */
	public void showLoginDialog() {
		if (loginDialog == null) {
			loginDialog = new LoginDialog(activity);
		}
		if (! loginDialog.isShowing()){
			loginDialog.show();
			showDialog(loginDialog);
		}
	}
	
	/** Back on the login page: closes it and any web login, and resets the chain. */
	public void onLoginDialogBack() {
		dismissAll(true);
	}

	public void showHomePage() {
		if (homePage == null) {
			// The home page has no isShowing guard, so every call pushes it onto the chain again.
			homePage = new HomePageView(activity);		}
		homePage.show();
		showDialog(homePage);
	}
	
    
	public boolean showMessageDialog() {
		
		// For login sources 4 and 5, it only shows a string resource through the flow
		// DialogManager and returns false, without marking news read or opening the screen.
		if(AccountInfo.loginFrom == 4 || AccountInfo.loginFrom == 5) {
			com.vellania.bn.dialog.flow.DialogManager.getInstance().showMessageDialog(activity, R.string.visitor_mode_lookinfo);
			return false;
		}	
		NewsDao.getInstance(activity).markAllRead(1);
		if (messageDialog == null) {
			messageDialog = new MessageDialog(activity);
		}
		if (! messageDialog.isShowing()) {
			messageDialog.show();
			showDialog(messageDialog);
		}
		return true;
	}
	
	public boolean showInviteFriendDialog(int rank_number) {
		
		if(inviteFriendDialog == null) {			
			inviteFriendDialog = new InviteFriendDialog(activity);
		}
		
		if (! inviteFriendDialog.isShowing()) {
			inviteFriendDialog.show();
			showDialog(inviteFriendDialog);
		}
		
		return true;
	}
	   
	public boolean showNearbyDialog() {
		
		if(nearbyDialog == null) {
			nearbyDialog = new NearbyActivity(activity);
		}
		if (! nearbyDialog.isShowing()) {
			nearbyDialog.show();
			showDialog(nearbyDialog);
		}
		// Reloads with argument 0 on every call, even when the screen was already visible.
		nearbyDialog.loadNearby(0);
		return true;
	}
	
	public void showSettingsDialog() {

		if (settingsDialog == null) {
			settingsDialog = new SettingsDialog(activity);
		} 
		if (! settingsDialog.isShowing()) {
			settingsDialog.show();
			showDialog(settingsDialog);
		}
		
	}
	
	public void showGameListDialog() {

		if(gameListDialog == null) {
			gameListDialog = new GameListActivity(activity);
		}
		
		if (! gameListDialog.isShowing()) {
			gameListDialog.show();
			showDialog(gameListDialog);
		}
	}
	
	/**
	 * Types 1, 2 and 3 open the heart, gold and diamond shops; any other type does nothing.
	 */
	public void showPanel (int type, boolean fromBuy) {
		if (type == 1) {
			showHeartShop(fromBuy);
		} else if (type == 2) {
			showGoldShop(fromBuy);
		} else if (type == 3){
			showDiamondShop(fromBuy);
		}
	}
	
	
	public void showAboutDialog() {
		if (aboutDialog == null) {
			aboutDialog = new AboutDialog(activity);
		}
		if (! aboutDialog.isShowing()) {
			aboutDialog.show();
			showDialog(aboutDialog);
		}
	}

	  
	public void showFeedbackDialog(){
		if (feedbackDialog == null) {
			feedbackDialog = new FeedbackDialog(activity);
		}
		if (! feedbackDialog.isShowing()) {
			feedbackDialog.show();
			showDialog(feedbackDialog);
		}
		
	}
	
	/**
	 * Re-shows the last result screen; if none was built or the caches were cleared, it returns
	 * without doing anything.
	 */
	public void showResultDialog() {
		if(resultDialog == null) {
			return;
		}
		
		resultDialog.show();
		showDialog(resultDialog);
	}

	public void showResultDialog(int win, String opname, String opthead, int endtime, List list){
		if(resultDialog == null) {
			resultDialog = new FinishDialog(activity);
		}
		// A result dialog already showing keeps its place in the chain; it would become its own
		// parent.
		if (! resultDialog.isShowing()) {
			resultDialog.show();
			showDialog(resultDialog);
		}
		// The content is set on every call, and show() then runs again so the new result appears
		// even when the dialog was already up.
		resultDialog.showResult(win, opname, opthead, endtime, list);
		resultDialog.show();
	}
	public void showShareDialog(Bitmap bmp, int score) {
		if (shareDialog == null) {
			shareDialog = new ShareDialog(activity);
		}
		if (! shareDialog.isShowing()) {
			shareDialog.show();
			// clearOthers is false, so opening share keeps every cached screen, not only its
			// parent.
			showDialog(shareDialog, false);
		}
		shareDialog.setShareContent(bmp, score);
	}
	
	public void showUserInfoDialog(CacheRecord rec) {
		if (userInfoDialog == null) {
			userInfoDialog = new UserInfoDialog(activity);
		}
		
		if (! userInfoDialog.isShowing()){
			userInfoDialog.show();
			showDialog(userInfoDialog);
		} 
		userInfoDialog.setUser(rec);
	}
	
	
	private void showHeartShop(boolean fromBuy) {
		if (heartShop == null) {
			heartShop = new ShopDialog(activity, 0);
		}
		// Type and fromBuy are reapplied on every call, so a shop that is already showing still
		// picks up the new fromBuy.
		heartShop.setType(0);
		heartShop.setFromBuy(fromBuy);
		if (! heartShop.isShowing()) {
			heartShop.show();
			showDialog(heartShop);
		}
	}
	
	private void showGoldShop(boolean fromBuy) {
		if (goldShop == null) {
			goldShop = new ShopDialog(activity, 1);
		}
		goldShop.setType(1);
		goldShop.setFromBuy(fromBuy);
		if (! goldShop.isShowing()) {
			goldShop.show();
			showDialog(goldShop);
		}
	}
	
	private void showDiamondShop(boolean fromBuy) {
		if (diamondShop == null) {
			diamondShop = new ShopDialog(activity, 2);
		}
		diamondShop.setFromBuy(fromBuy);
		diamondShop.setType(2);
		if (! diamondShop.isShowing()) {
			diamondShop.show();
			showDialog(diamondShop);
		}
	}
	

	public void showFinishGameDialog() {
		
		if (finishDialog == null) {
		    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage(activity.getString(R.string.finishgame));
			builder.setTitle(null);
			builder.setPositiveButton(activity.getString(R.string.confirm), 
			        new FinishGameClickListener(this));
			builder.setNegativeButton(activity.getString(R.string.cancel), 
			        new CancelClickListener(this));
			finishDialog = builder.create();
			Window window = finishDialog.getWindow();
			window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		if (finishDialog != null && ! finishDialog.isShowing()) {
			finishDialog.show();
		}
	}
	
	/**
	 * Hides everything but keeps currentDialog, so message 3 can re-show it 300 ms later while the
	 * challenge countdown runs.
	 */
	public void onResumeGame() {

		dismissAll(false);
		
		// re-show the current dialog shortly after resuming
        if (ChallengeManager.getInstance(null).countdownRunning) {
            handler.sendEmptyMessageDelayed(3, 300);
        }
	}

	public void onPauseGame() {
		com.vellania.bn.dialog.flow.DialogManager.getInstance().reset();
		dismissAll(false);
	}

	public void onStartGame() {
		if(ChallengeManager.getInstance(null).rankChanged) {
			// The flag is cleared before posting, so one rank change triggers one delayed re-show.
			ChallengeManager.getInstance(null).rankChanged = false;
			handler.sendEmptyMessageDelayed(3, 300);
		}
	}
	
	
	/**
	 * Always dismisses the finish alert, the current dialog and the web dialog manager; only
	 * all=true also ends the chain and empties the caches.
	 */
	public void dismissAll(boolean all) {
		if (finishDialog != null && finishDialog.isShowing()) {
			finishDialog.dismiss();
		}
		if(currentDialog != null && currentDialog.isShowing()){
		    currentDialog.dismiss();
		}
		if (all) {
			showDialog(null);
		}
		com.vellania.bn.webdialog.DialogManager.getInstance().dismiss();
		
	}
    

	

}
