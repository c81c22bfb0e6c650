/*
 * Tests NewsDao's storage rules. Battle news keep one row per opponent and type, settled
 * challenges are written back by nid, power gifts are kept by nid, and marking news read leaves
 * the gifts unread. count reads a cursor's size and closes it, so no query cursor stays open.
 */
package com.vellania.bn.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import android.database.Cursor;

import com.vellania.battlenet.SdkTest;

public class NewsDaoTest extends SdkTest {

	@Test
	public void battleNewsKeepOneRowPerOpponentAndTypeAndSettleByNid() {
		NewsDao news = NewsDao.getInstance(activity);
		news.saveNews(10, 2, "u2", "Bo", null, 30, 50, 1, 2, 1000, 0, 0);
		// Same opponent and type: replaces the row; a missing name keeps the stored one.
		news.saveNews(11, 2, "u2", null, null, 40, 60, 3, 4, 2000, 0, 0);
		news.saveNews(12, 4, "u2", "Bo", null, 0, 70, 5, 6, 3000, 0, 0);
		news.saveNews(13, 2, "u3", "Cy", null, 10, 20, 7, 8, 4000, 0, 0);

		// Four saves leave three rows: nid 11 replaced nid 10 (same opponent and type), while nid
		// 12 differs in type and nid 13 in opponent.
		assertEquals(3, count(news.queryNews()));
		assertNull(news.findById(10));
		// The sixth argument is the score, 40 for nid 11.
		assertEquals(40, news.findById(11).score);
		assertEquals("Bo", news.findById(11).opponentName);

		// A settled challenge is written back onto its own row, found by nid.
		BattleResult settled = news.findById(12);
		settled.type = 1;
		settled.score = 90;
		// The row is found by nid 12 and changes to type 1, yet nid 11, a type-2 row for the same
		// opponent, keeps its type.
		news.insert(settled);
		assertEquals(3, count(news.queryNews()));
		assertEquals(1, news.findById(12).type);
		assertEquals(2, news.findById(11).type);
	}

	@Test
	public void powerGiftsAreKeptByNidAndStayUnreadWhenNewsAreMarkedRead() {
		NewsDao news = NewsDao.getInstance(activity);
		news.saveNews(20, 8, "u2", "Bo", null, 0, 0, 0, 0, 1000, 0, 0);
		// A second save with the same nid 20 does not add a row.
		news.saveNews(20, 8, "u2", "Bo", null, 0, 0, 0, 0, 1500, 0, 0);
		news.saveNews(21, 8, "u2", "Bo", null, 0, 0, 0, 0, 2000, 0, 0);
		news.saveNews(30, 1, "u2", "Bo", null, 50, 40, 1, 2, 3000, 0, 0);

		assertEquals(2, count(news.queryChallenges()));
		assertEquals(2, news.countUnread());

		// After this call news 30 is read, gift 20 stays unread and the unread count stays 2.
		news.markAllRead(1);
		assertEquals(1, news.findById(30).readed);
		assertEquals(0, news.findById(20).readed);
		assertEquals(2, news.countUnread());
	}

	private static int count(Cursor cursor) {
		int n = cursor.getCount();
		cursor.close();
		return n;
	}
}
