/*
 * Keeps the SDK settings in the private preferences file "spot_mobwin": loadFromPreferences reads
 * them, and applyServerSettings overwrites them with server responses. Safe level, resource URL
 * and the per-network refresh rates are static, so every instance and the static getters see the
 * last values loaded or applied; the other settings belong to each instance. Call
 * loadFromPreferences before the instance getters, because appModeSetting stays null until it
 * runs. Each applied server section updates memory and the editor together, and a single commit
 * persists them.
 */
package com.tencent.spotmobwin.device;

import MobWin.AppModeSetting;

import app.config.AppConfig;
import app.config.ResourceConfig;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.spotmobwin.model.SpotAdModel;
import com.tencent.spotmobwin.model.SpotLog;

import java.util.HashMap;

public final class SpotPreferences {
    /**
     * Fallback for SPOT_RESOURCE when nothing is stored; it differs from the static initial value,
     * which holds only until loadFromPreferences runs.
     */
    private final String defaultResourceUrl = "http://res.example:8080/mobwin/spot_res/320_1_0/";
    private String sdkVersion = "";
    private long appTimeStamp = 0;
    private long sysTimeStamp = 0;
    private String defaultPrompt = "广告之后更加精彩，请稍候。";
    private int playStatusOption;
    private AppModeSetting appModeSetting;
    /**
     * Static and read by DeviceInfoProvider to decide which device fields to send.
     */
    private static int safeLevel = 0;
    private static String spotResourceUrl = "http://res.example:8080/mobwin/spot_res/480_1_0/";

    /**
     * Milliseconds: 30 × 86,400,000 = 2,592,000,000.
     */
    private long timeFileDeletePeriodic = 2592000000L;//默认30天
	private static long oneDayMillis = 24 * 60 * 60 * 1000;
	private static long oneHourMillis = 60 * 60 * 1000;

	/**
	 * All three rates are milliseconds between resource refreshes; 3G and Wi-Fi start at 0 until
	 * preferences are loaded.
	 */
	private static long reget2gRate = oneDayMillis;//2G默认为更新资源的频率为1天
	private static long reget3gRate = 0;
	private static long regetWifiRate = 0;

    public static int getSafeLevel() {
        return safeLevel;
    }

    public static String getSpotResourceUrl() {
        return spotResourceUrl;
    }

    public final void loadFromPreferences(Context context) {

        SharedPreferences settings = context.getSharedPreferences("spot_mobwin", Context.MODE_PRIVATE);
        // 先读系统时间戳。如果是不是同一个SDK版本，重置系统时间戳为 0
        appTimeStamp = settings.getLong("appTimeStamp", 0);
        sysTimeStamp = settings.getLong("sysTimeStamp", 0);
        sdkVersion = settings.getString("sdkVersion", "");
        safeLevel = settings.getInt("safeLevel", 0);

        // A stored SDK version that differs from the running one resets only the in-memory
        // sysTimeStamp, so getSysTimeStamp reports 0 while the stored value stays until the next
        // apply.
        if (!sdkVersion.equals(SpotAdModel.getVersion())) {
            sysTimeStamp = 0;
        }
        timeFileDeletePeriodic = settings.getLong("timeFileDeletePeriodic", 2592000000L);

		reget2gRate = settings.getLong("reget_rate_2g", oneDayMillis);
		// When the key is absent, the 3G default of 8,640,000 ms replaces the field's initial 0.
		reget3gRate = settings.getLong("reget_rate_3g", 8640000L);
		regetWifiRate = settings.getLong("reget_rate_wifi", 0);

        // A fresh AppModeSetting is built on each load; with no stored keys it uses the SDK
        // default with mode 1.
        appModeSetting = new AppModeSetting();
        appModeSetting.isUseSDKDefault = settings.getBoolean("AppModeSetting.isUseSDKDefault", true);
        appModeSetting.appMode = settings.getInt("AppModeSetting.appMode", 1);

        playStatusOption = settings.getInt("APP_PLAY_STATUS_OPTION", 2);
        defaultPrompt = settings.getString("defaultPrompt", defaultPrompt);

        spotResourceUrl = settings.getString("SPOT_RESOURCE", defaultResourceUrl);
    }

