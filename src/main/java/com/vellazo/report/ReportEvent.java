package com.vellazo.report;

final class ReportEvent
{

	String content;
	String label;

	ReportEvent()
	{
	}
}
