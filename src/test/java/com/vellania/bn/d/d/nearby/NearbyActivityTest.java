/*
 * Tests how the nearby screen gets the device position. With a last known GPS fix, the getNearby
 * request carries longitude, latitude and altitude. Only one request is sent, even after
 * LocationFinder.TIMEOUT_MS passes. Without a fix, the timeout sends gps=0,0,0 and shows the
 * location-failure TipDialog. The @Before method creates the device's account and a second player
 * with a position, and stores the device account's login info.
 */
package com.vellania.bn.d.d.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import com.vellania.battlenet.R;
import com.vellania.battlenet.ServerTest;
import com.vellania.battlenet.UrlConfig;
import com.vellania.battlenet.account.AccountInfo;
import com.vellania.bn.dialog.DialogManager;
import com.vellania.bn.dialog.flow.TipDialog;
import com.vellania.standin.StandInServer.Account;

public class NearbyActivityTest extends ServerTest {

	@Before
	public void nearbyPlayer() throws Exception {
		Account me = server.createUser(2, "ana", UrlConfig.getImei(activity));
		Account bo = server.createUser(2, "bo", "imei:other");
		// bo has sex 1 at longitude 116.40 and latitude 39.90, close to the fix used below.
		server.setLocation(bo.key, 1, 116.40, 39.90);
		AccountInfo.setLoginInfo(me.key, me.token, 2);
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
		List<String> asked = requests("getNearby");
		assertEquals(1, asked.size());
		// The fields come as longitude,latitude,altitude, with altitude printed as a double
		// (50.0), then sex=0.
		assertTrue(asked.get(0), asked.get(0).contains("&gps=116.39,39.9,50.0&sex=0"));
		assertEquals("bo", ((TextView) list.getChildAt(0).findViewById(R.id.tv_nearby_name)).getText().toString());

		// The lookup's timeout passes after the fix: no second request, no prompt.
		idleFor(LocationFinder.TIMEOUT_MS);
		// within(1000, ...) must stay false: no second getNearby request arrives in that time, so
		// the timeout after a successful fix sends nothing.
		assertFalse(within(1000, () -> requests("getNearby").size() > 1));
		// No location-failure prompt appears either.
		assertFalse(ShadowDialog.getLatestDialog() instanceof TipDialog);
	}

	@Test
	public void withoutAFixTheTimeoutAsksAtZeroAndSaysSo() throws Exception {
		// The server answers "0,0,0" with the players near the place it last knew.
		server.setLocation(AccountInfo.userKey, 2, 116.39, 39.9);
		ListView list = openNearby();
		// No fix is set, so only the timeout ends the lookup.
		idleFor(LocationFinder.TIMEOUT_MS);
		waitFor(() -> requests("getNearby").size() == 1 && list.getChildCount() == 1);
		String asked = requests("getNearby").get(0);
		// All three position fields are sent as a literal 0.
		assertTrue(asked, asked.contains("&gps=0,0,0&sex=0"));

		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt instanceof TipDialog);
		assertEquals(activity.getString(R.string.getlocationfail),
				((TextView) prompt.findViewById(R.id.tv_tip_content)).getText().toString());
	}

	/** Opens the nearby screen as the home page's nearby button does; returns its list. */
	private ListView openNearby() {
		DialogManager.getInstance(activity).showNearbyDialog();
		// The nearby dialog is the latest one shown after showNearbyDialog.
		return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_nearby);
	}
}
