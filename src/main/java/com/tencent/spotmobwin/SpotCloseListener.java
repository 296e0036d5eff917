package com.tencent.spotmobwin;

/**
 * 插屏广告关闭回调接口，终端需继承该接口 当插屏广告被用户手动关闭时，接口将会触发。
 * 
 * 
 * 
 */
public interface SpotCloseListener {
	/**
	 * 该方法需终端实现，用于广告关闭监测
	 * @return 当插屏广告被关闭时，该方法将会被触发。终端可继承{@link SpotCloseListener}接口，实现该方法
	 */
	public void onSpotClosed();

	/**
	 * Runs instead of onSpotClosed when no ad will show: none stored, no network or a failed
	 * check.
	 */
	public void onSpotFinished();
}
