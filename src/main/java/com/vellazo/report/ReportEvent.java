package com.vellazo.report;

final class ReportEvent
{

	String content;
	String label;

	private ReportEvent()
	{
	}

	/**
	 * The byte argument only selects this constructor; its value is unused.
	 */
	ReportEvent(byte ignored)
	{
		this();
	}
}
