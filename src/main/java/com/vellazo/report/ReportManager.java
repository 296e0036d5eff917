package com.vellazo.report;

import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.util.UUID;

final class ReportManager
{

	static volatile boolean initialized;
	static String sessionId;
	static SQLiteDatabase database;
	static SharedPreferences sessions;
	static ReportService service;

	/**
	 * Opens the report database (creating its tables once), the session store, starts a session id
	 * and listens for network changes.
	 */
	static void init(Context context)
	{
		context = context.getApplicationContext();
		database = context.openOrCreateDatabase("report.db", Context.MODE_PRIVATE, null);
		if(database.getVersion() == 0)
		{
			ErrorReportTable.createTable(database);
			FeedbackTable.createTable(database);
			database.setVersion(1);
		}
		sessions = context.getSharedPreferences("report_session", Context.MODE_PRIVATE);
		sessionId = UUID.randomUUID().toString();
		service = new ReportService();
		context.registerReceiver(new NetworkReceiver(service), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		initialized = true;
	}

	/**
	 * 1 starts a session (obj: a Context), 2 ends it and stores its length.
	 */
	static void handleMessage(Message message)
	{
		switch(message.what)
		{
		case 1:
			if(!initialized)
				init((Context)message.obj);
			else if(TextUtils.isEmpty(sessionId))
				sessionId = UUID.randomUUID().toString();
			sessions.edit().putString("id", sessionId).putLong("start", System.currentTimeMillis())
				.remove("length").putInt("network", service.network).commit();
			break;
		case 2:
			if(TextUtils.isEmpty(sessionId))
				break;
			sessions.edit().putLong("length", System.currentTimeMillis() - sessions.getLong("start", 0L)).commit();
			sessionId = null;
			break;
		}
	}

	/**
	 * Writes the exception's stack trace to error_report, once the database is open.
	 */
	static void saveError(Throwable error)
	{
		if(!initialized)
			return;
		ContentValues values = new ContentValues();
		values.put("error_time", System.currentTimeMillis());
		values.put("message", Log.getStackTraceString(error));
		database.insert("error_report", null, values);
	}
}
