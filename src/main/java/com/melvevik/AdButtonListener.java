package com.melvevik;

import android.view.View;

/**
 * Shows the ad on click and passes the callback that runs when it closes.
 */
final class AdButtonListener implements View.OnClickListener {
	final Spot_SampleActivity activity;
	private final com.tencent.spotmobwin.a_2 callback;

	AdButtonListener(Spot_SampleActivity spot_SampleActivity,
			com.tencent.spotmobwin.a_2 adJumpCallback) {
		activity = spot_SampleActivity;
		callback = adJumpCallback;
	}

	@Override
	public void onClick(View view) {
		com.tencent.spotmobwin.b_2.a(activity, callback);
	}
}
