// Stand-in for the location service SDK (the service cannot be had here); written from its caller,
// SpotAdModel. It has no location source, so every request ends without a fix.
package com.tencent.lbsapi;

import android.content.Context;

public class QLBSService {
	private final QLBSNotification notification;

	public QLBSService(Context context, QLBSNotification notification, String appId, String appKey,
			String tag) {
		this.notification = notification;
	}

	/** Starts a location request; with no source it ends at once as "no hardware fix". */
	public void a() {
		notification.a(0);
	}

	/** Stops the request. */
	public void b() {
	}

	/** The located data, none here. */
	public byte[] c() {
		return null;
	}

	/** Releases the service. */
	public void d() {
	}

	/** Stops the hardware (GPS) source. */
	public void e() {
	}

	/** Stops the cell and Wi-Fi sources. */
	public void f() {
	}
}
