package com.melvevik;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.app.game.Media;
import com.melvevik.ui.LevelSelectScreen;
import com.melvevik.ui.PlayScene;
import data.recordstore.RecordStore;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import net.youmi.android.appoffers.YoumiPointsManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Drives MainCanvas frame by frame over a bitmap, as its game thread would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {
	ActivityController<MainMIDlet> ac;
	MainCanvas mc;
	Canvas canvas;
	long t;

	@Before
	public void start() throws Exception {
		// These statics outlive a test. Resetting them makes each test start at the splash, on
		// page 0, with no name.
		MainMIDlet.mainCanvas = null;
		RecordStore.closeDatabase();// each test has a fresh app, so a fresh database
		LevelSelectScreen.page = 0;
		DialogState.playerName = null;
		ac = Robolectric.buildActivity(MainMIDlet.class).setup();
		mc = MainMIDlet.mainCanvas;
		canvas = new Canvas(Bitmap.createBitmap(MainCanvas.screenWidth, MainCanvas.screenHeight, Bitmap.Config.ARGB_8888));
		// Only lockCanvas answers, with the bitmap canvas. Every other SurfaceHolder call returns
		// null.
		mc.surfaceHolder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { SurfaceHolder.class }, (p, m, a) -> m.getName().equals("lockCanvas") ? canvas : null);
		mc.setNextScene(0);
		// Sixty frames leave the splash one frame from its end, which splashThenTitleMenu relies
		// on.
		frames(60);
	}

	void frames(int n) throws Exception {
		// renderFrame is private; each call draws exactly one frame.
		Method m = MainCanvas.class.getDeclaredMethod("renderFrame");
		m.setAccessible(true);
		for (int i = 0; i < n; i++)
			m.invoke(mc);
	}

	void touch(int action, int x, int y) {
		// Each event is stamped 50 ms after the previous one. Logical coordinates are divided into
		// view pixels, e.g. x 100 at scale 2 gives 50.5.
		mc.dispatchTouchEvent(MotionEvent.obtain(t, t += 50, action, x / TouchEvent.scale + 0.5f, y / TouchEvent.scale + 0.5f, 0));
	}

	/** A tap at logical (x, y), then a frame. */
	void tap(int x, int y) throws Exception {
		// Actions 0, 1 and 2 are MotionEvent down, up and move.
		touch(0, x, y);
		touch(1, x, y);
		frames(1);
	}

	void drag(int x0, int x1, int y) throws Exception {
		touch(0, x0, y);
		for (int i = 1; i <= 4; i++) {
			// Four moves in quarter steps, e.g. 420 to 180 passes 360, 300, 240 and 180.
			touch(2, x0 + (x1 - x0) * i / 4, y);
			frames(1);
		}
		touch(1, x1, y);
		frames(2);
	}

	int w() { return MainCanvas.screenWidth; }
	int h() { return MainCanvas.screenHeight; }

	void grid(int progress) throws Exception {
		frames(1);
		// Progress is saved before the scene change so the grid reads it.
		Media.saveData[0] = (byte) progress;
		Media.saveRecord();
		mc.setNextScene(1);
		frames(1);
		tap(w() / 2, h() / 2 + 10);// Play
		frames(20);
	}

	/** Level n's box on its page; the page must be shown. */
	void tapLevel(int n) throws Exception {
		// Eight levels per page, four per row. Level 6 gives i = 5, so column 1 at 2w/5 and row 1
		// at h/2 + 90.
		int i = (n - 1) % 8;
		tap(w() / 5 * (i % 4 + 1), h() / 2 - 70 + i / 4 * 160);
		frames(1);
	}

	void tapAllCells() throws Exception {
		for (int c = 0; c < 16; c++)
			tap(w() / 2 - 150 + c % 4 * 100, h() / 2 - 195 + c / 4 * 130);
	}

	AlertDialog dialog() {
		// Idling runs the posted code that shows the dialog.
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	void click(AlertDialog d, int button) {
		d.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void splashThenTitleMenu() throws Exception {
		assertTrue(mc.currentScene instanceof SplashScene);
		frames(1);
		assertTrue(mc.currentScene instanceof LevelSelectScreen);
		assertEquals(0, LevelSelectScreen.screenState);
		tap(w() / 2, h() / 2 + 100);// Options
		assertEquals(2, LevelSelectScreen.screenState);
		tap(w() - 35, h() - 35);// its back button
		assertEquals(0, LevelSelectScreen.screenState);
		tap(w() / 2, h() / 2 + 10);// Play
		assertEquals(1, LevelSelectScreen.screenState);
		// Key code 4 is BACK; action 0 is down.
		ac.get().onKeyDown(4, new KeyEvent(0, 4));
		frames(2);
		assertEquals(0, LevelSelectScreen.screenState);
		tap(w() / 2, h() / 2 + 190);// Exit: scene 3 ends the loop; run() alone would call exitApp
		frames(1);
		assertTrue(mc.exitRequested);
		assertFalse(mc.running);
	}

	@Test
	public void gridOpensShownLevelsOnly() throws Exception {
		grid(5);
		tapLevel(6);
		assertTrue(mc.currentScene instanceof LevelSelectScreen);
		tapLevel(5);
		assertTrue(mc.currentScene instanceof PlayScene);
		assertEquals(5, PlayScene.currentLevel);
	}

	@Test
	public void tileEdgesAndLongPressesOpenTheirOwnLevel() throws Exception {
		grid(5);
		tap(w() / 5, h() / 2 - 70 + 80);// the lower end of level 1's tile, above level 5's
		frames(1);
		assertEquals(1, PlayScene.currentLevel);
		ac.get().onKeyDown(4, new KeyEvent(0, 4));
		frames(4);
		touch(0, w() / 5, h() / 2 - 70 + 190);// a long press on level 5
		// One second of looper time lets the long-press timeout fire before the release.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		touch(1, w() / 5, h() / 2 - 70 + 190);
		frames(2);
		assertTrue(mc.currentScene instanceof PlayScene);
		assertEquals(5, PlayScene.currentLevel);
	}

	@Test
	public void relaunchShowsTheGameInTheNewActivity() throws Exception {
		ac.pause().stop().destroy();
		MainMIDlet again = Robolectric.buildActivity(MainMIDlet.class).setup().get();
		assertSame(again.findViewById(com.melvevik.guangta.R.id.mainCanvas1), MainMIDlet.mainCanvas);
	}

	@Test
	public void dragTurnsPagesWithinBoundsAndOpensNoLevel() throws Exception {
		grid(28);
		drag(60, 140, h() / 2 - 70);// on level 1's box, rightward: stays on page 0
		assertTrue(mc.currentScene instanceof LevelSelectScreen);
		assertEquals(0, LevelSelectScreen.page);
		// grid(28) holds 28 levels, eight to a page, so pages 0 to 3. Five drags stop at page 3.
		for (int i = 0; i < 5; i++)
			drag(420, 180, h() / 2);
		assertEquals(3, LevelSelectScreen.page);
		for (int i = 0; i < 5; i++)
			drag(60, 300, h() / 2);
		assertEquals(0, LevelSelectScreen.page);
		assertTrue(mc.currentScene instanceof LevelSelectScreen);
	}

	@Test
	public void winSavesProgressAsksNameOnceAndReturnsToGrid() throws Exception {
		grid(0);
		tapLevel(1);
		tapAllCells();
		assertEquals(2, Media.saveData[0]);
		AlertDialog d = dialog();
		DialogState.nameInput.setText("  ");
		click(d, AlertDialog.BUTTON_POSITIVE);
		assertEquals("姓名最少一个字符", ShadowToast.getTextOfLatestToast());
		// The old d is compared with the newly shown dialog: a blank name gets a fresh prompt.
		assertNotSame(d, d = dialog());
		frames(1);
		assertEquals(1, DialogState.state);
		DialogState.nameInput.setText("Bob");
		click(d, AlertDialog.BUTTON_POSITIVE);
		frames(60);
		// No newer dialog appeared, so the name is asked once.
		assertEquals(d, dialog());
		frames(2);
		assertTrue(mc.currentScene instanceof LevelSelectScreen);
		assertEquals(1, LevelSelectScreen.screenState);
		Media.saveData = null;// a new process: statics and the database connection are gone
		RecordStore.closeDatabase();
		start();
		frames(1);
		assertEquals(2, Media.saveData[0]);
	}

	@Test
	public void nameCancelGoesOnAndProgressCapsAt28() throws Exception {
		grid(28);
		for (int i = 0; i < 3; i++)
			drag(420, 180, h() / 2);
		Media.saveData[222] = 1;
		tapLevel(28);
		tapAllCells();
		click(dialog(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals(3, DialogState.state);
		frames(62);
		assertTrue(mc.currentScene instanceof LevelSelectScreen);
		Media.loadRecord();
		// Winning level 28 leaves progress at 28.
		assertEquals(28, Media.saveData[0]);
	}

	@Test
	public void backLeavesALevelUnwon() throws Exception {
		grid(1);
		tapLevel(1);
		ac.get().onKeyDown(4, new KeyEvent(0, 4));
		// Action 1 is the key release.
		ac.get().onKeyUp(4, new KeyEvent(1, 4));
		frames(4);
		assertEquals(1, LevelSelectScreen.screenState);
		assertEquals(1, Media.saveData[0]);
	}

	@Test
	public void lockedBlockOpensWithPoints() throws Exception {
		YoumiPointsManager.grantPoints(100);
		grid(8);
		tapLevel(8);
		AlertDialog d = dialog();
		assertEquals(1, Media.saveData[220]);
		click(d, AlertDialog.BUTTON_POSITIVE);
		// Opening the block spent the 100 points granted above.
		assertEquals(0, YoumiPointsManager.queryPoints(null));
		tapAllCells();
		assertEquals(9, Media.saveData[0]);
		Media.loadRecord();
		assertEquals(1, Media.saveData[220]);
	}

	@Test
	public void lockedBlockWithoutPointsOffersTheWall() throws Exception {
		grid(8);
		tapLevel(8);
		click(dialog(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(ShadowLog.getLogsForTag("YoumiOffersManager").isEmpty());
		tapAllCells();// not played: the level stays locked
		assertEquals(8, Media.saveData[0]);
		assertEquals(0, Media.saveData[220]);
		mc.setNextScene(2);
		frames(1);
		click(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, ShadowLog.getLogsForTag("YoumiOffersManager").size());
	}

	@Test
	public void pauseAndResumeKeepTheScene() throws Exception {
		GameScene splash = mc.currentScene;
		// This starts the real game thread, which from here shares mc with the test.
		mc.surfaceCreated((SurfaceHolder) null);
		try {
			while (mc.currentScene == splash || mc.currentScene == null)
				Thread.sleep(10);// the thread's first frame makes its own splash
			ac.pause();
			// Pause must end the thread, or this join never returns.
			mc.gameThread.join();
			GameScene scene = mc.currentScene;
			ac.resume();
			assertTrue(mc.gameThread.isAlive());
			assertSame(scene, mc.currentScene);
		} finally {
			for (int i = 0; i < 200 && !mc.running; i++)
				Thread.sleep(10);// run() sets running as it starts
			// Clearing running ends the loop, so the join below returns.
			mc.running = false;
			mc.gameThread.join();
		}
	}
}
