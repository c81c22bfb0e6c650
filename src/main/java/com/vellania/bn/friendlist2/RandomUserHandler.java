/*
 * Delivers the worker thread's result codes to a RandomUserListener on this handler's thread, then
 * lets the loader accept new requests. Code 1 carries the player array, 2 carries a JSON object
 * whose url is opened, 4 and 5 show error dialogs, 0 means empty and -1 means no network.
 */
package com.vellania.bn.friendlist2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.vellania.battlenet.R;
import com.vellania.bn.dialog.flow.DialogManager;
import com.vellania.bn.friendlist.FriendListData;
import com.vellania.bn.utils.NetworkUtils;

import org.json.JSONObject;

class RandomUserHandler extends Handler {

    final RandomUserLoader loader;

    private final RandomUserListener listener;
    private final Context context;

    RandomUserHandler(RandomUserLoader loader, RandomUserListener listener, Context context) {
        this.loader = loader;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        // With no listener, no callback or dialog runs, but canRequest is still reset below.
        if(listener != null) {
            if(msg.what == 1) {

                FriendListData[] friends = (FriendListData[])msg.obj;
                listener.onLoaded(friends);

            }else if(msg.what == 2){
                String url = NetworkUtils.getString((JSONObject)(msg.obj), "url");
                DialogManager.getInstance().openUrl(context, url);
                listener.onEmpty();
            }
            else if(msg.what == 4){
                DialogManager.getInstance().showLoggedErrorDialog(context, context.getString(R.string.userinfo_error));
                listener.onEmpty();
            }else if(msg.what == 5){
                DialogManager.getInstance().showLoggedErrorDialog(context, context.getString(R.string.login_already));
                listener.onEmpty();
            }
            else{
            	// Codes 2, 4 and 5 also end in onEmpty, so in each case the list view hides its
            	// loading indicator and schedules its ready message.
            	if(msg.what == 0) {
                    listener.onEmpty();
                } else if(msg.what == -1) {
                    // network is unreachable
                    listener.onOffline();
                } else{
                    super.handleMessage(msg);
                }
            }
        }
        // This is reset after every message, whatever its code, so each finished request allows
        // the next one. Without it the loader would refuse all later requests.
        loader.canRequest = true;
    }
}
