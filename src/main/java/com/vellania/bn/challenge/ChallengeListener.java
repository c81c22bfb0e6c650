package com.vellania.bn.challenge;

/**
 * Told by the friend challenge list, after each reload, whether any friend can be challenged.
 */
public interface ChallengeListener {
	public void onFriend();
	public void onNoFriend();
}
