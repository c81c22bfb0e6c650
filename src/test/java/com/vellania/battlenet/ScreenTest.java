package com.vellania.battlenet;

import static org.junit.Assert.assertNotNull;

import java.util.ArrayList;
import java.util.List;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.webkit.WebView;

import com.vellania.bn.dialog.flow.TipDialog;
import com.vellania.bn.gameinfo.GameConfig;

/**
 * Base of the tests that play a signed-in player on the SDK's screens: finding the shown screen,
 * answering prompts, and playing the browser in a web dialog.
 */
public abstract class ScreenTest extends ServerTest {

	/** Taps the confirm button of the prompt on screen. */
	protected static void confirmPrompt() {
		shown(TipDialog.class).findViewById(R.id.btn_confirm).performClick();
		idle();
	}

	/** The web view of a shown web dialog. */
	protected static WebView webView(Dialog dialog) {
		WebView view = dialog.findViewById(R.id.base_auth_webview);
		assertNotNull(view);
		return view;
	}

	/**
	 * Plays the browser on the page the web dialog loaded: fetches it from the stand-in (typing
	 * name into its form, if any) and hands the action address it ends at to the dialog.
	 */
	protected static void playPage(Dialog dialog, String name) throws Exception {
		endPage(webView(dialog), name);
		idle();
	}

	/**
	 * The list's rows now on screen, header and footer rows left out, after the list has laid
	 * them out.
	 */
	protected static List<View> rows(ListView list) {
		idle();
		List<View> out = new ArrayList<View>();
		for (int i = 0; i < list.getChildCount(); i++) {
			int position = list.getFirstVisiblePosition() + i;
			if (position >= list.getHeaderViewsCount() && position < list.getCount() - list.getFooterViewsCount()) {
				out.add(list.getChildAt(i));
			}
		}
		return out;
	}

	/** Turns the SDK to the landscape layout, as a landscape game configures it. */
	protected void landscape() {
		GameConfig.getInstance().screen_orientation = 2;
		api.initScale();
	}

}
