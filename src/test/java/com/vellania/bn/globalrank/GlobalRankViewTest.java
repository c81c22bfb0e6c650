package com.vellania.bn.globalrank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.vellania.battlenet.BattleNetApi;
import com.vellania.battlenet.R;
import com.vellania.battlenet.SdkTest;
import com.vellania.battlenet.UrlConfig;
import com.vellania.battlenet.account.AccountInfo;
import com.vellania.bn.widget.pulltorefresh.PullToRefreshListView;
import com.vellania.standin.StandInServer;
import com.vellania.standin.StandInServer.Account;

public class GlobalRankViewTest extends SdkTest {
	private StandInServer server;

	@Before
	public void rankedPlayer() throws Exception {
		server = StandInServer.startWithProxy();
		Account me = server.createUser(2, "ana", UrlConfig.getImei(activity));
		server.addRecord(me.key, 1, 3000, "d");
		AccountInfo.setLoginInfo(me.key, me.token, 2);
		BattleNetApi.BnInitEngine(activity);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void pullDownReloadsTheRankAndEndsTheRefresh() throws Exception {
		GlobalRankView view = openWorldRank();
		waitFor(() -> worldRankRequests().size() == 1 && view.adapter.getCount() == 1);

		// A player who scores after the first load shows only if the pull reloads.
		addPlayers(1, 9000);
		pull(view.listView, 300);
		assertTrue(view.listView.isRefreshing());

		waitFor(() -> !view.listView.isRefreshing());
		assertEquals(2, worldRankRequests().size());
		ListView list = view.listView.getRefreshableView();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, list.getChildCount());
		assertEquals("p0", ((TextView) list.getChildAt(0).findViewById(R.id.tv_global_name)).getText().toString());
		assertEquals("ana", ((TextView) list.getChildAt(1).findViewById(R.id.tv_global_name)).getText().toString());
	}

	@Test
	public void pullUpAddsThePageAfterTheLastRow() throws Exception {
		addPlayers(24, 100);
		// Not laid out, so the list counts as scrolled to its end without drawing 20 rows.
		GlobalRankView view = new GlobalRankView(activity);
		waitFor(() -> view.adapter.getCount() == 20);

		pull(view.listView, -300);
		assertTrue(view.listView.isRefreshing());
		waitFor(() -> !view.listView.isRefreshing());
		assertTrue(worldRankRequests().get(1), worldRankRequests().get(1).contains("&wid=20&"));
		assertEquals(25, view.adapter.getCount());
	}

	private GlobalRankView openWorldRank() {
		GlobalRankView view = new GlobalRankView(activity);
		activity.setContentView(view);
		return view;
	}

	/** Players p0, p1, … with scores below the given one, each ranked on level 1. */
	private void addPlayers(int n, int topScore) {
		for (int i = 0; i < n; i++) {
			Account p = server.createUser(2, "p" + i, "imei:p" + i);
			server.addRecord(p.key, 1, topScore - i, "d");
		}
	}

	private List<String> worldRankRequests() {
		List<String> out = new ArrayList<String>();
		for (String r : server.requests()) {
			if (r.contains("m=getWorldRank")) {
				out.add(r);
			}
		}
		return out;
	}

	/** A finger going down on the list and dragging dy px (down when positive). */
	private static void pull(PullToRefreshListView view, int dy) {
		long t = SystemClock.uptimeMillis();
		int y = dy > 0 ? 10 : 400;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y + dy, 0));
	}

	/** Runs the main looper until cond holds, while the SDK's worker threads answer. */
	private static void waitFor(BooleanSupplier cond) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(20);
		}
	}
}
