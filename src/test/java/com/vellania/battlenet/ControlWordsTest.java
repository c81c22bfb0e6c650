/*
 * Signs in a multiplayer player with 70 gold and 9 diamonds. It then walks through the home
 * screen, both shop entries, every message tab, the challenge view and the start-game prompt, and
 * checks each screen with assertControls. assertControls collects every shown, clickable view
 * except lists, rounded images and the power widget. It records a fault for each one that has no
 * click listener or no word inside it, and compares the faults to an empty list, so one failure
 * reports every fault on that screen.
 */
package com.vellania.battlenet;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.vellania.battlenet.widget.number.PowerWidget;
import com.vellania.bn.dialog.flow.TipDialog;
import com.vellania.bn.home.HomePageView;
import com.vellania.bn.rank.MessageEntryButton;
import com.vellania.bn.widget.imageview.RoundedCornersImage;
import com.vellania.standin.StandInServer.Account;

/**
 * The screens show only the controls that their orientation's code wires, and each shows a word.
 * This class plays portrait; LandscapeControlWordsTest plays the same screens in landscape.
 */
public class ControlWordsTest extends HomeJobTest {

	@Test
	public void everyShownControlIsWiredAndCarriesAWord() throws Exception {
		api.setMultiplayerMode();
		Account alice = server.createUser(2, "alice", UrlConfig.getImei(activity));
		server.setCurrencies(alice.key, 0, 70, 9);
		login(2, "alice");
		HomePageView home = home();
		assertControls(home);
		for (int add : new int[] { R.id.btn_addglod, R.id.btn_adddiamond }) {
			tap(home.findViewById(add));
			assertControls(shown());
			// Each shop is left through its return button so that the next tap lands on the home
			// screen again.
			tap(shown().findViewById(R.id.ib_shop_return));
		}
		tap(find(home.getWindow().getDecorView(), MessageEntryButton.class));
		Dialog messages = shown();
		for (int tab : new int[] { R.id.btn_friend_msg, R.id.btn_battleresult_msg, R.id.btn_system_msg }) {
			tap(messages.findViewById(tab));
			assertControls(messages);
		}
		tap(messages.findViewById(R.id.tv_msg_retrun));
		tap(home.findViewById(R.id.btn_challenge));
		assertControls(home);
		tap(home.findViewById(R.id.btn_startgame));
		assertControls(shown(TipDialog.class));
	}

	/** Every control the screen shows has a listener and a shown word inside it. */
	private static void assertControls(Dialog d) {
		idle();
		View root = d.getWindow().getDecorView();
		List<String> faults = new ArrayList<>();
		for (View v : findAll(root, View.class)) {
			if (v.isShown() && v.isClickable() && !(v instanceof AbsListView || v instanceof RoundedCornersImage
					|| v instanceof PowerWidget)) {
				// Views without an id are named by their simple class name.
				String name = v.getId() == View.NO_ID ? v.getClass().getSimpleName() : v.getResources().getResourceEntryName(v.getId());
				if (!v.hasOnClickListeners()) {
					faults.add(name + " is not wired");
				}
				if (!hasWord(root, v)) {
					faults.add(name + " shows no word");
				}
			}
		}
		// The dialog's class name labels the failure, and the full fault list appears in the
		// message.
		assertEquals(d.getClass().getSimpleName(), Collections.emptyList(), faults);
	}

	private static boolean hasWord(View root, View control) {
		Rect c = new Rect();
		Rect w = new Rect();
		control.getGlobalVisibleRect(c);
		for (TextView t : findAll(root, TextView.class)) {
			// A TextView counts when it is shown, holds text, is at least partly visible, and the
			// centre of its visible rectangle lies inside the control's visible rectangle. So a
			// label drawn over a button passes just as well as one nested in it.
			if (t.isShown() && t.getText().length() > 0 && t.getGlobalVisibleRect(w) && c.contains(w.centerX(), w.centerY())) {
				return true;
			}
		}
		return false;
	}
}
