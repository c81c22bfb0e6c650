/*
 * Callback for the game-record upload started by uploadRecords. On success it reads gameid and
 * gold and passes them to onGoldUpdated, except when loginFrom is 4 or 5. Failure and no-network
 * both show the network error dialog.
 */
package com.vellania.battlenet;

import com.vellania.battlenet.account.AccountInfo;
import com.vellania.bn.dialog.flow.DialogManager;

import org.json.JSONException;
import org.json.JSONObject;

class UploadCallback implements DataCallback {

	final ChallengeManager owner;

	UploadCallback(ChallengeManager manager) {
		super();
		owner = manager;
	}

	@Override
	public void onSuccess(Object data) {

		if (AccountInfo.loginFrom == 4 || AccountInfo.loginFrom == 5) {
			return;
		}

		JSONObject json = (JSONObject) data;
		try {
			// getInt throws JSONException for a missing key; the catch then skips onGoldUpdated,
			// so neither settlement nor the gold save happens.
			int gameId = json.getInt("gameid");

			int gold = json.getInt("gold");

			owner.onGoldUpdated(gameId, gold);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure() {
		DialogManager.getInstance().showNetworkErrorDialog(owner.activity);
	}

	@Override
	public void onComplete() {
		DialogManager.getInstance().showNetworkErrorDialog(owner.activity);
	}
}
