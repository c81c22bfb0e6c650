package com.vellania.battlenet;

import com.vellania.bn.cache.model.ExtendedCacheRecord;

import java.util.Comparator;

class ScoreComparator implements Comparator {

	final ChallengeManager owner;

	ScoreComparator(ChallengeManager manager) {
		super();
		owner = manager;
	}

	/**
	 * Higher score first, since the arguments are compared in reverse: 50 against 80 gives a
	 * positive result, so 80 sorts ahead. Returns 1 when either is null.
	 */
	public int compareScores(ExtendedCacheRecord userdata,
			ExtendedCacheRecord userdata1) {
		int i = 1;
		if (userdata != null && userdata1 != null) {
			Integer integer = userdata.score;
			Integer integer1 = userdata1.score;
			i = Integer.valueOf(integer1).compareTo(integer);
		}
		return i;
	}

	@Override
	public int compare(Object obj, Object obj1) {
		return compareScores((ExtendedCacheRecord) obj,
				(ExtendedCacheRecord) obj1);
	}
}
