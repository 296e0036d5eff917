/*
 * Holds the splash-ad SDK's state: static settings, storage, requester and location data shared by
 * every instance, plus per-instance ad records updated by one SpotMessageHandler. The constructor
 * checks manifest permissions, loads preferences, may start the LBS service, and sends activation
 * and launch requests whose replies come back to that handler. loadSpots then asks the server to
 * check the locally stored ads; the replies either open SpotActivity with a recommended ad or call
 * prepareSpot, which starts image downloads and leaves the handler to save the ad when
 * pendingCount reaches zero. destroy sets the flag the handler tests and nulls the static config,
 * storage, requester and LBS service, so the constructor must run again before loadSpots.
 */
package com.tencent.spotmobwin.model;

import MobWin.SettingVersions;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.widget.Toast;

import com.tencent.lbsapi.QLBSNotification;
import com.tencent.lbsapi.QLBSService;
import com.tencent.spotmobwin.SpotAdManager;
import com.tencent.spotmobwin.database.SpotAdStorage;
import com.tencent.spotmobwin.device.SpotPreferences;
import com.tencent.spotmobwin.device.SpotAdData;
import com.tencent.spotmobwin.device.ValuePair;
import com.tencent.spotmobwin.utils.MiscUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

import app.config.SpotConfig;

/**
 * 数据层，保存获取的广告数据和配置信息
 * 
 */
public final class SpotAdModel implements QLBSNotification {
	// Handler
	Handler handler = new SpotMessageHandler(this);

	// Context
	Context context;
	/**
	 * Static, so each construction replaces it for every reader, including the handler's
	 * preference access and showToast.
	 */
	static Context appContext;

	// AdRequester
	static SpotRequester adRequester;

	// Configuration & Ad
	boolean destroyed = false;

	/**
	 * Created once across instances but reloaded from preferences by every constructor call;
	 * destroy nulls it, and updateFlags and the handler use it without a null check.
	 */
	static SpotPreferences config;

	/**
	 * Replaced by each construction and nulled by destroy; loadSpots and the handler read the
	 * stored ad list from it.
	 */
	static SpotAdStorage dataStore;

	/**
	 * Ad looked up from storage by the id the check reply recommends; SpotActivity is started with
	 * it.
	 */
	SpotAdData recommendedAdData;

	/**
	 * Record built by prepareSpot for a new ad; it reaches dataStore only when pendingCount drops
	 * to zero.
	 */
	SpotAdData pendingAdData;

	/**
	 * Timestamps of the applied app and system settings; the handler refreshes them after each
	 * settings change and passes them with spot requests.
	 */
	static SettingVersions settingVersions;
	
	SpotConfig spotData = null;
	
	static boolean launchReported = false;

	private static QLBSService lbsService;

	private static String appId;

	private static String appKey;
	private static boolean testFlag;

	private static boolean needRefresh;

	// 是否可以获取精度,false时允许获取地理位置，true不允许
	private static boolean locationDisabled = false;

	// 是否允许联网权限等相关权限,true时允许,false不允许
	private static boolean permissionsGranted = true;

	// 地理位置信息
	private static byte locationBytes[] = null;

	// static fields
	static {
		needRefresh = false;
		testFlag = false;
		appId = "-";
		appKey = "";
	}

