/*
 * Tests the world-rank view's pull-to-refresh list against the test server. A pull down reloads
 * the ranking, a pull up fetches the page after the last row, and a reply with another flag still
 * ends the refresh. Before each test, ana is created with the device IMEI, given 3000 points on
 * level 1, and signed in. requests("getWorldRank") gives the request URLs the server received, and
 * pull fakes a drag with down, move and up touch events.
 */
package com.vellania.bn.globalrank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.vellania.battlenet.R;
import com.vellania.battlenet.ServerTest;
import com.vellania.battlenet.UrlConfig;
import com.vellania.battlenet.account.AccountInfo;
import com.vellania.bn.widget.pulltorefresh.PullToRefreshListView;
import com.vellania.standin.StandInServer.Account;

public class GlobalRankViewTest extends ServerTest {

	@Before
	public void rankedPlayer() throws Exception {
		Account me = server.createUser(2, "ana", UrlConfig.getImei(activity));
		server.addRecord(me.key, 1, 3000, "d");
		AccountInfo.setLoginInfo(me.key, me.token, 2);
	}

	@Test
	public void pullDownReloadsTheRankAndEndsTheRefresh() throws Exception {
		GlobalRankView view = openWorldRank();
		// The first load is one request, and its one row is ana alone.
		waitFor(() -> requests("getWorldRank").size() == 1 && view.adapter.getCount() == 1);

		// A player who scores after the first load shows only if the pull reloads.
		addPlayers(1, 9000);
		// A 300 px drag downward, starting near the top of the list.
		pull(view.listView, 300);
		assertTrue(view.listView.isRefreshing());

		waitFor(() -> !view.listView.isRefreshing());
		assertEquals(2, requests("getWorldRank").size());
		ListView list = view.listView.getRefreshableView();
		idle();
		// Idling lays out the rows; p0 has 9000 points against ana's 3000, so p0 comes first.
		assertEquals(2, list.getChildCount());
		assertEquals("p0", ((TextView) list.getChildAt(0).findViewById(R.id.tv_global_name)).getText().toString());
		assertEquals("ana", ((TextView) list.getChildAt(1).findViewById(R.id.tv_global_name)).getText().toString());
	}

	@Test
	public void pullUpAddsThePageAfterTheLastRow() throws Exception {
		// The 24 players score 100 down to 77 and ana has 3000, so 25 are ranked and the first
		// page holds 20 of them.
		addPlayers(24, 100);
		// Not laid out, so the list counts as scrolled to its end without drawing 20 rows.
		GlobalRankView view = new GlobalRankView(activity);
		waitFor(() -> view.adapter.getCount() == 20);

		pull(view.listView, -300);
		assertTrue(view.listView.isRefreshing());
		waitFor(() -> !view.listView.isRefreshing());
		String next = requests("getWorldRank").get(1);
		// The follow-up request carries wid=20, the count of rows already loaded, and afterwards
		// all 25 rows are held.
		assertTrue(next, next.contains("&wid=20&"));
		assertEquals(25, view.adapter.getCount());
	}

	@Test
	public void aReplyWithAnotherFlagEndsTheLoadSoAPullLoadsAgain() throws Exception {
		// Only the next getWorldRank reply is replaced, with {"flag":"busy"}, which raises the
		// network-error prompt.
		server.editNextReply("getWorldRank", reply -> new JSONObject(Map.of("flag", "busy")));
		GlobalRankView view = openWorldRank();
		waitFor(() -> activity.getString(R.string.network_error).equals(promptText()));

		pull(view.listView, 300);
		waitFor(() -> !view.listView.isRefreshing());
		assertEquals(2, requests("getWorldRank").size());
		// The reload after the pull gets a normal reply, listing ana as the one row.
		assertEquals(1, view.adapter.getCount());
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

	/** A finger going down on the list and dragging dy px (down when positive). */
	private static void pull(PullToRefreshListView view, int dy) {
		long t = SystemClock.uptimeMillis();
		// A pull down starts at y 10; a pull up starts at 400 so the end point stays on the list,
		// for example 400 − 300 = 100.
		int y = dy > 0 ? 10 : 400;
		// The three events are 50 ms apart and share one down time, making a single gesture.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y + dy, 0));
	}
}
