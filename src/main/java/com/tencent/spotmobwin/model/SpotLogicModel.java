package com.tencent.spotmobwin.model;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.telephony.SmsManager;

import com.tencent.spotmobwin.device.SpotAdData;

/**
 * The reports of one spot shown by SpotActivity: its click (click_spot) and its play
 * (report_spot_play), both sent to the ad server with the spot's check sid (SpotAdData.checkSid).
 */
public final class SpotLogicModel {
	Context context;
	Handler handler;
	ContentObserver contentObserver;
	private final SpotAdData spot;
	private final SpotRequester requester = new SpotRequester();
	private final long startTime = System.currentTimeMillis();
	private boolean clicked = false;
	private boolean reported = false;

	public SpotLogicModel(Activity activity, SpotAdData spot, Handler handler) {
		this.context = activity;
		this.spot = spot;
		this.handler = handler;
	}

	/**
	 * The address opened outside the app for a page: the page itself, or for an https page the
	 * empty tail that SpotActivity appends to the address it builds.
	 */
	public final String getJumpParam(String url, String title) {
		return url.regionMatches(true, 0, "https", 0, 5) ? "" : url;
	}

	/** Reports a click of the given type (1 the link opened, 2 the text message sent). */
	public final void reportClick(int type) {
		clicked = true;
		requester.clickSpot(context, SpotAdModel.getBaseUrl(), spot.getCheckSid(), spot.getSpotId(), type,
				handler);
	}

	final boolean isReported() {
		return reported;
	}

	final void markReported() {
		reported = true;
	}

	/** Sends the spot's text message; the observer reports it once the message is written. */
	final void sendSms(Context context, String phoneNumber, int type) {
		contentObserver = new SmsContentObserver(this, handler);
		context.getContentResolver().registerContentObserver(Uri.parse("content://sms"), true,
				contentObserver);
		SmsManager.getDefault().sendTextMessage(phoneNumber, null, spot.getExtra(), null, null);
	}

	/** Reports the play once the ad closes: the seconds shown and whether it was clicked. */
	public final void reportPlay() {
		requester.reportSpotPlay(context, SpotAdModel.getBaseUrl(), spot.getCheckSid(), spot.getSpotId(),
				spot.getCostMillis(), (int) ((System.currentTimeMillis() - startTime) / 1000), clicked,
				handler);
	}

	public final void release() {
		if (contentObserver != null) {
			context.getContentResolver().unregisterContentObserver(contentObserver);
			contentObserver = null;
		}
	}
}
