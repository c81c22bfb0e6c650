package com.vellania.battlenet;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;

import com.vellania.battlenet.account.AccountInfo;
import com.vellania.bn.gameinfo.GameStats;

/**
 * Base of the SDK's tests: a fresh game Activity, and the SDK's singletons dropped so that each
 * test starts the SDK as a game does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {
	protected Activity activity;

	@Before
	public void startFresh() throws Exception {
		newProcess();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Stops the home page's countdown and the image loader, whose threads would otherwise work in
	 * the next test (the loader would build that test's image cache on this test's Activity), and
	 * lets the SDK's request threads still running finish (bounded), so their replies don't land
	 * in the next test's storage.
	 */
	@After
	public void stopCountdown() throws InterruptedException {
		if (ChallengeManager.instance != null) {
			ChallengeManager.instance.stopCountdown();
		}
		if (ImageLoader.instance != null) {
			ImageLoader.instance.running = false;
		}
		long end = System.currentTimeMillis() + 5000;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			String type = t.getClass().getName();
			// the purchase looper runs for the life of the process
			if (type.startsWith("com.vellania.") && !type.endsWith("BuyRequestThread")) {
				if (type.endsWith("ImageLoaderThread")) {
					t.interrupt(); // wakes it from its one-second sleep to see it must stop
				}
				t.join(Math.max(1, end - System.currentTimeMillis()));
			}
		}
	}

	/**
	 * Drops what the SDK keeps in memory (singletons, account, balances, screen size), as when the
	 * game runs again in a new process; stored data stays.
	 */
	protected static void newProcess() throws Exception {
		resetSingletons(new File("target/classes/com/vellania"), "com.vellania");
		AccountInfo.clear();
		AccountInfo.userName = null;
		AccountInfo.avatarUrl = null;
		AccountInfo.loginFrom = 4;
		AccountInfo.loginStatus = 0;
		GameStats.power = 1;
		GameStats.gold = GameStats.diamond = 0;
		BattleNetApi.dm = null;
	}

	/** Sets every static field that holds an instance of its own class back to null. */
	private static void resetSingletons(File dir, String pkg) throws Exception {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			String name = f.getName();
			if (f.isDirectory()) {
				resetSingletons(f, pkg + "." + name);
			} else if (name.endsWith(".class")) {
				Class<?> c = Class.forName(pkg + "." + name.substring(0, name.length() - 6));
				for (Field field : c.getDeclaredFields()) {
					int m = field.getModifiers();
					if (Modifier.isStatic(m) && !Modifier.isFinal(m) && field.getType() == c) {
						field.setAccessible(true);
						field.set(null, null);
					}
				}
			}
		}
	}
}
