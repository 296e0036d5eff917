package com.vellazo.report;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

final class ReportService
{

	/** ConnectivityManager type of the connected network; -1 without one or before the first check. */
	volatile int network = -1;

	/**
	 * Reads the active network; sessions started after this record it.
	 */
	final void onNetworkChanged(Context context)
	{
		// The cast assumes getSystemService returns a ConnectivityManager for
		// CONNECTIVITY_SERVICE.
		NetworkInfo info = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// No active network, or one that is present but not connected, both record -1.
		network = info != null && info.isConnected() ? info.getType() : -1;
	}
}