    public final void applyServerSettings(Context context, AppConfig appConfig, ResourceConfig sysSettings) {
        SharedPreferences settings = context.getSharedPreferences("spot_mobwin", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        // Written on every apply, so the next load keeps sysTimeStamp instead of resetting it.
        editor.putString("sdkVersion", SpotAdModel.getVersion());
        SpotLog.verbose("SDK", "appSetting" + appConfig);
        SpotLog.verbose("SDK", "sysSettings" + sysSettings);
        
		//如果服务器返回modified为false，则跳过保存相应的信息
		if(appConfig != null && appConfig.isModified){
        	// A null or unmodified app config leaves all app-level values untouched, both in
        	// memory and on disk.
        	appTimeStamp = appConfig.latestVersion;
        	editor.putLong("appTimeStamp", appTimeStamp);
        	
        	playStatusOption = appConfig.appPlayStatus;
        	editor.putInt("APP_PLAY_STATUS_OPTION", playStatusOption);
        	defaultPrompt = appConfig.default_prompt;
        	editor.putString("defaultPrompt",defaultPrompt);

            // Server mode settings replace the local ones only when present; otherwise the
            // previously loaded mode stays.
            if (appConfig.appModeSetting != null) {
            	appModeSetting = appConfig.appModeSetting;
            	editor.putBoolean("AppModeSetting.isUseSDKDefault", appModeSetting.isUseSDKDefault);
            	editor.putInt("AppModeSetting.appMode", appModeSetting.appMode);
            }
		}

		if(sysSettings != null && sysSettings.isModified){
	        // A negative level is ignored, so the previous safe level stays in force.
	        if (sysSettings.level >= 0) {
	            safeLevel = sysSettings.level;
	            editor.putInt("safeLevel", safeLevel);	
	        }
	    
	        // resClearRate is in days: 7 becomes 7 × 86,400,000 = 604,800,000 ms, and zero or
	        // negative keeps the old period.
	        if (sysSettings.resClearRate > 0) {
	            timeFileDeletePeriodic = sysSettings.resClearRate* oneDayMillis;
	            editor.putLong("timeFileDeletePeriodic", timeFileDeletePeriodic);
	        }
	        // The server version is recorded whenever the system section is marked modified, even
	        // if no other field changed.
	        sysTimeStamp = sysSettings.latestVersion;
	        editor.putLong("sysTimeStamp", sysTimeStamp);
	        
	        if (sysSettings.resourceMap != null) {//更新广告资源
	            // A resource map without "res_spot" sets the URL to null.
	            spotResourceUrl = (String) sysSettings.resourceMap.get("res_spot");
	            editor.putString("SPOT_RESOURCE", spotResourceUrl);
	        }
	        
            if (sysSettings.netTypeRegetRate != null) {//更新网络类型对应的资源更新频率（服务器以小时为单位）
            	HashMap<String, Long> netTypeRegetRate = (HashMap<String, Long>) sysSettings.netTypeRegetRate;
            	// Server rates are in hours: a 2G value of 3 becomes 3 × 3,600,000 = 10,800,000
            	// ms, and a missing key keeps its current rate.
            	if (netTypeRegetRate.get("2G")!= null) {
		    		reget2gRate = netTypeRegetRate.get("2G") * oneHourMillis;
		        	editor.putLong("reget_rate_2g",reget2gRate);
				}
            	if (netTypeRegetRate.get("3G")!= null) {
            		reget3gRate = netTypeRegetRate.get("3G") * oneHourMillis;
		        	editor.putLong("reget_rate_3g",reget3gRate);
				}
            	if (netTypeRegetRate.get("WIFI")!= null) {
            		regetWifiRate = netTypeRegetRate.get("WIFI") * oneHourMillis;
		        	editor.putLong("reget_rate_wifi",regetWifiRate);
				}
			} 
	    }
		
        // commit writes synchronously and runs even when neither section was modified, which still
        // saves sdkVersion.
        editor.commit();
    }
    
    /**
     * 返回AppModeSetting
     * @return 模式的设置
     */    
    public final AppModeSetting getAppModeSetting() {
        return appModeSetting;
    }

	public static long getReget2gRate() {
		return reget2gRate;
	}

	public static long getReget3gRate() {
		return reget3gRate;
	}

	public static long getRegetWifiRate() {
		return regetWifiRate;
	}
    
    public final int getPlayStatusOption() {
    	return playStatusOption;
    }

    /**
     * 获取应用Settings中版本
     */
    public final long getAppTimeStamp() {
        return appTimeStamp;
    }
    /**
     * 获取服务器Settings中版本
     */
    public final long getSysTimeStamp() {
        return sysTimeStamp;
    }

    public final String getDefaultPrompt() {
        return defaultPrompt;
    }

}
