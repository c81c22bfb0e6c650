package com.vellania.battlenet;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;

import com.vellania.battlenet.account.AccountInfo;

/**
 * Base of the SDK's tests: a fresh game Activity, and the SDK's singletons dropped so that each
 * test starts the SDK as a game does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {
	protected Activity activity;

	@Before
	public void startFresh() throws Exception {
		resetSingletons(new File("target/classes/com/vellania"), "com.vellania");
		AccountInfo.clear();
		AccountInfo.userName = null;
		AccountInfo.avatarUrl = null;
		AccountInfo.loginFrom = 4;
		AccountInfo.loginStatus = 0;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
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
