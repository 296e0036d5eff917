package com.melvevik;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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
import android.view.ViewGroup;
import android.widget.EditText;

import com.app.game.Media;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
 * Input steps, separated by ';': tap X Y | hold X Y | drag X1 Y1 X2 Y2 | key back|menu | wait FRAMES |
 * pause | resume | dialog ok|cancel [TEXT] (types TEXT, '_' for a space, into the dialog shown,
 * then presses its button) | progress N (saves a record with levels up to N reached).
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
	String lastToast;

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
			return screen.copy(Bitmap.Config.ARGB_8888, true);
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
			org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("spot_mobwin", Context.MODE_PRIVATE).edit()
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

	void run(String[] words) throws Exception {
		View target = surface != null ? MainMIDlet.mainCanvas : activity.getWindow().getDecorView();
		if (words[0].equals("tap")) {
			touch(target, MotionEvent.ACTION_DOWN, words[1], words[2]);
			touch(target, MotionEvent.ACTION_UP, words[1], words[2]);
			waitFrames(3);
		} else if (words[0].equals("hold")) {
			touch(target, MotionEvent.ACTION_DOWN, words[1], words[2]);
			waitFrames(30);// past the long-press time
			touch(target, MotionEvent.ACTION_UP, words[1], words[2]);
			waitFrames(3);
		} else if (words[0].equals("drag")) {
			float x1 = Float.parseFloat(words[1]), y1 = Float.parseFloat(words[2]);
			float x2 = Float.parseFloat(words[3]), y2 = Float.parseFloat(words[4]);
			touch(target, MotionEvent.ACTION_DOWN, x1, y1);
			for (int i = 1; i <= 8; i++) {
				touch(target, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 8, y1 + (y2 - y1) * i / 8);
				waitFrames(1);
			}
			touch(target, MotionEvent.ACTION_UP, x2, y2);
			waitFrames(3);
		} else if (words[0].equals("key")) {
			int code = words[1].equals("back") ? KeyEvent.KEYCODE_BACK
					: words[1].equals("menu") ? KeyEvent.KEYCODE_MENU : Integer.parseInt(words[1]);
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
			waitFrames(3);
		} else if (words[0].equals("dialog")) {
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			EditText text = words.length > 2 ? findText(dialog.getWindow().getDecorView()) : null;
			if (text != null)
				text.setText(words[2].replace('_', ' '));
			dialog.getButton(words[1].equals("ok") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE)
					.performClick();
			waitFrames(3);
		} else if (words[0].equals("progress")) {
			// The game's own record code writes it; the grid reads it back when it is entered.
			Media.createRecordIfMissing();
			Media.loadRecord();
			Media.saveData[0] = (byte) Integer.parseInt(words[1]);
			Media.saveRecord();
		} else if (words[0].equals("wait")) {
			waitFrames(Integer.parseInt(words[1]));
		} else if (words[0].equals("pause")) {
			controller.pause();
			if (surface != null)
				MainMIDlet.mainCanvas.surfaceDestroyed(surface);
		} else if (words[0].equals("resume")) {
			controller.resume();
			if (surface != null)
				MainMIDlet.mainCanvas.surfaceCreated(surface);
			waitFrames(3);
		}
	}

	static EditText findText(View view) {
		if (view instanceof EditText)
			return (EditText) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				EditText text = findText(((ViewGroup) view).getChildAt(i));
				if (text != null)
					return text;
			}
		return null;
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
		// A dialog that shows is drawn over the screen, in the middle.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			View view = dialog.getWindow().getDecorView();
			int width = bitmap.getWidth() * 9 / 10;
			view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			view.layout(0, 0, width, view.getMeasuredHeight());
			Canvas canvas = new Canvas(bitmap);
			canvas.translate((bitmap.getWidth() - width) / 2, (bitmap.getHeight() - view.getMeasuredHeight()) / 2);
			view.draw(canvas);
		}
		String toast = ShadowToast.getTextOfLatestToast();
		if (toast != null && !toast.equals(lastToast))
			System.out.println("start: toast " + toast);
		lastToast = toast;
		File file = new File(frames, String.format("%02d-%s.png", shot++, step.replaceAll("[^A-Za-z0-9]+", "_")));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("start: " + file);
	}
}
