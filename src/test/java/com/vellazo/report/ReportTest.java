package com.vellazo.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {
	private Application app;
	private Thread.UncaughtExceptionHandler before;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		before = Thread.getDefaultUncaughtExceptionHandler();
		// Static report state outlives each test's application.
		ReportManager.initialized = false;
		ReportManager.sessionId = null;
		ReportAgent.crashHandler = null;
	}

	@After
	public void tearDown() {
		Thread.setDefaultUncaughtExceptionHandler(before);
	}

	private static void await(boolean executor) throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		if (executor)
			TaskExecutor.execute(done::countDown);
		else
			Dispatcher.getHandler().post(done::countDown);
		assertTrue(done.await(10, TimeUnit.SECONDS));
	}

	private SharedPreferences session() {
		return app.getSharedPreferences("report_session", Context.MODE_PRIVATE);
	}

	@Test
	public void resumeThenPauseStoresSessionWithIdAndLength() throws Exception {
		ReportAgent.onResume(app);
		ReportAgent.onPause(app);
		await(false);
		String id = session().getString("id", null);
		assertNotNull(id);
		assertTrue(session().getLong("length", -1) >= 0);
		ReportAgent.onResume(app);
		await(false);
		assertNotEquals(id, session().getString("id", null));
		assertEquals(-1, session().getLong("length", -1));
	}

	@Test
	public void uncaughtExceptionIsStoredThenPassedOn() throws Exception {
		Throwable[] passed = new Throwable[1];
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> passed[0] = e);
		ReportAgent.setCrashReports(true);
		ReportAgent.onResume(app);
		await(false);
		RuntimeException boom = new RuntimeException("boom");
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
		assertSame(boom, passed[0]);
		Cursor c = ReportManager.database.rawQuery("SELECT error_time, message FROM error_report", null);
		assertTrue(c.moveToFirst());
		assertTrue(c.getLong(0) > 0);
		assertTrue(c.getString(1).startsWith("java.lang.RuntimeException: boom"));
		c.close();
	}

	@Test
	public void networkChangeReachesServiceAndNextSession() throws Exception {
		ReportAgent.onResume(app);
		await(false);
		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		await(true);
		assertEquals(ConnectivityManager.TYPE_WIFI, ReportManager.service.network);
		ReportAgent.onPause(app);
		ReportAgent.onResume(app);
		await(false);
		assertEquals(ConnectivityManager.TYPE_WIFI, session().getInt("network", -1));
	}
}