	/**
	 * context must be an Activity, since it is cast for SpotPictureManager.init.
	 */
	public SpotAdModel(Context context, String appID, String appKey) {
		appContext = context;
		appId = appID;
		SpotAdModel.appKey = appKey;
		dataStore = new SpotAdStorage(appContext);
		try {
			PackageManager packageManager = appContext.getPackageManager();
			packageManager.getApplicationInfo(
					appContext.getPackageName(),
					PackageManager.GET_META_DATA);

				// The five required permissions are tested in order and only the first denied one
				// is reported: permissionsGranted becomes false and a toast names it. The location
				// and SpotActivity checks run only when all five are granted.
				if (packageManager.checkPermission("android.permission.INTERNET",
						appContext.getPackageName()) == PackageManager.PERMISSION_DENIED) {
					permissionsGranted = false;
					showToast("没有在manifest.xml中赋予权限android.permission.INTERNET");
				} else if (packageManager
						.checkPermission(
								"android.permission.ACCESS_NETWORK_STATE",
								appContext.getPackageName()) == PackageManager.PERMISSION_DENIED) {
					permissionsGranted = false;
					showToast("没有在manifest.xml中赋予权限android.permission.ACCESS_NETWORK_STATE");
				} else if (packageManager
						.checkPermission(
								"android.permission.ACCESS_WIFI_STATE",
								appContext.getPackageName()) == PackageManager.PERMISSION_DENIED) {
					permissionsGranted = false;
					showToast("没有在manifest.xml中赋予权限android.permission.ACCESS_WIFI_STATE");
				} else if (packageManager.checkPermission(
						"android.permission.READ_PHONE_STATE",
						appContext.getPackageName()) == PackageManager.PERMISSION_DENIED) {
					permissionsGranted = false;
					showToast("没有在manifest.xml中赋予权限android.permission.READ_PHONE_STATE");
				} else if (packageManager.checkPermission(
						"android.permission.WRITE_EXTERNAL_STORAGE",
						appContext.getPackageName()) == PackageManager.PERMISSION_DENIED) {
					permissionsGranted = false;
					showToast("没有在manifest.xml中赋予权限android.permission.WRITE_EXTERNAL_STORAGE");
				} else {
					// Any one missing among coarse location, fine location and changing Wi-Fi
					// state sets locationDisabled, which keeps the LBS service from being created
					// and makes getLocationBytes return null.
					if (packageManager.checkPermission(
							"android.permission.ACCESS_COARSE_LOCATION",
							appContext.getPackageName()) == PackageManager.PERMISSION_DENIED) {
						locationDisabled = true;
					} else if (packageManager.checkPermission(
							"android.permission.ACCESS_FINE_LOCATION",
							appContext.getPackageName()) == PackageManager.PERMISSION_DENIED) {
						locationDisabled = true;
					} else if (packageManager.checkPermission(
							"android.permission.CHANGE_WIFI_STATE",
							appContext.getPackageName()) == PackageManager.PERMISSION_DENIED) {
						locationDisabled = true;
					}
					
					// The lookup throws NameNotFoundException when SpotActivity is not declared in
					// this package; only a toast results.
					try {
						packageManager.getActivityInfo(new ComponentName(
								appContext.getPackageName(),
								"com.tencent.spotmobwin.SpotActivity"),
								PackageManager.GET_ACTIVITIES);

						SpotLog.verbose("SpotAdModel", "appidstr" + appID);
						SpotLog.verbose("SpotAdModel", "appid" + appId);
						SpotLog.verbose("SpotAdModel", "testFlag" + testFlag);
					} catch (PackageManager.NameNotFoundException e) {
						showToast("没有在manifest.xml中添加com.tencent.spotmobwin.SpotActivity");
					}
				}
		} catch (Exception e) {
			e.printStackTrace();
		}

		adRequester = new SpotRequester();

		if (config == null) {
			config = new SpotPreferences();
		}
		config.loadFromPreferences(context);
		// Must follow loading, because updateFlags reads the app mode and play status from config.
		updateFlags();

		// The LBS service is static and created at most once while location is allowed; results
		// arrive through a(int), and the file read fills locationBytes before that.
		if (lbsService == null && !locationDisabled) {
			lbsService = new QLBSService(appContext, this,
					"YOUR_LBS_APP_ID", "YOUR_LBS_APP_KEY", "MobWIN_TEST");
			locationBytes = null;
			lbsService.a();
			locationBytes = SpotFileHelper.readLocationFile(appContext);
			SpotLog.verbose("IORYLBS", "qLbsService create.");
		}

		SpotPictureManager.init((Activity) context,handler);

		SharedPreferences adSharedPreferences = appContext
				.getSharedPreferences("spot_mobwin", Context.MODE_PRIVATE);
		adSharedPreferences.edit().putInt("spotPassedTime", 0).commit();

		SharedPreferences activationSharedPreferences = appContext
				.getSharedPreferences("tencent.ad.activation", Context.MODE_PRIVATE);

		// Activation is requested until the handler's message 1 stores activation=true in this
		// preferences file.
		if (!activationSharedPreferences.getBoolean("activation", false)) {
			adRequester.activateSpotApp(appContext, getBaseUrl(), handler);
		}

		// Sent on every construction; its success reply, message 3, applies server settings and
		// may request spots.
		adRequester.launchSpotApp(appContext, getBaseUrl(), config.getAppTimeStamp(), config.getSysTimeStamp(), handler);

		if (settingVersions == null) {
			settingVersions = new SettingVersions();
		}
	}

