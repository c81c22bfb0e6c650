/*
 * Receives the outcome of fetchOtherGames: the parsed game list, a failure, or no network.
 */
package com.vellania.bn.d.d.feedback;

import com.vellania.bn.d.d.otherplayer.UserStrings;

public interface OtherGamesCallback {
    public void onGamesLoaded(UserStrings[] games);

    public void onError();

    public void onNoNetwork();
}
