/*
 * Comparator for ExtendedCacheRecord that puts higher scores first; finishChallenge uses it to
 * order the result list before showing it.
 */
package com.vellania.battlenet;

import com.vellania.bn.cache.model.ExtendedCacheRecord;

import java.util.Comparator;

class ScoreComparator implements Comparator {

	final ChallengeManager owner;

	ScoreComparator(ChallengeManager manager) {
		super();
		owner = manager;
	}

	public int compareScores(ExtendedCacheRecord first,
			ExtendedCacheRecord second) {
		// Swapping the arguments in compareTo reverses the order: scores 300 and 500 give a
		// positive result, so 500 sorts first. A null record yields 1.
		int result = 1;
		if (first != null && second != null) {
			Integer firstScore = first.score;
			Integer secondScore = second.score;
			result = secondScore.compareTo(firstScore);
		}
		return result;
	}

	@Override
	public int compare(Object first, Object second) {
		return compareScores((ExtendedCacheRecord) first,
				(ExtendedCacheRecord) second);
	}
}
