/*
 * Starts each power request on its own worker thread and pairs it with a handler that reports the
 * result to the caller's callback. getTotalPower, getPower and sendPower skip a call whose key
 * matches the request still marked in flight. The matching handler clears that mark when any reply
 * arrives. deletePower has no such check and lowers the stored power before its request is sent.
 */
package com.vellania.bn.d.c.powergain;

import android.content.Context;
import android.os.Handler;

import com.vellania.bn.gameinfo.GameStats;
import com.vellania.bn.gameinfo.InviteRewardSettings;
import com.vellania.bn.gameinfo.MyGameInfoStorage;

public class PowerManager {

    public static PowerManager getInstance() {
        if (instance == null) {
            instance = new PowerManager();
        }
        return instance;
    }

    static PowerManager instance = null;

    String lastChallengeIds = "";

    public void getTotalPower(Context context, String challengeIds, TotalPowerCallback callback) {
        // challengeIds must be non-null. An equal id string is ignored until GetTotalPowerHandler
        // resets lastChallengeIds.
        if (!challengeIds.equals(lastChallengeIds)) {
            lastChallengeIds = challengeIds;
            Handler handler = new GetTotalPowerHandler(this, callback, context);
            new GetTotalPowerThread(this, context, challengeIds, handler).start();
        }
    }

    int pendingNewsId = -1;

    public void getPower(Context context, int newsId, TotalPowerCallback callback) {
        // A newsId of -1 is never requested, because -1 is the idle value that GetPowerHandler
        // restores.
        if (newsId != pendingNewsId) {
            pendingNewsId = newsId;
            Handler handler = new GetPowerHandler(this, callback, context);
            new GetPowerThread(this, context, newsId, handler).start();
        }
    }

    String sendingUserKey;

    public void sendPower(Context context, String userkey, int levelId, PowerCallback callback) {
        // userkey must be non-null. sendingUserKey starts null, so the first call always proceeds.
        if (!userkey.equals(sendingUserKey)) {
            sendingUserKey = userkey;
            Handler handler = new SendPowerHandler(this, callback, context);
            new SendPowerThread(this, context, levelId, userkey, handler).start();
        }
    }

    public void deletePower(Context context, PowerCallback callback) {
        int newPower = GameStats.power - 1;
        // at 4 power the next recovery time is scheduled as well
        if (newPower == 4) {
            MyGameInfoStorage.getInstance(context).savePowerGoldDiamond(newPower, -1, -1);
            // The current time in seconds plus maxRiseTime, cast to int. Going from 5 to 4 power
            // schedules recovery maxRiseTime seconds from now, while going from 3 to 2 saves only
            // the power.
            int time = (int) (System.currentTimeMillis() / 1000 + InviteRewardSettings.maxRiseTime);
            MyGameInfoStorage.getInstance(context).savePowerResumeTime(time, 0);
        } else {
            MyGameInfoStorage.getInstance(context).savePowerGoldDiamond(newPower, -1, -1);
        }
        Handler handler = new DeletePowerHandler(this, callback, context);
        new DeletePowerThread(this, context, handler).start();

    }
}
