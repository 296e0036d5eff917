/*
 * Activity that hosts the MainCanvas view and exposes itself and the canvas through static fields
 * for game code. Lifecycle calls are forwarded to the canvas: onPause and onResume stop or restart
 * the game loop, and back and menu keys go to handleKey. sendDialogMessage posts a code to
 * MainHandler so dialogs appear on the UI thread. exitApp stops sound, closes the database and
 * ends the process.
 */
package com.melvevik;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.app.game.Media;
import com.vellazo.report.ReportAgent;
import com.melvevik.guangta.R;
import data.recordstore.RecordStore;

public class MainMIDlet extends Activity {
	/**
	 * Scene id requested when the game thread first runs; 0 is SplashScene.
	 */
	public static int currentSceneId = 0;
	/**
	 * When true, every frame draws its rate in the top-left corner.
	 */
	public static boolean showFps = false;
	public static Resources resources;
	public static MainCanvas mainCanvas;
	public static MainMIDlet instance;
	public static int screenWidth;
	public static int screenHeight;

	public Handler handler = new MainHandler(this);

	/**
	 * Called from the game thread once its loop ends; System.exit ends the process right after
	 * finish.
	 */
	public static void exitApp() {
		Media.stopMusic();
		Media.releaseSounds();
		RecordStore.closeDatabase();
		instance.finish();
		System.exit(0);
	}

	/**
	 * 发送消息命令handler弹出对话框，因为不能在子线程中调用主线程，也就是不能在mainCanvas上调用弹出对话框
	 * 
	 * @param m
	 *            要弹出的对话框命令
	 * @param t
	 *            要弹出的对话框标题
	 * @param l
	 *            要弹出的对话框内容
	 */
	public final void sendDialogMessage(int m, String t, String l) {
		// The title and message go into the bundle, but MainHandler switches only on what and
		// never reads them.
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putCharSequence("title", t);
		bundle.putCharSequence("message", l);
		message.setData(bundle);
		message.what = m;
		handler.sendMessage(message);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		resources = getResources();
		DisplayMetrics d = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(d);
		// Raw device pixels; setScreenSize turns them into the 480-based logical size.
		screenWidth = d.widthPixels;
		screenHeight = d.heightPixels;

		// The view and its logical size are set up for each new activity; mainCanvas, being static,
		// then points at this activity's canvas, not a destroyed one's.
		if (mainCanvas == null || mainCanvas.getContext() != this) {
			setContentView(R.layout.main);
			mainCanvas = (MainCanvas) findViewById(R.id.mainCanvas1);
			mainCanvas.setScreenSize(screenWidth, screenHeight);
		}
		ReportAgent.setCrashReports(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		com.tencent.spotmobwin.SpotAdManager.release();// 释放广告对象
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		switch (keyCode) {
		// Back and menu are always consumed here, on both down and up, so the system never sees
		// them and only the game reacts.
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_MENU:
			if (mainCanvas != null)
				mainCanvas.handleKey(keyCode);
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_MENU:
			if (mainCanvas != null)
				mainCanvas.handleKey(keyCode);
			result = true;
			break;
		default:
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mainCanvas != null)
			mainCanvas.pauseGame();
		ReportAgent.onPause(instance);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mainCanvas != null)
			mainCanvas.resumeGame();
		ReportAgent.onResume(instance);
	}
}
