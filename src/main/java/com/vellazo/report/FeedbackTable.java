/*
 * Creates the feedback SQLite table with content, contact and time columns; because of IF NOT
 * EXISTS, a repeated call leaves an existing table alone.
 */
package com.vellazo.report;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

final class FeedbackTable
	implements BaseColumns
{

	public static final String COLUMNS[] = {
		"_id", "content", "contact", "feedbacktime"
	};

	public static final void createTable(SQLiteDatabase database)
	{
		database.execSQL("CREATE TABLE IF NOT EXISTS feedback (_id INTEGER PRIMARY KEY autoincrement,content TEXT,contact TEXT,feedbacktime LONG)");
	}

}
