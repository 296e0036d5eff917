/*
 * Click handler that shows the spot ad through SpotAdManager.show with the stored activity and
 * close callback, so the callback runs when the ad ends.
 */
package com.melvevik;

import android.view.View;

final class AdButtonListener implements View.OnClickListener {
	final Spot_SampleActivity activity;
	private final com.tencent.spotmobwin.SpotCloseListener callback;

	AdButtonListener(Spot_SampleActivity spot_SampleActivity,
			com.tencent.spotmobwin.SpotCloseListener adJumpCallback) {
		activity = spot_SampleActivity;
		callback = adJumpCallback;
	}

	@Override
	public void onClick(View view) {
		com.tencent.spotmobwin.SpotAdManager.show(activity, callback);
	}
}
