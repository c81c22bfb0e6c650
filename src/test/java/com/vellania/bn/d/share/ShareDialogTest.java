/*
 * Tests the share dialog's two buttons against WXAPIFactory, which here records the registered app
 * id, the installed API level and each sent request in static fields. Before each test that state
 * is reset, the WeChat engine is loaded with an app id, an icon, a description, a title and a page
 * URL, and a type-1 login is set. Each test opens the card through DialogManager with a 200×100
 * bitmap and a score of 500, then checks what was sent, the toasts shown, or the drawing-cache
 * state.
 */
package com.vellania.bn.d.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.vellania.battlenet.BattleNetApi;
import com.vellania.battlenet.R;
import com.vellania.battlenet.SdkTest;
import com.vellania.battlenet.account.AccountInfo;
import com.vellania.bn.dialog.DialogManager;

public class ShareDialogTest extends SdkTest {

	@Before
	public void setUpWeChat() {
		WXAPIFactory.reset();
		// The later asserts read back these values: "wx-app" as the registered id, "Star Game" as
		// the page title and the URL as webpageUrl.
		BattleNetApi.BnInitEngine(activity).BnLoadWXEngine("wx-app", String.valueOf(R.drawable.battlenet_logo),
				"Play with me", "Star Game", "http://game.example/get");
		// An own-account player: the first button sends the card to a WeChat chat.
		AccountInfo.setLoginInfo("u1", "t1", 1);
	}

	@After
	public void resetWeChat() {
		// The factory's fields are static, so clearing them stops one test's requests from
		// reaching the next.
		WXAPIFactory.reset();
	}

	@Test
	public void scoreCardGoesToWeChatChatAndTheGamePageToTimeline() {
		// Setting an installed API level makes WeChat count as present; the test without WeChat
		// leaves the value as the reset left it.
		WXAPIFactory.installedApiLevel = 0x21020001;
		ShareDialog dialog = openAndTapBoth();

		assertEquals("wx-app", WXAPIFactory.registeredAppId);
		assertEquals(2, WXAPIFactory.sentRequests.size());
		SendMessageToWX.Req picture = (SendMessageToWX.Req) WXAPIFactory.sentRequests.get(0);
		// The picture request goes to scene 0, while the page request further down must use
		// WXSceneTimeline.
		assertEquals(0, picture.scene);
		byte[] png = ((WXImageObject) picture.message.mediaObject).imageData;
		Bitmap sent = BitmapFactory.decodeByteArray(png, 0, png.length);
		// The image is a capture of shareLayout at its laid-out size, so the decoded PNG has
		// exactly its width and height.
		assertEquals(dialog.shareLayout.getWidth(), sent.getWidth());
		assertEquals(dialog.shareLayout.getHeight(), sent.getHeight());
		assertNotNull(picture.message.thumbData);

		SendMessageToWX.Req page = (SendMessageToWX.Req) WXAPIFactory.sentRequests.get(1);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, page.scene);
		assertEquals("http://game.example/get", ((WXWebpageObject) page.message.mediaObject).webpageUrl);
		assertEquals("Star Game", page.message.title);
		assertTrue(page.message.thumbData.length > 0);
	}

	@Test
	public void withoutWeChatNothingIsSentAndThePlayerIsTold() {
		openAndTapBoth();

		assertTrue(WXAPIFactory.sentRequests.isEmpty());
		// One toast for each of the two tapped buttons.
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void aWeiboShareTappedBeforeTheCardIsLaidOutIsSkipped() {
		// Login type 2 changes the first button's target; with no idle before the tap, the card
		// has not been laid out and no drawing cache is turned on.
		AccountInfo.setLoginInfo("u1", "t1", 2);
		DialogManager.getInstance(activity).showShareDialog(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), 500);
		ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_share_weibo).performClick();
		assertFalse(dialog.shareLayout.isDrawingCacheEnabled());
	}

	/** Opens the score card as the result screen does and taps both share buttons. */
	private ShareDialog openAndTapBoth() {
		DialogManager.getInstance(activity).showShareDialog(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), 500);
		ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
		// Idling lets the dialog lay out first, so shareLayout has a size to capture when the
		// buttons are tapped.
		shadowOf(Looper.getMainLooper()).idle();
		dialog.findViewById(R.id.btn_share_weibo).performClick();
		dialog.findViewById(R.id.btn_sharetoweixin_bg).performClick();
		return dialog;
	}
}
