/*
 * Runs SpotLogicModel.sendSms off the caller's thread with a fixed number and message type; any
 * exception becomes message 101 on the model's handler, so the failure is seen on that handler's
 * thread.
 */
package com.tencent.spotmobwin.model;

/**
 * 发送短信广告相关
 */
final class SmsSendThread extends Thread {
	private final String phoneNumber;
	final SpotLogicModel smsMonitor;
	private final int messageType;

	SmsSendThread(SpotLogicModel monitor, String phoneNumber, int type) {
		this.smsMonitor = monitor;
		this.phoneNumber = phoneNumber;
		this.messageType = type;
	}

	@Override
	public final void run() {
		try {
			smsMonitor.sendSms(smsMonitor.context.getApplicationContext(), this.phoneNumber,
					this.messageType);
		} catch (Exception localException) {
			smsMonitor.handler.sendEmptyMessage(101);
			localException.printStackTrace();
		}
	}
}
