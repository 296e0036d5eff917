package com.vellazo.report;

import android.os.Handler;
import android.os.HandlerThread;

final class Dispatcher
{

	static Handler handler;

	/**
	 * The handler of the report thread, started on first use; its messages go to
	 * ReportManager.handleMessage.
	 */
	static synchronized Handler getHandler()
	{
		if(handler == null)
		{
			HandlerThread thread = new HandlerThread("report");
			thread.start();
			handler = new MessageHandler(thread.getLooper());
		}
		return handler;
	}
}
