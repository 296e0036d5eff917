package com.tencent.spotmobwin;

import android.content.Context;

import com.tencent.spotmobwin.model.SpotAdModel;

/**
 * 该类提供插屏广告相关的接口，用户可通过该类对插屏广告进行显示等操作
 * 
 * 
 * 
 */
public final class SpotAdManager {
	private static SpotCloseListener callback;
	private static SpotAdModel manager;
	static final Object lock = new Object();

	/**
	 * 返回插屏广告关闭回调接口。
	 * 
	 * @return 实现{@link SpotCloseListener}类
	 */
	public static SpotCloseListener getCallback() {
		return callback;
	}

	/**
	 * 显示插屏广告
	 * 
	 * @param apisCloseListener
	 *            实现插屏广告关闭回调接口的实例，该接口用以回调插屏广告被关闭的状态。
	 *            终端应优先保证{@link SpotAdManager#init(Context, String, String)}与
	 *            {@link SpotAdManager#show(Context, SpotCloseListener)}函数执行时{@code apisCloseListener}与{@code activity}实例相同，
	 *            以保证在调用{@link SpotAdManager#show(Context, SpotCloseListener)}
	 *            之后SDK可以收集到插屏广告被关闭的回调。
	 * 
	 * @param activity
	 *            UI Context 实例。
	 * 
	 */
	public static void show(Context activity, SpotCloseListener apisCloseListener) {
		// The call does nothing until init has built the model; the listener is replaced on every
		// successful call and is read by the activity to report a close.
		if (apisCloseListener == null || activity == null || manager == null)
			return;
		callback = apisCloseListener;
		manager.loadSpots(activity);
	}

	/**
	 * 初始化插屏广告管理对象。终端应在应用生命周期中的初始化阶段（如Activity的<code>onCreate()</code>方法中）调用该进行初始化。
	 * 
	 * @param activity
	 *            UI Context 实例。
	 * @param appID
	 *            对应于广告平台中创建appName，申请应用时得到的应用ID。
	 * @param secretKey
	 *            对应于广告平台中创建secretKey，申请应用时得到的该应用相应的密钥。
	 * 
	 */
	public static void init(Context activity, String appID, String secretKey) {
		// Only the first init creates the model, and later app IDs or keys are ignored until
		// release; the null check is outside the lock, so two concurrent first calls can each
		// build one.
		if (manager == null) {
			synchronized (lock) {
				manager = new SpotAdModel(activity, appID, secretKey);
			}
		}
	}

	/**
	 * 销毁插屏广告管理对象及其所管理的插屏资源，不再接收后续的插屏广告展现请求。
	 */
	public static void release() {
		if (manager != null) {
			manager.destroy();
			manager = null;
			// The listener is cleared with the model, so the activity's null check on getCallback
			// applies after a release.
			callback = null;
		}
	}
}
