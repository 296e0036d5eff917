/*
 * Creates the error_report SQLite table with an id, an error time and a message blob; COLUMNS
 * lists those same names in order.
 */
package com.vellazo.report;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

final class ErrorReportTable
	implements BaseColumns
{

	public static final String COLUMNS[] = {
		"_id", "error_time", "message"
	};

	public static final void createTable(SQLiteDatabase database)
	{
		database.execSQL("CREATE TABLE error_report (_id INTEGER PRIMARY KEY autoincrement,error_time LONG,message BLOB)");
	}

}
