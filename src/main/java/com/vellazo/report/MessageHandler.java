/*
 * Passes each message that arrives on the given looper to ReportManager.handleMessage.
 */
package com.vellazo.report;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class MessageHandler extends Handler
{

	MessageHandler(Looper looper)
	{
		super(looper);
	}

	public final void handleMessage(Message message)
	{
		ReportManager.handleMessage(message);
	}
}
