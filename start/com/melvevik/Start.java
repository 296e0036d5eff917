package com.melvevik;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app with Robolectric as its host. It starts the activity given in -Dactivity
 * (the launcher Spot_SampleActivity by default), follows the activities it opens, gives MainCanvas's
 * SurfaceView a surface (Robolectric's holder hands out no canvas), feeds the input given in -Dinput
 * and writes what the screen shows to target/frames/ as PNG files, one after each input step. The
 * ad client is pointed at the ad-server stand-in (stubs/adserver), started here on 127.0.0.1.
 *
 * Input steps, separated by ';': tap X Y | drag X1 Y1 X2 Y2 | key back|menu | wait FRAMES |
 * pause | resume | shot.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	static final int FRAME_MS = 33;
	final File frames = new File("target/frames");
	Activity activity;
	ActivityController<? extends Activity> controller;
	BitmapSurfaceHolder surface;
	int shot;

	/** A surface over a Bitmap: the game thread draws into it as into a screen. */
	static class BitmapSurfaceHolder implements SurfaceHolder {
		Bitmap screen, back;
		volatile int posted;

		BitmapSurfaceHolder(int width, int height) {
			screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			back = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}

		public Canvas lockCanvas() {
			return new Canvas(back);
		}

		public Canvas lockCanvas(Rect dirty) {
			return lockCanvas();
		}

		public synchronized void unlockCanvasAndPost(Canvas canvas) {
			new Canvas(screen).drawBitmap(back, 0, 0, null);
			posted++;
		}

		synchronized Bitmap copy() {
			return screen.copy(Bitmap.Config.ARGB_8888, false);
		}

		public void addCallback(Callback callback) {}
		public void removeCallback(Callback callback) {}
		public boolean isCreating() { return false; }
		public void setType(int type) {}
		public void setFixedSize(int width, int height) {}
		public void setSizeFromLayout() {}
		public void setFormat(int format) {}
		public void setKeepScreenOn(boolean screenOn) {}
		public Surface getSurface() { return null; }
		public Rect getSurfaceFrame() { return new Rect(0, 0, screen.getWidth(), screen.getHeight()); }
	}

	@Test
	public void start() throws Exception {
		frames.mkdirs();
		// The ad client talks to the ad-server stand-in on this machine.
		if (System.getProperty("spotmobwin.baseUrl") == null) {
			adserver.AdServer server = adserver.AdServer.start();
			System.setProperty("spotmobwin.baseUrl", server.baseUrl());
			org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("spot_mobwin", 0).edit()
					.putString("SPOT_RESOURCE", server.resourceUrl()).commit();
		}
		String name = System.getProperty("activity", "");
		Class<?> first = Spot_SampleActivity.class;
		if (name.length() > 0)
			first = Class.forName(name.indexOf('.') < 0 ? "com.melvevik." + name : name);
		open(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), first));
		save("start");
		for (String step : System.getProperty("input", "").split(";")) {
			step = step.trim();
			if (step.length() > 0) {
				run(step.split("\\s+"));
				save(step);
			}
		}
		waitFrames(10);
		save("end");
	}

	void open(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		controller = Robolectric.buildActivity(type, intent).setup();
		activity = controller.get();
		System.out.println("start: opened " + activity.getClass().getName());
		surface = null;
		if (activity instanceof MainMIDlet && MainMIDlet.mainCanvas != null) {
			MainCanvas canvas = MainMIDlet.mainCanvas;
			surface = new BitmapSurfaceHolder(MainCanvas.screenWidth, MainCanvas.screenHeight);
			canvas.surfaceHolder = surface;
			canvas.surfaceCreated(surface);
		}
		waitFrames(2);
	}

	void run(String[] a) throws Exception {
		View target = surface != null ? MainMIDlet.mainCanvas : activity.getWindow().getDecorView();
		if (a[0].equals("tap")) {
			touch(target, MotionEvent.ACTION_DOWN, a[1], a[2]);
			touch(target, MotionEvent.ACTION_UP, a[1], a[2]);
			waitFrames(3);
		} else if (a[0].equals("drag")) {
			float x1 = Float.parseFloat(a[1]), y1 = Float.parseFloat(a[2]);
			float x2 = Float.parseFloat(a[3]), y2 = Float.parseFloat(a[4]);
			touch(target, MotionEvent.ACTION_DOWN, x1, y1);
			for (int i = 1; i <= 8; i++) {
				touch(target, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 8, y1 + (y2 - y1) * i / 8);
				waitFrames(1);
			}
			touch(target, MotionEvent.ACTION_UP, x2, y2);
			waitFrames(3);
		} else if (a[0].equals("key")) {
			int code = a[1].equals("back") ? KeyEvent.KEYCODE_BACK
					: a[1].equals("menu") ? KeyEvent.KEYCODE_MENU : Integer.parseInt(a[1]);
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
			waitFrames(3);
		} else if (a[0].equals("wait")) {
			waitFrames(Integer.parseInt(a[1]));
		} else if (a[0].equals("pause")) {
			controller.pause();
			if (surface != null)
				MainMIDlet.mainCanvas.surfaceDestroyed(surface);
		} else if (a[0].equals("resume")) {
			controller.resume();
			if (surface != null)
				MainMIDlet.mainCanvas.surfaceCreated(surface);
			waitFrames(3);
		}
	}

	static long downTime;

	void touch(View target, int action, String x, String y) {
		touch(target, action, Float.parseFloat(x), Float.parseFloat(y));
	}

	void touch(View target, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN)
			downTime = now;
		MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
		target.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Lets the game thread run for the given frames while the main looper does its work. */
	void waitFrames(int count) throws Exception {
		for (int i = 0; i < count; i++) {
			int frame = surface != null ? surface.posted : 0;
			for (int t = 0; t < 200 && surface != null && surface.posted == frame; t++)
				Thread.sleep(5);
			if (surface == null)
				Thread.sleep(FRAME_MS);
			shadowOf(Looper.getMainLooper()).idleFor(FRAME_MS, java.util.concurrent.TimeUnit.MILLISECONDS);
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null && next.getComponent() != null)
				open(next);
		}
	}

	void save(String step) throws Exception {
		Bitmap bitmap;
		if (surface != null) {
			bitmap = surface.copy();
		} else {
			View root = activity.getWindow().getDecorView();
			bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
					Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
		}
		File file = new File(frames, String.format("%02d-%s.png", shot++, step.replaceAll("[^A-Za-z0-9]+", "_")));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("start: " + file);
	}
}
