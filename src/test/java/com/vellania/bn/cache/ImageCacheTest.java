/*
 * Tests the avatar image cache end to end. ImageLoader downloads each URL once and reports it to
 * the listener. The stored file and database entry let ImageCache serve later loads without a
 * request. cleanupTask removes an entry last used more than seven days ago while keeping newer
 * ones. lastUsed rewrites the lastvisittime column directly so the cleanup sees ages of 8 and 6
 * days.
 */
package com.vellania.bn.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import android.content.ContentValues;
import android.os.Environment;

import com.vellania.battlenet.DrawableListener;
import com.vellania.battlenet.ImageLoader;
import com.vellania.battlenet.ScreenTest;
import com.vellania.bn.cache2.CacheDatabaseHelper;
import com.vellania.bn.cache2.DatabaseManager;
import com.vellania.standin.StandInServer;

public class ImageCacheTest extends ScreenTest {
	private static final String AVATAR = StandInServer.BASE + "/img/avatar/u1.png";
	private static final String OTHER = StandInServer.BASE + "/img/avatar/u2.png";
	/**
	 * One day in milliseconds, 86,400,000; the L suffix keeps the later daysAgo * DAY product in
	 * long arithmetic.
	 */
	private static final long DAY = 24 * 3600 * 1000L;

	private final List<String> loaded = new ArrayList<String>();
	/**
	 * Records each callback as the URL followed by whether a drawable came, for example AVATAR +
	 * "true".
	 */
	private final DrawableListener listener = (url, drawable) -> loaded.add(url + (drawable != null));

	@Test
	public void anAvatarIsDownloadedOnceStoredServedFromTheCacheAndRemovedWhenUnusedForSevenDays() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The first requests return null at once; the drawables arrive later through the listener.
		assertNull(ImageLoader.getInstance().getDrawable(activity, AVATAR, listener));
		assertNull(ImageLoader.getInstance().getDrawable(activity, OTHER, listener));
		waitFor(() -> loaded.size() == 2);
		assertEquals("[" + AVATAR + "true, " + OTHER + "true]", loaded.toString());
		// Once loaded, the loader returns the drawable directly.
		assertNotNull(ImageLoader.getInstance().getDrawable(activity, AVATAR, listener));
		File stored = new File(CacheUtils.getCachePath(activity, AVATAR));
		assertTrue(stored.exists());

		// Served from the stored file, without a download.
		ImageCache cache = ImageCache.getInstance(activity);
		assertNotNull(cache.loadDrawable(activity, AVATAR, false, null));
		// Still one request for u1 in total, so this load came from the stored file.
		assertEquals(1, requestsTo("/img/avatar/u1.png").size());

		// The avatar was last used eight days ago, the other six: the cleanup removes the avatar
		// only.
		lastUsed(AVATAR, 8);
		lastUsed(OTHER, 6);
		// run() is called directly on the test thread, so its effects can be checked right after.
		cache.cleanupTask.run();
		assertFalse(stored.exists());
		assertNull(CacheDatabase.getInstance(activity).findByUrl(AVATAR));
		assertNotNull(CacheDatabase.getInstance(activity).findByUrl(OTHER));
		assertTrue(new File(CacheUtils.getCachePath(activity, OTHER)).exists());

		// Asked for again, the avatar is downloaded again.
		assertNotNull(cache.loadDrawable(activity, AVATAR, false, null));
		// A second request for u1 shows that the file and entry were really gone.
		assertEquals(2, requestsTo("/img/avatar/u1.png").size());
		assertTrue(stored.exists());
	}

	/** Sets the entry's last use that many days back, in the cache's own table. */
	private void lastUsed(String url, int daysAgo) {
		ContentValues values = new ContentValues();
		// For 8 days back this subtracts 691,200,000 ms from the current time.
		values.put("lastvisittime", System.currentTimeMillis() - daysAgo * DAY);
		// The update must change exactly one row, so a URL missing from the table fails here
		// rather than in a later assertion.
		assertEquals(1, DatabaseManager.getInstance(activity).update(CacheDatabaseHelper.CACHE_TABLE_NAME, values,
				"cacheurl = ?", new String[] { url }));
	}
}
