/*
 * Turns each broadcast it receives into a NetworkChangeTask and hands it to TaskExecutor; the
 * intent itself is never read.
 */
package com.vellazo.report;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class NetworkReceiver extends BroadcastReceiver
{

	final ReportService service;

	NetworkReceiver(ReportService service)
	{
		this.service = service;
	}

	public final void onReceive(Context context, Intent intent)
	{
		TaskExecutor.execute(new NetworkChangeTask(this, context));
	}
}
