package com.vellania.bn.challenge;

/**
 * Holds at most one ChallengeListener. A later setListener replaces the earlier one, and
 * clearListener drops it whoever set it.
 */
public class ChallengeNotifier {
	private static ChallengeNotifier instance = null;
	ChallengeListener listener = null;

	public static ChallengeNotifier getInstance() {
		if (instance == null) {
			instance = new ChallengeNotifier();
		}

		return instance;
	}

	public void setListener(ChallengeListener l) {
		listener = l;
	}

	public void clearListener() {
		listener = null;
	}

	public void notifyFriend() {
		if (listener != null)
			listener.onFriend();
	}

	public void notifyNoFriend() {
		if (listener != null)
			listener.onNoFriend();
	}
}
