/*
 * Holds the state of one challenge round in a single shared instance: the selected friend keys,
 * one JSON object per opponent for the game, and the score records shown afterwards. Picked keys
 * go out through sendChallenges, and each reply returns through ChallengeResultCallback into
 * addScoreRecord. When the last reply is in, the batch is handed to the game and power is
 * deducted. finishChallenge merges the player's score, sorts and shows the results, then uploads
 * them; UploadCallback feeds onGoldUpdated, which settles currentFriend. A Timer and TimerHandler
 * drive the periodic status fetch, and a rank-change flag is kept in SharedPreferences.
 */
package com.vellania.battlenet;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.vellania.battlenet.account.AccountInfo;
import com.vellania.bn.cache.model.ExtendedCacheRecord;
import com.vellania.bn.gameinfo.GameConfig;
import com.vellania.bn.gameinfo.GameStats;
import com.vellania.bn.gameinfo.MyGameInfoStorage;
import com.vellania.bn.dialog.flow.DialogManager;
import com.vellania.bn.message.BattleResult;
import com.vellania.bn.message.NewsController;
import com.vellania.bn.message.NewsDao;
import com.vellania.bn.d.c.powergain.PowerManager;
import com.vellania.bn.utils.Logger;
import com.vellania.bn.utils.NetworkUtils;
import com.vellania.bn.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChallengeManager {

	static ChallengeManager instance = null;

	/**
	 * Seconds left before the next status fetch. CountdownTask restarts it from MAX_COUNTDOWN.
	 */
	int countdown = 10;

	/**
	 * Value the countdown restarts from, in seconds.
	 */
	final int MAX_COUNTDOWN = 90;

	private final int STATE_IDLE = 0;
	private final int STATE_ACTIVE = 1;
	private final int STATE_FINISHED = 6;
	public Activity activity;

	/**
	 * Handler's no-argument constructor binds to the Looper of the constructing thread, so the
	 * first getInstance call must run on a thread that has one, such as the main thread.
	 */
	Handler handler = new TimerHandler(this);
	private Timer countdownTimer;

	private SharedPreferences preferences = null;

	/**
	 * CountdownTask counts down only while this is true; ChallengeResultCallback sets it back to
	 * true after a failed request.
	 */
	public boolean countdownRunning = true;
	public boolean rankChanged;
	List challengeFriends = new ArrayList(); // selected userKey list
	/**
	 * JSON objects with userkey, username, headurl, gamescore and gamedata, one per answered
	 * request, passed to the game by sendData2Game.
	 */
	List userDataList = new ArrayList();
	List scoreList = new ArrayList();
	/**
	 * The news entry being answered; while null, onGoldUpdated skips settlement and uploadRecords
	 * sends status 0 and mid 0.
	 */
	private BattleResult currentFriend = null;

	/**
	 * The instance is built once with the first activity passed in; later arguments are ignored.
	 */
	public static ChallengeManager getInstance(Activity activity) {
		if (instance == null) {
			instance = new ChallengeManager(activity);
		}
		return instance;
	}

	/**
	 * Opens the preferences lazily; only a stored 1 counts as changed, and a missing key reads as
	 * 0.
	 */
	public boolean isRankChanged(Context context) {
		if (preferences == null) {
			preferences = context.getSharedPreferences("battlenet_share",
					Context.MODE_PRIVATE);
		}
		if (preferences.getInt("rank_change", 0) == 1) {
			return true;
		}
		return false;
	}

	public void setRankChanged(Context context, boolean rankChanged) {
		if (preferences == null) {
			preferences = context.getSharedPreferences("battlenet_share",
					Context.MODE_PRIVATE);
		}

		if (rankChanged) {
			// commit writes synchronously, so a following isRankChanged sees the new value.
			preferences.edit().putInt("rank_change", 1).commit();
		} else {
			preferences.edit().putInt("rank_change", 0).commit();
		}
	}

	ChallengeManager(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Returns false only when adding a new key to a full list; for example, with
	 * challenge_friend_num 3 and three keys selected, a fourth key is refused, while removing a
	 * selected key always succeeds.
	 */
	public boolean toggleChallengeFriend(String userKey) {
		if (challengeFriends.contains(userKey)) {
			challengeFriends.remove(userKey);
			return true;
		} else {
			if (challengeFriends.size() < GameConfig.getInstance().challenge_friend_num) {
				challengeFriends.add(userKey);
				return true;
			} else {
				return false;
			}
		}
	}

	public void setCurrentFriend(BattleResult entity) {
		this.currentFriend = entity;
		// Toggles rather than adds, so if opponentKey is already selected it is removed.
		toggleChallengeFriend(entity.opponentKey);
	}

	public void reset() {
		this.currentFriend = null;
		scoreList.clear();
		userDataList.clear();
		challengeFriends.clear();
	}

	/**
	 * 发起进攻PK时调用
	 */
	public void startChallenge() {
		int power = GameStats.power;
		if (NetworkUtils.isNetworkAvailable(activity)) {
			if (power > 0) {
				// Both lists are cleared first, so the game receives an empty opponent list here.
				userDataList.clear();
				scoreList.clear();
				BattleNetApi.BnInitEngine(null).sendData2Game(userDataList);
				PowerManager.getInstance().deletePower(activity,
						new GameCallbackAdapter(this));
			} else { // no power, 
				DialogManager.getInstance().showNoPowerDialog(activity);
				if (userDataList != null) {
					userDataList.clear();
				}
			}
		} else {
			DialogManager.getInstance().showNetworkErrorDialog(activity);
		}
	}

	/**
	 * 发起对单个好友的进攻PK
	 * @param userKey
	 */
	private void sendChallengeTo(String userKey) {
		NetworkClient.getInstance().requestInfo(activity, userKey,
				GameStats.baseValue, new ChallengeResultCallback(this));
	}

	public void sendChallenges() {
		Iterator iterator = challengeFriends.iterator();
		while (iterator.hasNext()) {
			// Each selected key gets its own request; replies can arrive in any order and each one
			// calls addScoreRecord.
			sendChallengeTo((String) iterator.next());
		}
	}

	public void addScoreRecord(int levelId, String userKey, String userName,
			String headUrl, String data, String moneyNum, String score,
			String record) {
		ExtendedCacheRecord entity = new ExtendedCacheRecord();
		entity.userKey = userKey;
		entity.name = userName;
		entity.avatarUrl = headUrl;
		// Integer.parseInt throws NumberFormatException on a non-numeric score, which ends this
		// call before anything is added to userDataList.
		entity.score = Integer.parseInt(score);
		// count holds the level id, which uploadRecords later sends as odid.
		entity.count = levelId;
		if (!scoreList.contains(entity)) {
			scoreList.add(entity);
		}
		JSONObject json = new JSONObject();
		try {
			json.put("userkey", userKey);
			json.put("username", userName);
			json.put("headurl", headUrl);
			json.put("gamescore", score);
			json.put("gamedata", record);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		userDataList.add(json);
		// The batch is complete when there is one JSON object per selected friend; with three
		// friends, the third reply triggers the hand-off.
		if (userDataList.size() == challengeFriends.size()) {
			if (NetworkUtils.isNetworkAvailable(activity)) {
				int power = GameStats.power;
				if (power > 0) {
					TimeUtils.hideLoading();
					BattleNetApi.BnInitEngine(null).sendData2Game(userDataList);
					PowerManager.getInstance().deletePower(activity,
							new EmptyChallengeListener(this));
				} else { // no power,
					DialogManager.getInstance().showNoPowerDialog(activity);
					// Clearing on the failure paths lets the next round start counting from zero.
					userDataList.clear();
				}
			} else {
				userDataList.clear();
				DialogManager.getInstance().showNetworkErrorDialog(activity);
			}
		}
	}

	public void submitScores() {
		if (userDataList.size() > 0) {
			BattleNetApi.BnInitEngine(null).sendData2Game(userDataList);
		} else {
			// With nothing collected, both lists are reset and an empty list is still sent to the
			// game.
			userDataList.clear();
			scoreList.clear();
			BattleNetApi.BnInitEngine(null).sendData2Game(userDataList);
		}
	}

	/**
	 * Adds the player's own record, with the score also as its rank, to the opponents, sorts highest
	 * score first, shows the result and uploads.
	 */
	public void finishChallenge(int score, String record, int gold,
			String onlyId, String gameData) {
		ExtendedCacheRecord scoreResult = new ExtendedCacheRecord();
		scoreResult.userKey = AccountInfo.userKey;
		scoreResult.name = AccountInfo.userName;
		scoreResult.avatarUrl = AccountInfo.avatarUrl;
		scoreResult.score = score;
		scoreResult.rank = score;
		String userKey = "";

		// drop consecutive duplicates and the player's own entry
		int size = scoreList.size();
		// The userKey check removes only entries that repeat the one just before them, and the
		// second check removes the player's own key. For example, keys [a, a, b, me] become [a,
		// b]: index 1 repeats a and is removed, i steps back, b is kept, and me is removed. The
		// exception from an entry with a null key is swallowed and the loop goes on.
		for (int i = 0; i < size; i++) {
			try {
				if (userKey
						.equals(((ExtendedCacheRecord) scoreList.get(i)).userKey)) {
					scoreList.remove(i);
					size--;
					i--;
					continue;
				} else {
					userKey = ((ExtendedCacheRecord) scoreList.get(i)).userKey;
				}

				if (((ExtendedCacheRecord) scoreList.get(i)).userKey
						.equals(AccountInfo.userKey)) {
					scoreList.remove(i);
					size--;
					i--;
				}
			} catch (Exception e) {
			}
		}

		scoreList.add(scoreResult);

		// ScoreComparator orders by score, highest first, so the player's record lands at its
		// place among the opponents.
		Collections.sort(scoreList, new ScoreComparator(this));

		com.vellania.bn.dialog.DialogManager.getInstance(null).showResultDialog(score,
				onlyId, gameData, gold, scoreList);

		uploadRecords(score, gold, record, scoreList);
	}

	/**
	 * Reached through UploadCallback.onSuccess. News types 3 and 4 are deleted by nid instead of
	 * being settled, and the gold total is saved either way, with -1 passed for the other two
	 * values.
	 */
	protected void onGoldUpdated(int gameid, int gold) {

		Logger.log("updateNews gold", gold + "");
		// update status, add battle result
		if (currentFriend != null) {
			currentFriend.did = gameid;
			if (currentFriend.type != 3 && currentFriend.type != 4) {
				checkSettlement();
			} else {
				NewsDao.getInstance(activity).deleteById(currentFriend.nid);
			}
		}

		MyGameInfoStorage.getInstance(activity).savePowerGoldDiamond(-1, gold,
				-1);
	}

	/**
	 * Stamps currentFriend with the new score and the upload time in seconds; checkSettlement
	 * reads that score later, after this upload succeeds. status is 1 when the entry was already a
	 * loss (type 2 or 5). Every record except the player's becomes an opponent; for example,
	 * ouserId = [{"userkey":"k1","odid":3,"oscore":1200}].
	 */
	void uploadRecords(int score, int gold, String record, List list) {
		long current = System.currentTimeMillis() / 1000;
		int status = 0;
		int mid = 0;
		if (currentFriend != null) {

			currentFriend.score = score;
			currentFriend.addTime = current;

			mid = currentFriend.nid;

			boolean lostBefore = currentFriend.type == 2
					|| currentFriend.type == 5;

			status = lostBefore ? 1 : 0;
		}

		JSONArray opponents = new JSONArray();

		try {
			Iterator iterator = list.iterator();
			while (iterator.hasNext()) {
				ExtendedCacheRecord entity = (ExtendedCacheRecord) iterator
						.next();
				if (!entity.userKey.equals(AccountInfo.userKey)) {
					JSONObject opponent = new JSONObject();

					opponent.put("userkey", entity.userKey);
					opponent.put("odid", entity.count);
					opponent.put("oscore", entity.score);
					opponents.put(opponent);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String ouserId = opponents.toString();

		// type is always 1, with an initial score of "0" and empty initial data.
		int type = 1;
		String initScore = "0";
		String initData = ""; 

		NetworkClient
				.getInstance()
				.sendGameRecord(activity, score + "", record, initScore,
						initData, GameStats.baseValue, type, gold, ouserId,
						status, mid, new UploadCallback(this));
	}

	/**
	 * Settles on score against opponentScore; a tie counts as a loss.
	 */
	private void checkSettlement() {
		// Example: a score of 480 against an opponentScore of 500 goes to markLost.
		int enemyScore = currentFriend.opponentScore;

		if (currentFriend.score > enemyScore) {
			markWon();
		} else {
			markLost();
		}
	}

	/**
	 * A repeat loss keeps type 5, and a first loss becomes 2; the updated entry is then inserted
	 * through NewsDao.
	 */
	private void markLost() {
		if (currentFriend.type == 2
				|| currentFriend.type == 5) {
			currentFriend.type = 5;
		} else {
			currentFriend.type = 2;
		}

		NewsDao.getInstance(activity).insert(currentFriend);
	}

	/**
	 * A win after a recorded loss (type 2 or 5) becomes 6, and any other win becomes 1.
	 */
	private void markWon() {
		if (currentFriend.type == 2
				|| currentFriend.type == 5) {
			currentFriend.type = 6;
		} else {
			currentFriend.type = 1;
		}

		NewsDao.getInstance(activity).insert(currentFriend);
	}

	void startCountdown() {
		// Only one timer runs at a time; it fires immediately and then every 1000 ms, until
		// stopCountdown clears it so a new one can be started.
		if (countdownTimer == null) {
			countdownTimer = new Timer();
			countdownTimer.schedule(new CountdownTask(this), 0, 1000);
			handler.sendEmptyMessageDelayed(6, 5000); // friend list refresh after 5s
		}
	}

	public void fetchStatus() {
		// EmptyStateListener ignores every outcome, so nothing here reacts to the fetch result.
		NewsController.getInstance().fetchNews(activity, GameStats.baseValue,
				new EmptyStateListener(this));
	}

	public void stopCountdown() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
	}

}
