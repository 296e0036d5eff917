package com.vellazo.report;

final class ReportInfo
{

	String name;
	String value;

	private ReportInfo()
	{
	}

	/**
	 * The byte argument only selects this constructor; its value is unused.
	 */
	ReportInfo(byte ignored)
	{
		this();
	}
}
