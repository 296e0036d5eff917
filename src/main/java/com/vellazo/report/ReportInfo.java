/*
 * Plain holder for one name and value pair of strings.
 */
package com.vellazo.report;

final class ReportInfo
{

	String name;
	String value;

	ReportInfo()
	{
	}
}
