/*
 * Applies replies for the SpotAdModel that created it, on the handler's thread. Codes form a
 * chain: activation (1, 2); launch report (3, 4), whose success applies settings and may request
 * spots; spot list (5), which prepares a new ad; bitmaps (15) and resource arrivals (23, 24),
 * which fill the cache or count down pendingCount until the ad is saved; and the check reply (25,
 * 26), which opens SpotActivity or ends the spot. Settings go into the static SpotPreferences and
 * are mirrored into settingVersions.
 */
package com.tencent.spotmobwin.model;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.tencent.spotmobwin.SpotActivity;
import com.tencent.spotmobwin.SpotAdManager;
import com.tencent.spotmobwin.device.SpotPreferences;
import com.tencent.spotmobwin.device.SpotAdData;
import com.tencent.spotmobwin.device.ValuePair;

import java.util.ArrayList;

import app.config.SettingResponse;
import app.config.SpotConfig;
import app.config.SpotListResponse;
import app.config.SpotSettingResponse;

/**
 * 实际处理消息回调的handler
 */
final class SpotMessageHandler extends Handler {
	final SpotAdModel model;

	SpotMessageHandler(SpotAdModel model){
		this.model = model;
	}
	
	@Override
	public final void handleMessage(Message paramMessage)
	{
		// After destroy, late replies are dropped, since the static config and storage these cases
		// use are null.
		if(model.destroyed)
			return;
		if(paramMessage == null){
			return;
		}
		
		switch (paramMessage.what)
		{
		// The stored flag makes later constructions skip the activation request.
		case 1:
			// 激活成功，保存激活状态
			SpotLog.verbose("SDK", "ACTIVE_SUCCESS");
			SharedPreferences preferences = SpotAdModel.appContext.getSharedPreferences(
					"tencent.ad.activation", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("activation", true);
			editor.commit();

			break;
		case 2:
			SpotLog.verbose("SDK", "ACTIVE_Failed:" + paramMessage.arg1);
			break;
		case 3:
			SpotLog.verbose("SDK", "APP_LAUNCH_REPORT_SUCCESS:" + paramMessage.arg1);
			// 设置上报启动信息
			SpotAdModel.launchReported = true;
			// 设置启动信息成功之后需要获取一次广告
			if (paramMessage.obj != null) {
				// obj must be a SettingResponse; app and system settings are applied together
				// before the timestamps are copied.
				SettingResponse resp = (SettingResponse) paramMessage.obj;
				SpotAdModel.config.applyServerSettings(SpotAdModel.appContext,
						resp.appSettings,resp.sysSettings);
				if (SpotAdModel.settingVersions != null && SpotAdModel.config != null) {
					SpotAdModel.settingVersions.setAppTimeStamp(SpotAdModel.config.getAppTimeStamp());
					SpotAdModel.settingVersions.setSysTimeStamp(SpotAdModel.config.getSysTimeStamp());
				}
				// 应用配置
				model.updateFlags();
				// 判断是否可以再次获取广告
				Long lastGetSpotTime = Long
						.valueOf(SpotAdModel.appContext.getSharedPreferences(
								"spot_mobwin", Context.MODE_PRIVATE).getLong("LAST_GET_SPOT_TIME", 0L));
				// Minimum gap between spot requests by network type: 1 uses the Wi-Fi rate, 2 and
				// 3 the 3G rate, anything else the 2G rate.
				Long regetRate = Long.valueOf(0L);
				switch(SpotFileHelper.getNetworkType(SpotAdModel.appContext)){
				case 1:
					regetRate = SpotPreferences.getRegetWifiRate();
					break;
				case 2:
				case 3:
					regetRate = SpotPreferences.getReget3gRate();
					break;
				default:
					regetRate = SpotPreferences.getReget2gRate();
				}
				// Example: with LAST_GET_SPOT_TIME unset (0) the elapsed time equals the current
				// epoch milliseconds, so the request goes ahead for any smaller rate.
				if (System.currentTimeMillis() - lastGetSpotTime >= regetRate) {
					SpotLog.verbose("SpotAdModel",SpotAdModel.adRequester+"");
					SharedPreferences spotPreferences = SpotAdModel.appContext
							.getSharedPreferences("spot_mobwin", Context.MODE_PRIVATE);
					// 重置上报失败的标志
					if(spotPreferences.getBoolean("REPORTADPLAYDATAFAILED", false)) {
						SharedPreferences.Editor localEditor = spotPreferences.edit();
						localEditor.putBoolean("REPORTADPLAYDATAFAILED", false);
						localEditor.commit();
					}
					// Only play status option 2 requests spots here, sending the ids and times of
					// every stored ad.
					if (SpotAdModel.config.getPlayStatusOption() == 2) {
						ArrayList<Integer> adListIds = new ArrayList<Integer>();
						ArrayList<Long> adListDownloadStartTime = new ArrayList<Long>();
						ArrayList<ValuePair> localList = SpotAdModel.dataStore.getAdList();
						try {
							if (localList != null && localList.size() > 0) {
								for (ValuePair pair : localList) {
									adListIds.add(pair.getIntValue());
									adListDownloadStartTime.add(pair.getLongValue());
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						SpotAdModel.adRequester.getSpot(SpotAdModel.appContext,
							SpotAdModel.getBaseUrl(), adListIds,
							adListDownloadStartTime, SpotAdModel.settingVersions, this.model.handler);
					}
				}
			}
			break;
		case 4:
			SpotLog.verbose("SDK", "APP_LAUNCH_REPORT_FAILED:" + paramMessage.arg1);
			break;
		case 5:
			// Objects of other types are ignored.
			if (paramMessage.obj instanceof SpotListResponse)
			{
				SpotListResponse resp = (SpotListResponse) paramMessage.obj;
				try {
					model.pendingCount = 0;
					// System and app settings are applied separately with null for the other side,
					// so a reply can update either alone; only an app change reruns updateFlags.
					if(resp.getSysSetting() != null) {
						SpotAdModel.config.applyServerSettings(SpotAdModel.appContext,
								null, resp.getSysSetting());
						if (SpotAdModel.settingVersions != null) {
							SpotAdModel.settingVersions.setSysTimeStamp(SpotAdModel.config.getSysTimeStamp());
						}
					}
					if(resp.getAppSetting() != null){
						SpotAdModel.config.applyServerSettings(SpotAdModel.appContext, resp.getAppSetting(), null);
						if(SpotAdModel.settingVersions != null) {
							SpotAdModel.settingVersions.setAppTimeStamp(SpotAdModel.config.getAppTimeStamp());
						}
						// 应用配置
						model.updateFlags();
					}
					// Only the first spot is used, and only when its id is positive.
					ArrayList<SpotConfig> spots = resp.getSpots();
					if (spots.size() > 0) {
						model.spotData = spots.get(0);
						if (model.spotData != null && model.spotData.getSpotId() > 0) {
							model.prepareSpot(model.spotData);
						} else {
							SpotLog.error("SpotAdModel", "no avalible spot !");
							model.spotData = null;
						}
					} else {
						SpotLog.error("SpotAdModel", "no avalible spot ");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case 6:
			break;
		case 15:
			try {
				// The cache key is the URL's last path segment; clearing the density keeps the
				// bitmap at its pixel size. Any exception here is swallowed.
				String url = paramMessage.getData().getString("url"); 
				Bitmap bmp = (Bitmap)paramMessage.obj;
				if(bmp != null) {
					bmp.setDensity(Bitmap.DENSITY_NONE);
				}
				String patch = Uri.parse(url).getLastPathSegment();
				SpotPictureManager.getInstance().getBitmapCache().put(patch, bmp);
				SpotLog.verbose("SpotActivity","download SpotRes ok file:" + patch);
			} catch (Exception e) {
			}
			break;
		case 23:
			// Counts an arrival only when the URL equals the spot's vertical resource and obj is
			// non-null; for a two-orientation spot the count starts at 2, so both 23 and 24 must
			// arrive before the ad is saved.
			String url = paramMessage.getData().getString("url");
			if(url != null && url.equals(model.spotData.resource.get("vertical")) && paramMessage.obj != null) {
				model.pendingCount--;
				if(model.pendingCount == 0) {
					// 竖屏
					SpotAdModel.getDataStore().saveAd(model.pendingAdData);
					SpotLog.verbose("IORY", "插入本地广告：" + model.pendingAdData.getSpotId());
				}
			}
			break;
		case 24:
			url = paramMessage.getData().getString("url");
			// Same as 23, for the horizontal resource.
			if(url != null && url.equals(model.spotData.resource.get("horizontal")) && paramMessage.obj != null) {
				model.pendingCount--;
				if(model.pendingCount == 0) {
					// 横屏
					SpotAdModel.getDataStore().saveAd(model.pendingAdData);
					SpotLog.verbose("IORY", "插入本地广告：" + model.pendingAdData.getSpotId());
				}
			}
			break;
		case 25:
			SpotLog.error("IORY","结束check_success:" + System.currentTimeMillis());
			// Without a reply object or a context from loadSpots, the spot is only reported
			// finished.
			if(paramMessage.obj != null && model.context != null) {
				SpotSettingResponse resp = (SpotSettingResponse)paramMessage.obj;
				if(resp.getSysSetting() != null ) {
					SpotAdModel.config.applyServerSettings(SpotAdModel.appContext,
							null, resp.getSysSetting());
					if (SpotAdModel.settingVersions != null) {
						SpotAdModel.settingVersions.setSysTimeStamp(SpotAdModel.config.getSysTimeStamp());
					}
				}
				if(resp.getAppSetting() != null ) {
					SpotAdModel.config.applyServerSettings(SpotAdModel.appContext,
							resp.getAppSetting(),null);
					if(SpotAdModel.settingVersions != null) {
						SpotAdModel.settingVersions.setAppTimeStamp(SpotAdModel.config.getAppTimeStamp());
					}
					// 应用配置
					model.updateFlags();
				}
				// 删除失效开屏
				ArrayList<Integer> arr = resp.invalidateSpots;
				// Each invalidated id still in storage loses its non-empty image files and then
				// its row.
				if(arr !=null && arr.size() > 0) {
					for(int i=0;i<arr.size();i++) {
						SpotAdData ad = SpotAdModel.dataStore.getAd(arr.get(i));
						if(ad != null) {
							if(ad.getHorizontalImagePath() != null && !"".equals(ad.getHorizontalImagePath())) {
								SpotFileHelper.deleteFile(ad.getHorizontalImagePath());
							}
							if(ad.getVerticalImagePath() != null && !"".equals(ad.getVerticalImagePath())) {
								SpotFileHelper.deleteFile(ad.getVerticalImagePath());
							}
							SpotAdModel.getDataStore().deleteAd(arr.get(i));
							SpotLog.verbose("SpotAdModel", "删除本地广告："+arr.get(i));
						}
					}
				}
				// A positive id shows that stored ad; an id not found locally ends the spot.
				if(resp.recommendSpotId > 0) {
					long etime = System.currentTimeMillis();
					SpotLog.verbose("IORY", "check成功recommend_spot_id：" + resp.recommendSpotId);
					model.recommendedAdData = SpotAdModel.getDataStore().getAd(resp.recommendSpotId);
					if(model.recommendedAdData !=null) {
						model.recommendedAdData.setPrompt(SpotAdModel.config.getDefaultPrompt());
						model.recommendedAdData.setCheckSid(resp.getSid());
						model.recommendedAdData.setCostMillis((int)(etime - model.lastRequestTime));
						Intent intent = new Intent(model.context, SpotActivity.class);
						// An empty vertical path with no horizontal path leaves nothing to show,
						// so the spot is finished instead.
						if("".equals(model.recommendedAdData.getVerticalImagePath()) && model.recommendedAdData.getHorizontalImagePath() == null){
							SpotAdManager.getCallback().onSpotFinished();
						}else {
							intent.putExtra("spotAdData",model.recommendedAdData);
							model.context.startActivity(intent);
						}
					}else {
						SpotAdManager.getCallback().onSpotFinished();
					}
				}else {
					// With no recommendation, a new spot in the reply is prepared for a later
					// start, and the current spot ends at once.
					if(resp.newSpot != null && resp.newSpot.getSpotId() > 0) {
						model.prepareSpot(resp.newSpot);
					}
					SpotAdManager.getCallback().onSpotFinished();
				}
			}else {
				// 开屏拉取失败
				SpotAdManager.getCallback().onSpotFinished();
			}
			break;
		case 26:
			SpotLog.error("IORY","结束check_failed:" + System.currentTimeMillis());
			SpotAdManager.getCallback().onSpotFinished();
			break;
		default:
			break;
		}
	}
}
