package com.vellania.bn.d.d.otherplayer;

import java.util.Comparator;

class DescendingTimeComparator implements Comparator {
	
	public int compareDescending(OtherGameRecord a, OtherGameRecord b) {
		if(a != null && b != null) {
			Long ta = a.timestamp;
			Long tb = b.timestamp;
			// The arguments are swapped so newer timestamps sort first.
			return tb.compareTo(ta);
		} else {
			// A null sorts after a record, and two nulls are equal.
			return a == null ? (b == null ? 0 : 1) : -1;
		}
	}

	@Override
	public int compare(Object a, Object b) {
		return compareDescending((OtherGameRecord)a, (OtherGameRecord)b);
	}
}
