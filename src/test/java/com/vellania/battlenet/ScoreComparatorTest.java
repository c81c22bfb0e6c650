/*
 * Sorts result records with ScoreComparator and checks that the highest score comes first and that
 * equal scores keep their input order.
 */
package com.vellania.battlenet;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import com.vellania.bn.cache.model.ExtendedCacheRecord;

public class ScoreComparatorTest extends SdkTest {

	@Test
	public void resultListPutsHighestScoreFirstAndKeepsTiesInOrder() {
		List<ExtendedCacheRecord> list = new ArrayList<ExtendedCacheRecord>();
		for (String entry : new String[] { "a:50", "b:80", "c:65", "d:80" }) {
			ExtendedCacheRecord r = new ExtendedCacheRecord();
			r.userKey = entry.split(":")[0];
			r.score = Integer.parseInt(entry.split(":")[1]);
			list.add(r);
		}

		// b and d both score 80; Collections.sort is stable, so b stays ahead of d only if the
		// comparator returns 0 for equal scores.
		Collections.sort(list, new ScoreComparator(ChallengeManager.getInstance(activity)));

		StringBuilder order = new StringBuilder();
		for (ExtendedCacheRecord r : list) {
			order.append(r.userKey);
		}
		// b(80), d(80), c(65), a(50).
		assertEquals("bdca", order.toString());
	}
}
