/*
 * When run, flushes the logger and then tells the receiver's ReportService that the network
 * changed, passing along the broadcast context.
 */
package com.vellazo.report;

import android.content.Context;

final class NetworkChangeTask
	implements Runnable
{

	final NetworkReceiver receiver;
	final Context context;

	NetworkChangeTask(NetworkReceiver receiver, Context context)
	{
		this.receiver = receiver;
		this.context = context;
	}

	public final void run()
	{
		Logger.flush();
		receiver.service.onNetworkChanged(context);
	}
}
