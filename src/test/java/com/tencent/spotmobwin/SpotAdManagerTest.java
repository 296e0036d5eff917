package com.tencent.spotmobwin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import adserver.AdServer;

import com.melvevik.MainMIDlet;
import com.melvevik.Spot_SampleActivity;
import com.tencent.spotmobwin.device.SpotAdData;
import com.tencent.spotmobwin.model.SpotAdModel;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The ad client's jobs as Spot_SampleActivity runs them, against the ad-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SpotAdManagerTest {
	private AdServer server;
	private Context app;

	@Before
	public void setUp() throws Exception {
		server = AdServer.start();
		System.setProperty("spotmobwin.baseUrl", server.baseUrl());
		app = RuntimeEnvironment.getApplication();
		// The toolbar files come from the stand-in from the first start on.
		app.getSharedPreferences("spot_mobwin", Context.MODE_PRIVATE).edit().putString("SPOT_RESOURCE", server.resourceUrl()).commit();
	}

	@After
	public void tearDown() {
		SpotAdManager.release();
		server.stop();
		System.clearProperty("spotmobwin.baseUrl");
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		// Up to 500 × 20 ms = 10 s, idling the main looper each round so callbacks posted there
		// run.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	private int count(String path) {
		// The list's lock is held while iterating, since the server may add requests meanwhile.
		synchronized (server.requests) {
			int n = 0;
			for (String p : server.requests)
				if (p.equals(path))
					n++;
			return n;
		}
	}

	private ActivityController<Spot_SampleActivity> start() throws InterruptedException {
		return Robolectric.buildActivity(Spot_SampleActivity.class).setup();
	}

	private ActivityController<Spot_SampleActivity> startWithStoredSpot() throws InterruptedException {
		ActivityController<Spot_SampleActivity> c = start();
		// Startup has to fetch and store the one spot the server offers.
		await(() -> SpotAdModel.getDataStore().getAdList().size() == 1);
		return c;
	}

	private static void clickAdButton(Activity a) {
		ViewGroup content = a.findViewById(android.R.id.content);
		((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
	}

	private static Intent awaitStarted(Activity a) throws InterruptedException {
		// Peeking leaves the intent, and getNextStartedActivity consumes it, so a second
		// awaitStarted waits for a new one.
		await(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void initActivatesOnceAppliesSettingsAndStoresOfferedSpot() throws Exception {
		ActivityController<Spot_SampleActivity> c = startWithStoredSpot();
		assertTrue(app.getSharedPreferences("tencent.ad.activation", Context.MODE_PRIVATE).getBoolean("activation", false));
		assertEquals(2, app.getSharedPreferences("spot_mobwin", Context.MODE_PRIVATE).getInt("APP_PLAY_STATUS_OPTION", 0));
		assertEquals("Ad from the stand-in server", app.getSharedPreferences("spot_mobwin", Context.MODE_PRIVATE).getString("defaultPrompt", ""));
		SpotAdData spot = SpotAdModel.getDataStore().getAd(1);
		assertTrue(new File(spot.getVerticalImagePath()).exists());
		assertTrue(new File(spot.getHorizontalImagePath()).exists());
		assertEquals(1, count("/spot/get_spot"));

		// A second start reports the launch again but does not activate again.
		c.destroy();
		start();
		await(() -> count("/spot/launch_spot_app") == 2);
		assertEquals(1, count("/spot/activate_spot_app"));
	}

	@Test
	public void showOpensTheRecommendedSpotAndItsCloseGoesToTheGame() throws Exception {
		Spot_SampleActivity a = startWithStoredSpot().get();
		clickAdButton(a);
		Intent intent = awaitStarted(a);
		assertEquals(SpotActivity.class.getName(), intent.getComponent().getClassName());
		SpotAdData spot = (SpotAdData) intent.getSerializableExtra("spotAdData");
		assertEquals(1, spot.getSpotId());
		assertTrue(spot.getCheckSid().startsWith("sid-"));
		assertEquals("Ad from the stand-in server", spot.getPrompt());

		SpotAdManager.getCallback().onSpotClosed();
		assertEquals(MainMIDlet.class.getName(), awaitStarted(a).getComponent().getClassName());
	}

	@Test
	public void recommendedSpotNotStoredFinishesToTheGame() throws Exception {
		Spot_SampleActivity a = startWithStoredSpot().get();
		clickAdButton(a);
		// The check lists spot 1, which is gone from the store when the answer recommends it.
		SpotAdModel.getDataStore().deleteAd(1);
		assertEquals(MainMIDlet.class.getName(), awaitStarted(a).getComponent().getClassName());
	}

	@Test
	public void showWithNothingStoredFinishesToTheGame() throws Exception {
		// With get_spot failing nothing is stored, so no check_spot request may follow.
		server.failPath = "get_spot";
		Spot_SampleActivity a = start().get();
		clickAdButton(a);
		assertEquals(MainMIDlet.class.getName(), awaitStarted(a).getComponent().getClassName());
		assertEquals(0, count("/spot/check_spot"));
	}

	@Test
	public void failedCheckFinishesToTheGame() throws Exception {
		Spot_SampleActivity a = startWithStoredSpot().get();
		server.failPath = "check_spot";
		clickAdButton(a);
		assertEquals(MainMIDlet.class.getName(), awaitStarted(a).getComponent().getClassName());
		assertEquals(1, count("/spot/check_spot"));
	}

	@Test
	public void spotWithAnImageMissingIsNotStored() throws Exception {
		// One image fails; the test still waits for both downloads to be tried.
		server.failPath = "/img/1_h.png";
		start();
		await(() -> count("/img/1_h.png") == 1 && count("/img/1_v.png") == 1);
		// A further 25 × 20 ms lets a late store happen before asserting that none did.
		for (int i = 0; i < 25; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(0, SpotAdModel.getDataStore().getAdList().size());
	}

	@Test
	public void destroyReleasesTheManager() throws Exception {
		ActivityController<Spot_SampleActivity> c = start();
		assertNotNull(SpotAdModel.getDataStore());
		c.destroy();
		// Destroy releases the manager, which drops its data store.
		assertNull(SpotAdModel.getDataStore());
	}
}