	/**
	 * Copies a server spot into pendingAdData, derives local image paths and starts the downloads;
	 * a null argument does nothing.
	 */
	void prepareSpot(final SpotConfig scdata) {
		if(scdata != null) {
			spotData = scdata;
			pendingAdData = new SpotAdData();
			pendingAdData.setSpotId(spotData.getSpotId());
			pendingAdData.setClickLink(spotData.getSpotClickLink());
			// 开屏无版本信息
			pendingAdData.setVersion("1");
			pendingAdData.setClickEffective(spotData.getSpotClickEffective());
			pendingAdData.setPlaySeconds(spotData.getPlaySecond());
			// Click effect 3 keeps the first additional value as the extra, with null turned into
			// an empty string.
			if(spotData.getSpotClickEffective() == 3) {
				String pkg = (String) spotData.getClickEffectiveAdditionalList().get(0);
				if(pkg == null) {
					pkg = "";
				}
				pendingAdData.setExtra(pkg);
			}
			pendingAdData.setVersionCode(spotData.getVersionCode());
			
			Map<String, String> rs = spotData.getResource();
			// type picks the downloads: 1 both orientations, 2 horizontal only, 3 vertical only.
			int type = 3;
			String [] resArr = new String[2];
			if(rs != null){
				// Number of resources still to arrive; the handler's messages 23 and 24 count it
				// down.
				pendingCount = rs.size();
				String vp = rs.get("vertical");
				String hp = rs.get("horizontal");
				// Example: {vertical: v} builds both paths from v with name kinds 1 and 3, keeps
				// type 3 and downloads with code 9; a lone horizontal entry uses kinds 2 and 1 and
				// code 10; both entries use kind 1 and codes 7 and 8.
				switch(pendingCount){
				case 1:
					if(vp!=null && !"".equals(vp)) {
						resArr[0] =SpotFileHelper.getSpotDir(appContext, 
								"/Tencent/SpotMobWIN/")
								+ MiscUtils.toFileName(vp, 1);
						resArr[1] =SpotFileHelper.getSpotDir(appContext, 
								"/Tencent/SpotMobWIN/")
								+MiscUtils.toFileName(vp, 3);
					}else {
						resArr[0] =SpotFileHelper.getSpotDir(appContext, 
								"/Tencent/SpotMobWIN/")
								+ MiscUtils.toFileName(hp, 2);
						resArr[1] =SpotFileHelper.getSpotDir(appContext, 
								"/Tencent/SpotMobWIN/")
								+MiscUtils.toFileName(hp, 1);
						type = 2;
					}
					break;
				case 2:
					resArr[0] =SpotFileHelper.getSpotDir(appContext, 
							"/Tencent/SpotMobWIN/")
							+ MiscUtils.toFileName(vp, 1);
					resArr[1] =SpotFileHelper.getSpotDir(appContext, 
							"/Tencent/SpotMobWIN/")
							+MiscUtils.toFileName(hp, 1);
					type = 1;
					break;
				// Zero or more than two resources set no paths and start no download, while
				// pendingCount keeps that size.
				default:
					return;
				}
				pendingAdData.setVerticalImagePath(resArr[0]);
				pendingAdData.setHorizontalImagePath(resArr[1]);
				
				switch(type) {
				case 1:
					adRequester.downloadImage(appContext,
							vp, handler, 7);
					adRequester.downloadImage(appContext,
							hp, handler, 8);
					break;
				case 2:
					adRequester.downloadImage(appContext,
							hp, handler, 10);
					break;
				default:
					adRequester.downloadImage(appContext,
							vp, handler, 9);
				}
			}else {
				// Without a resource map there is nothing to download, so the spot is dropped.
				SpotLog.error("SpotAdModel", "no image in spot ad");
				spotData = null;
			}
		}
	}

	public static SpotAdStorage getDataStore() {
		return dataStore;
	}

	/**
	 * 初始化配置参数变量.
	 */
	public static void updateFlags() {
		// testFlag follows the app mode (0 means true) only when the SDK default is not used;
		// needRefresh becomes true when the play status option is not 2, and nothing here clears
		// it.
		if (!config.getAppModeSetting().isUseSDKDefault) {
			testFlag = config.getAppModeSetting().appMode == 0;
		}
		if (config.getPlayStatusOption() != 2) {
			needRefresh = true;
		}
	}

	/**
	 * 设置显示toast
	 */
	private static void showToast(String s) {
		Toast localToast = Toast.makeText(appContext, s, Toast.LENGTH_LONG);
		localToast.show();
	}

