/*
 * Holds one shared StringBuffer log; flush has an empty body.
 */
package com.vellazo.report;

public final class Logger
{

	public static StringBuffer log;

	public static void flush()
	{
	}

	static 
	{
		log = new StringBuffer();
	}
}
