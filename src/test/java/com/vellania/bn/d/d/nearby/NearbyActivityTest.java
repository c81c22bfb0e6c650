package com.vellania.bn.d.d.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.vellania.battlenet.BattleNetApi;
import com.vellania.battlenet.R;
import com.vellania.battlenet.SdkTest;
import com.vellania.battlenet.UrlConfig;
import com.vellania.battlenet.account.AccountInfo;
import com.vellania.bn.dialog.DialogManager;
import com.vellania.bn.dialog.flow.TipDialog;
import com.vellania.standin.StandInServer;
import com.vellania.standin.StandInServer.Account;

public class NearbyActivityTest extends SdkTest {
	private StandInServer server;

	@Before
	public void nearbyPlayer() throws Exception {
		server = StandInServer.startWithProxy();
		Account me = server.createUser(2, "ana", UrlConfig.getImei(activity));
		Account bo = server.createUser(2, "bo", "imei:other");
		server.setLocation(bo.key, 1, 116.40, 39.90);
		AccountInfo.setLoginInfo(me.key, me.token, 2);
		BattleNetApi.BnInitEngine(activity);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void theDevicePositionGoesToTheNearbyRequest() throws Exception {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLongitude(116.39);
		fix.setLatitude(39.9);
		fix.setAltitude(50);
		fix.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) activity.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

		ListView list = openNearby();
		waitFor(() -> list.getChildCount() == 1);
		assertEquals(1, nearbyRequests().size());
		assertTrue(nearbyRequests().get(0), nearbyRequests().get(0).contains("&gps=116.39,39.9,50.0&sex=0"));
		assertEquals("bo", ((TextView) list.getChildAt(0).findViewById(R.id.tv_nearby_name)).getText().toString());

		// The lookup's timeout passes after the fix: no second request, no prompt.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LocationFinder.TIMEOUT_MS));
		assertFalse(within(1000, () -> nearbyRequests().size() > 1));
		assertFalse(ShadowDialog.getLatestDialog() instanceof TipDialog);
	}

	@Test
	public void withoutAFixTheTimeoutAsksAtZeroAndSaysSo() throws Exception {
		// The server answers "0,0,0" with the players near the place it last knew.
		server.setLocation(AccountInfo.userKey, 2, 116.39, 39.9);
		ListView list = openNearby();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LocationFinder.TIMEOUT_MS));
		waitFor(() -> nearbyRequests().size() == 1 && list.getChildCount() == 1);
		assertTrue(nearbyRequests().get(0), nearbyRequests().get(0).contains("&gps=0,0,0&sex=0"));

		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt instanceof TipDialog);
		assertEquals(activity.getString(R.string.getlocationfail),
				((TextView) prompt.findViewById(R.id.tv_tip_content)).getText().toString());
	}

	/** Opens the nearby screen as the home page's nearby button does; returns its list. */
	private ListView openNearby() {
		DialogManager.getInstance(activity).showInviteDialog();
		return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_nearby);
	}

	private List<String> nearbyRequests() {
		List<String> out = new ArrayList<String>();
		for (String r : server.requests()) {
			if (r.contains("m=getNearby")) {
				out.add(r);
			}
		}
		return out;
	}

	/** Runs the main looper until cond holds, while the SDK's worker threads answer. */
	private static void waitFor(BooleanSupplier cond) throws InterruptedException {
		if (!within(10000, cond)) {
			fail("timed out");
		}
	}

	private static boolean within(long millis, BooleanSupplier cond) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			Thread.sleep(20);
		}
	}
}