	/**
	 * Does nothing once location is disabled or the service is released. Result 1 copies c() into
	 * locationBytes and writes non-empty bytes to the location file; other codes are only logged.
	 */
	@Override
	public final void a(int result) {
		if(locationDisabled || lbsService == null) {
			return;
		}
		if (result == 1) {
			lbsService.e();
			lbsService.f();
			locationBytes = lbsService.c();
			if(locationBytes != null && locationBytes.length > 0) {
				saveLocationToFile(appContext, locationBytes);
				SpotLog.error("SpotAdModel", "获取硬件位置信息失败." + locationBytes);
			}
			SpotLog.error("SpotAdModel", "获取位置信息成功.");
		} else if (result == 0) {
			SpotLog.error("SpotAdModel", "获取硬件位置信息失败.");
		} else {
			SpotLog.error("SpotAdModel", "LBS启动失败,错误码=" + result);
		}
	}

	/**
	 * The stored context is what message 25 starts SpotActivity from; that reply is ignored while
	 * it is null.
	 */
	public final void loadSpots(Context context) {
		this.context = context;
		final ArrayList<Integer> ids = new ArrayList<Integer>();
		final ArrayList<Long> time = new ArrayList<Long>();
		// Builds parallel lists, so index i of ids and of time belong to the same stored ad.
		ArrayList<ValuePair> localList = dataStore.getAdList();
		try {
			if (localList != null && localList.size() > 0) {
				for (ValuePair pair : localList) {
					ids.add(pair.getIntValue());
					time.add(pair.getLongValue());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// With no network, no stored ad or no requester, the callback is told at once that the
		// spot is finished.
		if (MiscUtils.isNetworkAvailable(context) && ids.size() > 0
				&& adRequester != null) {
			adRequester.checkSpot(context, getBaseUrl(), ids, time, settingVersions, handler);
			// Message 25 derives costMillis from this; a request at 1000 and a reply at 1350 give
			// 350 ms.
			lastRequestTime = System.currentTimeMillis();
		} else {
			SpotAdManager.getCallback().onSpotFinished();
		}
	}
	
	long lastRequestTime = 0;

	/**
	 * Set first so that messages still queued for the handler are dropped; the fields cleared
	 * below are static and shared by all instances.
	 */
	public final void destroy() {
		destroyed = true;
		SpotLog.error("IORY","admodel destroy");
		try {
			// 停止并释放LBS服务
			if(lbsService != null && !locationDisabled) {
				lbsService.b();
				lbsService.d();
				SpotLog.verbose("IORYLBS", "qLbsService release.");
				lbsService = null;
			}
			
			if(adRequester != null){
				SpotRequester.resetResponses();
				adRequester = null;
			}
			SpotPictureManager.release();
			config = null;
			dataStore = null;
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Set by prepareSpot, reset by message 5 and decremented by messages 23 and 24.
	 */
	int pendingCount = 0;
	
	/**
	 * 保存地理位置信息到sdcard上。
	 * 
	 * @param context
	 * @param inputBytes
	 * @return 写文件出错时仍返回"1"，只有外层出错时返回"0".
	 */
	private static String saveLocationToFile(Context context,
			byte[] inputBytes) {
		try {
			String dir = SpotFileHelper.getSpotDir(appContext, 
					"/Tencent/SpotMobWIN/");
			SpotLog.verbose("OperateCard:",
					"saveAdBitmap 1:save bitmap:" + dir + "location.txt");
			File fileDir = new File(dir);
			try {
				// Any older file is deleted first, so each call replaces the stored location.
				if (!fileDir.exists()) {
					fileDir.mkdirs();
				}
				File file = new File(dir, "location.txt");
				if (file.exists()) {
					file.delete();
				}
				file.createNewFile();

				try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
					fileOutputStream.write(inputBytes);
					fileOutputStream.flush();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return "1";
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "0";
	}
	 
	/**
	 * Returns null whenever location is disabled.
	 */
	public static byte[] getLocationBytes() {
		if(!locationDisabled) {
			return locationBytes;
		}else {
			return null;
		}
	}

	public static String getAppId() {
		return appId;
	}

	public static String getAppKey() {
		return appKey;
	}
	
	public static String getVersion() {
		return "1.0";
	}

	public static boolean isTestFlag() {
		return testFlag;
	}
	

	public static Context getContext() {
		return appContext;
	}
	
	/**
	 * The ad server's address: the system property "spotmobwin.baseUrl" when set, else the given
	 * server. It must end in "/", because each command name is appended to it.
	 */
	public static String getBaseUrl() {
		return System.getProperty("spotmobwin.baseUrl", "http://spot.example/spot/");
	}
}
