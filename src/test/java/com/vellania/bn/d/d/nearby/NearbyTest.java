/*
 * Tests the nearby list end to end. Players placed north of the device are listed nearest first,
 * with their rank and rounded distance. The girls-only filter sends a new request with sex=2 and
 * lists only that player. near places each account, devicePosition grants the location permissions
 * and sets the GPS fix, and players reads the rows back as text.
 */
package com.vellania.bn.d.d.nearby;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vellania.battlenet.R;
import com.vellania.battlenet.ScreenTest;
import com.vellania.battlenet.widget.number.NumberView;
import com.vellania.standin.StandInServer.Account;

public class NearbyTest extends ScreenTest {
	private static final double LON = 116.4, LAT = 39.9;

	@Test
	public void playersNearbyAreListedWithTheirDistanceAndTheFilterAsksAgain() throws Exception {
		// Offsets are in degrees of latitude: 0.0045 is about 500 m, 0.018 about 2001 m, and
		// 0.0003 about 33 m, which the list shows as 100 m.
		near("bob", 1, 0.0045);
		near("carol", 2, 0.018);
		near("dave", 1, 0.0003);
		login(2, "alice");
		devicePosition();

		landscape();
		home().findViewById(R.id.btn_nearby).performClick();
		NearbyActivity screen = shown(NearbyActivity.class);
		// Waits until the list has any rows before comparing them.
		waitFor(() -> !players(screen).equals("[]"));
		// Nearest first; under 100 m shows as 100 m.
		assertEquals("[1 dave 100 m away, 2 bob 500 m away, 3 carol 2001 m away]", players(screen));

		screen.findViewById(R.id.ib_search_criteria).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_look_girl_only).performClick();
		// Only carol has sex 2, so she is the single row, ranked 1.
		waitFor(() -> players(screen).equals("[1 carol 2001 m away]"));
		assertEquals(1, requestsTo("sex=2").size());
	}

	/** A player of that sex, dLat degrees north of the device. */
	private void near(String name, int sex, double dLat) {
		Account a = server.createUser(2, name, name + "-device");
		server.setLocation(a.key, sex, LON, LAT + dLat);
	}

	private void devicePosition() {
		// Both location permissions are granted before the fix is set.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLongitude(LON);
		fix.setLatitude(LAT);
		fix.setTime(System.currentTimeMillis());
		shadowOf(activity.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	/** The rows as "rank name distance". */
	private static String players(NearbyActivity screen) {
		List<String> out = new ArrayList<String>();
		for (View row : rows((ListView) screen.findViewById(R.id.lv_nearby))) {
			// getNumber gives the rank drawn on the row.
			out.add(((NumberView) row.findViewById(R.id.tv_nearby_item)).getNumber() + " "
					+ ((TextView) row.findViewById(R.id.tv_nearby_name)).getText() + " "
					+ ((TextView) row.findViewById(R.id.tv_distance)).getText());
		}
		return out.toString();
	}
}
