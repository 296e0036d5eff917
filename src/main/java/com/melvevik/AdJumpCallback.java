/*
 * Close callback for the spot ad. Whether the ad is closed or finishes, it shows a toast on the
 * stored activity and then starts MainMIDlet from it.
 */
package com.melvevik;

import android.content.Intent;
import android.widget.Toast;

/**
 * 广告退出时回调接口
 */
final class AdJumpCallback implements com.tencent.spotmobwin.SpotCloseListener {
	final Spot_SampleActivity activity;

	AdJumpCallback(Spot_SampleActivity spot_SampleActivity) {
		activity = spot_SampleActivity;
	}

	@Override
	public final void onSpotClosed() {
		Toast.makeText(activity, "跳转到目标Activity", Toast.LENGTH_LONG).show();
		Intent intent = new Intent(activity, MainMIDlet.class);
		activity.startActivity(intent);
	}

	@Override
	public final void onSpotFinished() {
		onSpotClosed();
	}

}
