/*
 * Activity with one button. onCreate initialises SpotAdManager, and a click shows an ad; when the
 * ad closes or finishes, AdJumpCallback starts MainMIDlet. The manager is released in onDestroy
 * before the superclass call.
 */
package com.melvevik;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 该示例展示了召唤积分墙万能广告接口的基本用法
 */
public class Spot_SampleActivity extends Activity {
	private LinearLayout layout;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout = new LinearLayout(this));
		com.tencent.spotmobwin.SpotAdManager.init(this, "YOUR_APP_ID", "qq_center");

		final Button button = new Button(this);
		AdJumpCallback activityJump = new AdJumpCallback(this);
		button.setText("播放广告");
		button.setOnClickListener(new AdButtonListener(this, activityJump));
		layout.addView(button);

	}

	@Override
	public void onDestroy() {
		com.tencent.spotmobwin.SpotAdManager.release();
		super.onDestroy();
	}
}
