/*
 * Watches a content provider for changes and, on the first change while the shared SpotLogicModel
 * is not marked reported, calls reportClick(2), marks the model reported and unregisters the
 * model's contentObserver. Exceptions are only printed.
 */
package com.tencent.spotmobwin.model;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * 监控短信发送
 */
final class SmsContentObserver extends ContentObserver {
	final SpotLogicModel smsMonitor;

	  SmsContentObserver(SpotLogicModel monitor, Handler handler)
	  {
	    super(handler);
	    this.smsMonitor = monitor;
	  }

	  @Override
	  public final void onChange(boolean isChanged) {
		  try {
			  if (!smsMonitor.isReported()) {
				  smsMonitor.reportClick(2);
				  SpotLog.error("IORY", "mSmsContentObserver监控到发短信");
				  smsMonitor.markReported();
				  
				  smsMonitor.context.getApplicationContext().getContentResolver()
					.unregisterContentObserver(smsMonitor.contentObserver);
				  SpotLog.error("IORY", "mSmsContentObserver解除监控");
			  }
		  }catch (Exception e) {
			  e.printStackTrace();
		  }
		  
	  }
}
