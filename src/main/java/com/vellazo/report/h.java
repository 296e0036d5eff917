package com.vellazo.report;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public final class h
	implements Thread.UncaughtExceptionHandler
{

	static h crashHandler;
	static volatile boolean crashReports;
	private final Thread.UncaughtExceptionHandler previous;

	private h(Thread.UncaughtExceptionHandler previous)
	{
		this.previous = previous;
	}

	/**
	 * Records the exception in error_report, then hands it to the handler that was there before.
	 */
	public final void uncaughtException(Thread thread, Throwable error)
	{
		if(crashReports)
			ReportManager.saveError(error);
		if(previous != null)
			previous.uncaughtException(thread, error);
	}

	/**
	 * Turns crash reports on or off; the handler is installed once.
	 */
	public static synchronized void a(boolean enabled)
	{
		crashReports = enabled;
		if(enabled && crashHandler == null)
		{
			crashHandler = new h(Thread.getDefaultUncaughtExceptionHandler());
			Thread.setDefaultUncaughtExceptionHandler(crashHandler);
		}
	}

	/**
	 * Starts a usage session on the report thread.
	 */
	public static void a(Context context)
	{
		Handler handler = Dispatcher.getHandler();
		handler.sendMessage(Message.obtain(handler, 1, context));
	}

	/**
	 * Ends the usage session on the report thread.
	 */
	public static void b(Context context)
	{
		Handler handler = Dispatcher.getHandler();
		handler.sendMessage(Message.obtain(handler, 2, context));
	}
}
