package com.vellazo.report;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public final class ReportAgent
	implements Thread.UncaughtExceptionHandler
{

	static ReportAgent crashHandler;
	static volatile boolean crashReports;
	private final Thread.UncaughtExceptionHandler previous;

	private ReportAgent(Thread.UncaughtExceptionHandler previous)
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
	public static synchronized void setCrashReports(boolean enabled)
	{
		crashReports = enabled;
		if(enabled && crashHandler == null)
		{
			crashHandler = new ReportAgent(Thread.getDefaultUncaughtExceptionHandler());
			Thread.setDefaultUncaughtExceptionHandler(crashHandler);
		}
	}

	/**
	 * Starts a usage session on the report thread.
	 */
	public static void onResume(Context context)
	{
		Handler handler = Dispatcher.getHandler();
		handler.sendMessage(Message.obtain(handler, 1, context));
	}

	/**
	 * Ends the usage session on the report thread.
	 */
	public static void onPause(Context context)
	{
		Handler handler = Dispatcher.getHandler();
		handler.sendMessage(Message.obtain(handler, 2, context));
	}
}
