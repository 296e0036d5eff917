package com.tencent.spotmobwin;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import adserver.AdServer;

import com.tencent.spotmobwin.device.SpotAdData;
import com.tencent.spotmobwin.model.SpotAdModel;
import com.tencent.spotmobwin.model.SpotFileHelper;
import com.tencent.spotmobwin.ui.widget.StateImageButton;
import com.tencent.spotmobwin.utils.MiscUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** SpotActivity opened with a stored spot as the SDK opens it, reporting to the ad-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SpotActivityTest {
	static final String LINK = "http://ad.example/page";
	int closed;
	AdServer server;
	Activity host;
	String vertical, horizontal;
	ActivityController<SpotActivity> controller;

	@Before
	public void setUp() throws Exception {
		server = AdServer.start();
		// The SDK sends its requests to the local AdServer while this property is set; tearDown
		// clears it.
		System.setProperty("spotmobwin.baseUrl", server.baseUrl());
		// Written before init so toolbar resources also come from the local server.
		RuntimeEnvironment.getApplication().getSharedPreferences("spot_mobwin", Context.MODE_PRIVATE).edit()
				.putString("SPOT_RESOURCE", server.resourceUrl()).commit();
		host = Robolectric.buildActivity(Activity.class).setup().get();
		SpotAdManager.init(host, "app", "key");
		SpotAdManager.show(host, new SpotCloseListener() {
			public void onSpotClosed() {
				// Tests expect exactly one close per opened spot.
				closed++;
			}

			public void onSpotFinished() {
			}
		});
		String dir = SpotFileHelper.getSpotDir(host, "/Tencent/SpotMobWIN/");
		// The same path the SDK derives for each image URL, so the test can create or omit the
		// files.
		vertical = dir + MiscUtils.toFileName("http://img/v.png", 1);
		horizontal = dir + MiscUtils.toFileName("http://img/h.png", 1);
	}

	@After
	public void tearDown() {
		if (controller != null)
			controller.pause().stop().destroy();
		SpotAdManager.release();
		server.stop();
		System.clearProperty("spotmobwin.baseUrl");
	}

	void awaitRequest(String command) throws InterruptedException {
		// Reports arrive asynchronously, so this polls for up to 250 × 20 ms = 5 s.
		for (int i = 0; i < 250 && !server.requests.contains("/spot/" + command); i++)
			Thread.sleep(20);
		assertTrue(command, server.requests.contains("/spot/" + command));
	}

	/** Stores spot 7 (1 s per priority point) and opens SpotActivity with it as check_spot does. */
	SpotActivity open(int seconds, boolean files) throws Exception {
		SpotAdData spot = new SpotAdData();
		spot.setSpotId(7);
		spot.setVerticalImagePath(vertical);
		spot.setHorizontalImagePath(horizontal);
		spot.setClickLink(LINK);
		spot.setPlaySeconds(seconds);
		SpotAdModel.getDataStore().saveAd(spot);
		for (String path : files ? new String[] { vertical, horizontal } : new String[0]) {
			new File(path).getParentFile().mkdirs();
			new FileOutputStream(path).close();
		}
		// The stored copy is re-read, and the prompt and check sid are set on that copy only.
		SpotAdData shown = SpotAdModel.getDataStore().getAd(7);
		shown.setPrompt("Tap to see more");
		shown.setCheckSid("sid-1");
		Intent intent = new Intent(host, SpotActivity.class).putExtra("spotAdData", shown);
		controller = Robolectric.buildActivity(SpotActivity.class, intent);
		// Without image files only create runs, since the activity is expected to finish there.
		return files ? controller.setup().get() : controller.create().get();
	}

	static <T extends View> List<T> find(View v, Class<T> type, List<T> out) {
		// Only shown views count, so list indexes refer to visible views in tree order.
		if (type.isInstance(v) && v.isShown())
			out.add(type.cast(v));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				find(((ViewGroup) v).getChildAt(i), type, out);
		return out;
	}

	String imageUrl(SpotActivity a) {
		View root = a.findViewById(android.R.id.content);
		// The first visible WebView is the ad image.
		return shadowOf(find(root, WebView.class, new ArrayList<WebView>()).get(0)).getLastLoadedUrl();
	}

	SpotActivity openPage(int seconds) throws Exception {
		SpotActivity a = open(seconds, true);
		a.bottomButton.performClick();
		shadowOf(getMainLooper()).idle();
		return a;
	}

	@Test
	public void showsImageCountdownAndPrompt() throws Exception {
		SpotActivity a = open(6, true);
		View root = a.findViewById(android.R.id.content);
		assertEquals("file://" + vertical, imageUrl(a));
		assertTrue(a.countdownView.isShown());
		assertEquals("Tap to see more",
				find(root, TextView.class, new ArrayList<TextView>()).get(0).getText().toString());

		Configuration land = new Configuration(a.getResources().getConfiguration());
		land.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// The qualifier makes resources resolve as landscape along with the configuration change.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange(land);
		assertEquals("file://" + horizontal, imageUrl(a));

		// 1.2 s of real time, so the elapsed count must reach at least 1000 ms.
		Thread.sleep(1200);
		controller.pause().stop().saveInstanceState(new android.os.Bundle());
		int elapsed = a.countdownView.getElapsed();
		assertTrue(elapsed >= 1000);
		controller.restart().start().resume();
		// Stopping and restarting must not reset the elapsed time.
		assertTrue(a.countdownView.getElapsed() >= elapsed);
	}

	/** Lets the countdown's ticks reach the activity until it finishes, then checks the close. */
	void awaitClose(SpotActivity a) throws InterruptedException {
		// Up to 100 × 50 ms = 5 s, idling the main looper so posted ticks reach the activity.
		for (int i = 0; i < 100 && !a.isFinishing(); i++) {
			Thread.sleep(50);
			shadowOf(getMainLooper()).idle();
		}
		assertTrue(a.isFinishing());
		assertEquals(1, closed);
	}

	@Test
	public void countdownEndClosesAndReportsPlay() throws Exception {
		awaitClose(open(1, true));
		awaitRequest("report_spot_play");
	}

	@Test
	public void missingImageDropsSpotAndCloses() throws Exception {
		SpotActivity a = open(6, false);
		assertTrue(a.isFinishing());
		assertEquals(1, closed);
		assertNull(SpotAdModel.getDataStore().getAd(7));
	}

	@Test
	public void withoutAdDataReportsCloseAndFinishes() throws Exception {
		controller = Robolectric.buildActivity(SpotActivity.class, new Intent(host, SpotActivity.class));
		assertTrue(controller.create().get().isFinishing());
		assertEquals(1, closed);
	}

	@Test
	public void missingImageWithoutListenerFinishes() throws Exception {
		// Re-initialising without show leaves no listener, so nothing counts a close.
		SpotAdManager.release();
		SpotAdManager.init(host, "app", "key");
		assertTrue(open(6, false).isFinishing());
		assertNull(SpotAdModel.getDataStore().getAd(7));
	}

	@Test
	public void buttonOpensLinkInPageBrowser() throws Exception {
		SpotActivity a = openPage(20);
		assertEquals(1, a.state);
		assertEquals(LINK, shadowOf(a.pageWebView).getLastLoadedUrl());
		assertTrue(a.pageWebView.isShown());
		assertFalse(a.countdownView.isShown());
		awaitRequest("click_spot");
	}

	@Test
	public void toolbarNavigatesJumpsOutAndQuits() throws Exception {
		SpotActivity a = openPage(20);
		WebView page = a.pageWebView;
		shadowOf(page).getWebViewClient().onPageStarted(page, LINK, null);
		shadowOf(getMainLooper()).idle();
		assertEquals(View.VISIBLE, a.progressBar.getVisibility());
		shadowOf(page).getWebViewClient().onPageFinished(page, LINK);
		shadowOf(getMainLooper()).idle();
		assertEquals(View.GONE, a.progressBar.getVisibility());

		// Two history entries, so back and forward each have somewhere to go.
		shadowOf(page).pushEntryToHistory(LINK);
		shadowOf(page).pushEntryToHistory("http://ad.example/next");
		List<StateImageButton> bar = find(a.findViewById(android.R.id.content),
				StateImageButton.class, new ArrayList<StateImageButton>());
		bar.get(0).performClick();
		assertEquals(1, shadowOf(page).getGoBackInvocations());
		bar.get(1).performClick();
		assertEquals(1, shadowOf(page).getGoForwardInvocations());
		bar.get(2).performClick();
		assertEquals(1, shadowOf(page).getReloadInvocations());
		bar.get(3).performClick();
		assertEquals(LINK, shadowOf(a).getNextStartedActivity().getDataString());
		bar.get(4).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void backKeyInEachState() throws Exception {
		// A 2 s countdown lets awaitClose see the end within its 5 s.
		SpotActivity a = openPage(2);
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, 4)));
		assertEquals(0, a.state);
		assertTrue(a.countdownView.isShown());
		assertFalse(a.pageWebView.isShown());
		// Back with the page already closed is consumed but does not finish.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, 4)));
		assertEquals(0, a.state);
		assertFalse(a.isFinishing());
		// Back from the page browser, the countdown carries on and its end closes the ad.
		awaitClose(a);
	}

	@Test
	public void resultShowsQuitThatDropsSpotAndCloses() throws Exception {
		SpotActivity a = open(20, true);
		// Request code 1 with RESULT_OK swaps the countdown for the quit toolbar; its last button
		// quits.
		a.onActivityResult(1, Activity.RESULT_OK, null);
		assertFalse(a.countdownView.isShown());
		List<StateImageButton> buttons = find(a.findViewById(android.R.id.content),
				StateImageButton.class, new ArrayList<StateImageButton>());
		buttons.get(buttons.size() - 1).performClick();
		assertTrue(a.isFinishing());
		assertEquals(1, closed);
		assertNull(SpotAdModel.getDataStore().getAd(7));
	}
}
