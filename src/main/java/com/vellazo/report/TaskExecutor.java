package com.vellazo.report;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class TaskExecutor
{

	/**
	 * A single worker thread means queued tasks never overlap and run in submission order.
	 */
	private static final ExecutorService executor = Executors.newSingleThreadExecutor();

	/**
	 * Runs tasks one at a time, in order, off the caller's thread.
	 */
	static void execute(Runnable task)
	{
		executor.execute(task);
	}
}
