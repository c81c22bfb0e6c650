package com.vellania.battlenet;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


/**
 * Base of the tests of the home page's jobs: opens the home page as the game does, finds the views
 * on a screen and taps them as the player does.
 */
public abstract class HomeJobTest extends ServerTest {

	/** The screen on top, which must be showing. */
	protected static Dialog shown() {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue("a screen is showing: " + d, d != null && d.isShowing());
		return d;
	}

	/** Taps a view the player can see, and runs what the tap posted. */
	protected static void tap(View v) {
		assertTrue("tapped view is shown", v.isShown());
		v.performClick();
		idle();
	}

	/** A finger put down on the view at (x, y). */
	protected static void touch(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
		v.dispatchTouchEvent(down);
		down.recycle();
		idle();
	}

	/** The shown tab, button or label of the dialog with this text. */
	protected static TextView text(Dialog d, String text) {
		for (TextView t : findAll(d.getWindow().getDecorView(), TextView.class)) {
			if (t.isShown() && text.equals(t.getText().toString())) {
				return t;
			}
		}
		throw new AssertionError("no \"" + text + "\" on " + d);
	}

	/** The shown list of the dialog. */
	protected static ListView list(Dialog d) {
		for (ListView l : findAll(d.getWindow().getDecorView(), ListView.class)) {
			if (l.isShown()) {
				return l;
			}
		}
		throw new AssertionError("no list on " + d);
	}

	/** The texts of the view with this id in each row of the list (rows without it are skipped). */
	protected static List<String> column(ListView list, int id) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = list.getChildAt(i).findViewById(id);
			if (t != null) {
				out.add(t.getText().toString());
			}
		}
		return out;
	}

	/** The row of the list whose view with this id shows the text. */
	protected static View row(ListView list, int id, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = list.getChildAt(i).findViewById(id);
			if (t != null && text.equals(t.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + text + " in " + column(list, id));
	}

}
