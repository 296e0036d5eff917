/*
 * Reports content: initializes ReportManager if needed, then, only when a session id exists, sends
 * the event as message 3 to the Dispatcher handler.
 */
package com.vellazo.report;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

final class ReportTask
	implements Runnable
{

	final Context context;
	final String content;
	final String label;

	ReportTask(Context context, String content)
	{
		this.context = context;
		this.content = content;
		label = null;
	}

	public final void run()
	{
		if(!ReportManager.initialized)
			ReportManager.init(context);
		if(TextUtils.isEmpty(ReportManager.sessionId)) {
			Logger.flush();
		} else
		{
			ReportEvent event = new ReportEvent();
			event.content = content;
			// This constructor always sets label to null, so every event gets the default label
			// "TCLabel".
			if(TextUtils.isEmpty(label))
				event.label = "TCLabel";
			else
				event.label = label;
			Handler handler = Dispatcher.getHandler();
			handler.sendMessage(Message.obtain(handler, 3, event));
		}
	}
}
