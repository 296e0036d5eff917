/*
 * Builds the user, app and location records sent with ad requests, mostly from device properties
 * read once at construction. getUserInfo picks fields by the safe level held in SpotPreferences:
 * level 0 sends the most, 1 drops IMSI and phone number, 2 also drops MAC, network type and IP,
 * and 3 sends an empty record. getAppInfo builds its record once and refreshes only the live flag
 * on later calls. getUserLocation fills GPS and cell data only at level 0 and returns null
 * otherwise.
 */
package com.tencent.spotmobwin.device;

import MobWin.AppInfo;
import MobWin.Cell;
import MobWin.GPS;
import MobWin.UserInfo;
import MobWin.UserLocation;

import android.content.Context;

import com.tencent.spotmobwin.model.SpotAdModel;
import com.tencent.spotmobwin.model.SpotLog;
import com.tencent.spotmobwin.utils.MiscUtils;

import java.util.Map;

public final class DeviceInfoProvider {
	private Map telephonyProps;// TELEPHONY_SERVICE属性集合
	private Map buildProps;// BUILD 属性结合
	/**
	 * Cached after the first getAppInfo call; only its live flag changes afterwards.
	 */
	private AppInfo appInfo;// 应用信息
	/**
	 * Rebuilt on each getUserInfo call for levels 0 to 3; any other level returns the record from
	 * the previous call, or null if none was built yet.
	 */
	private UserInfo userInfo;// 用户信息

	/**
	 * Telephony and build properties are read once here, so every later call reuses this snapshot
	 * instead of querying the device again.
	 */
	public DeviceInfoProvider(Context context) {
		telephonyProps = DeviceInfo.getPhoneInfo(context);
		buildProps = DeviceInfo.getBuildInfo();
	}

	/**
	 * 获取用户信息，内容取决于安全等级
	 */
	public final UserInfo getUserInfo(Context context) {
		// A missing key yields null, which the cases below turn into "-" for the identifiers.
		String imsi = (String) telephonyProps.get("imsi");
		String meid = (String) telephonyProps.get("meid");
		String imei = (String) telephonyProps.get("imei");
		// The three permission flags are strings expected to be "true", "false" or "-", and levels
		// 0, 1 and 2 decode them into a byte by the same rule.
		String hasACCESS_NETWORK_STATE = (String) telephonyProps.get("tel_support");//有电话权限
		String hasACCESS_WIFI_STATE = (String) telephonyProps.get("wifi_support");//有wifi权限
		String hasREAD_PHONE_STATE = (String) telephonyProps.get("lwp_support");
		// Only whether IMEI and MEID are present is logged, not their values.
		SpotLog.error("IORY", "安全等级:" + SpotPreferences.getSafeLevel());
		SpotLog.error("IORY", "IMEI:" + (imei != null));
        SpotLog.error("IORY", "meid:" + (meid != null));
        
		switch (SpotPreferences.getSafeLevel()) {
		case 0:
			userInfo = new UserInfo();
			userInfo.setBrand((String) buildProps.get("brand"));
			userInfo.setManufacturer((String) buildProps.get("manufacturer"));
			userInfo.setModel((String) buildProps.get("model"));
			userInfo.setOsVersion("Android " + (String) buildProps.get("release"));
			userInfo.setImei(imei == null ? "-" : imei);
			userInfo.setMeid(meid == null ? "-" : meid);
			userInfo.setImsi(imsi == null ? "-" : imsi);
			userInfo.setMac((String) telephonyProps.get("mac"));

			userInfo.setLanguage((String) telephonyProps.get("lang"));// 系统的语言
			String tel = (String) telephonyProps.get("tel");
			// The phone number string is converted to a long through MiscUtils.parseLong before it
			// is stored.
			userInfo.setPhoneNumber(MiscUtils.parseLong(tel));
			userInfo.setScreenWidth((short) MiscUtils.getScreenWidth(context));
			userInfo.setScreenHeight((short) MiscUtils.getScreenHeight(context));
			userInfo.setDensityDpi((short) MiscUtils.getDensityDpi(context));

			// 值为 "-" 或缺失时记 0，"true" 记 1，"false" 记 -1
			if (hasACCESS_NETWORK_STATE != null
					&& !"-".equals(hasACCESS_NETWORK_STATE)) {
				// A value other than "true" or "false" leaves telSupport as the new UserInfo
				// initialised it; the two checks below behave the same way.
				if ("true".equals(hasACCESS_NETWORK_STATE)) {
					userInfo.setTelSupport((byte) 1);
				} else if ("false".equals(hasACCESS_NETWORK_STATE)) {
					userInfo.setTelSupport((byte) -1);
				}
			} else {
				userInfo.setTelSupport((byte) 0);
			}
			if (hasACCESS_WIFI_STATE != null
					&& !"-".equals(hasACCESS_WIFI_STATE)) {
				if ("true".equals(hasACCESS_WIFI_STATE)) {
					userInfo.setWifiSupport((byte) 1);
				} else if ("false".equals(hasACCESS_WIFI_STATE)) {
					userInfo.setWifiSupport((byte) -1);
				}
			} else {
				userInfo.setWifiSupport((byte) 0);
			}
			if (hasREAD_PHONE_STATE != null && !"-".equals(hasREAD_PHONE_STATE)) {
				if ("true".equals(hasREAD_PHONE_STATE)) {
					userInfo.setPhoneStateSupport((byte) 1);
				} else if ("false".equals(hasREAD_PHONE_STATE)) {
					userInfo.setPhoneStateSupport((byte) -1);
				}
			} else {
				userInfo.setPhoneStateSupport((byte) 0);
			}
			// == 更新网络类型
			DeviceInfo.updateNetworkType(context);
			// updateNetworkType must run first because it refreshes the shared static networkType
			// that is read here.
			userInfo.setNetworkType(DeviceInfo.networkType);// 网络类型
			// The IP starts from DeviceInfo.unknownValue and falls back to the local address only
			// when that value is exactly "-".
			String ip = DeviceInfo.unknownValue;
			if (ip.equals("-")) {// wapip 如果没有替换成本地ip
				ip = DeviceInfo.getLocalIpAddress();
			}
			userInfo.setIp(ip);
			break;
		// Level 1 repeats level 0 without the IMSI and phone number.
		case 1:
			userInfo = new UserInfo();
			userInfo.setBrand((String) buildProps.get("brand"));
			userInfo.setModel((String) buildProps.get("model"));
			userInfo.setManufacturer((String) buildProps.get("manufacturer"));
			userInfo.setOsVersion("Android " + (String) buildProps.get("release"));
			if (hasACCESS_NETWORK_STATE != null
					&& !"-".equals(hasACCESS_NETWORK_STATE)) {
				if ("true".equals(hasACCESS_NETWORK_STATE)) {
					userInfo.setTelSupport((byte) 1);
				} else if ("false".equals(hasACCESS_NETWORK_STATE)) {
					userInfo.setTelSupport((byte) -1);
				}
			} else {
				userInfo.setTelSupport((byte) 0);
			}
			if (hasACCESS_WIFI_STATE != null
					&& !"-".equals(hasACCESS_WIFI_STATE)) {
				if ("true".equals(hasACCESS_WIFI_STATE)) {
					userInfo.setWifiSupport((byte) 1);
				} else if ("false".equals(hasACCESS_WIFI_STATE)) {
					userInfo.setWifiSupport((byte) -1);
				}
			} else {
				userInfo.setWifiSupport((byte) 0);
			}
			if (hasREAD_PHONE_STATE != null && !"-".equals(hasREAD_PHONE_STATE)) {
				if ("true".equals(hasREAD_PHONE_STATE)) {
					userInfo.setPhoneStateSupport((byte) 1);
				} else if ("false".equals(hasREAD_PHONE_STATE)) {
					userInfo.setPhoneStateSupport((byte) -1);
				}
			} else {
				userInfo.setPhoneStateSupport((byte) 0);
			}

			// 软件IMEI如果取不到就是“-”
			userInfo.setImei(imei == null ? "-" : imei);
			// 硬件IMEI
			userInfo.setMeid(meid == null ? "-" : meid);
			userInfo.setMac((String) telephonyProps.get("mac"));
			userInfo.setLanguage((String) telephonyProps.get("lang"));// 系统的语言
			userInfo.setScreenWidth((short) MiscUtils.getScreenWidth(context));// 屏幕宽度
			userInfo.setScreenHeight((short) MiscUtils.getScreenHeight(context));// 屏幕高度
			userInfo.setDensityDpi((short) MiscUtils.getDensityDpi(context));// 屏幕密度
			// == 更新网络类型
			DeviceInfo.updateNetworkType(context);
			userInfo.setNetworkType(DeviceInfo.networkType);// 网络类型
			String ip1 = DeviceInfo.unknownValue;
			if (ip1.equals("-")) {// wapip 如果没有替换成本地ip
				ip1 = DeviceInfo.getLocalIpAddress();
			}
			userInfo.setIp(ip1);
			break;
		// Level 2 further omits MAC, network type and IP, and never calls updateNetworkType.
		case 2:
			userInfo = new UserInfo();
			userInfo.setBrand((String) buildProps.get("brand"));
			userInfo.setManufacturer((String) buildProps.get("manufacturer"));
			userInfo.setModel((String) buildProps.get("model"));
			if (hasACCESS_NETWORK_STATE != null
					&& !"-".equals(hasACCESS_NETWORK_STATE)) {
				if ("true".equals(hasACCESS_NETWORK_STATE)) {
					userInfo.setTelSupport((byte) 1);
				} else if ("false".equals(hasACCESS_NETWORK_STATE)) {
					userInfo.setTelSupport((byte) -1);
				}
			} else {
				userInfo.setTelSupport((byte) 0);
			}
			if (hasACCESS_WIFI_STATE != null
					&& !"-".equals(hasACCESS_WIFI_STATE)) {
				if ("true".equals(hasACCESS_WIFI_STATE)) {
					userInfo.setWifiSupport((byte) 1);
				} else if ("false".equals(hasACCESS_WIFI_STATE)) {
					userInfo.setWifiSupport((byte) -1);
				}
			} else {
				userInfo.setWifiSupport((byte) 0);
			}
			if (hasREAD_PHONE_STATE != null && !"-".equals(hasREAD_PHONE_STATE)) {
				if ("true".equals(hasREAD_PHONE_STATE)) {
					userInfo.setPhoneStateSupport((byte) 1);
				} else if ("false".equals(hasREAD_PHONE_STATE)) {
					userInfo.setPhoneStateSupport((byte) -1);
				}
			} else {
				userInfo.setPhoneStateSupport((byte) 0);
			}

			userInfo.setImei(imei == null ? "-" : imei);
			userInfo.setMeid(meid == null ? "-" : meid);
			userInfo.setOsVersion("Android " + (String) buildProps.get("release"));
			userInfo.setLanguage((String) telephonyProps.get("lang"));// 系统的语言
			userInfo.setScreenWidth((short) MiscUtils.getScreenWidth(context));// 屏幕宽度
			userInfo.setScreenHeight((short) MiscUtils.getScreenHeight(context));// 屏幕高度
			userInfo.setDensityDpi((short) MiscUtils.getDensityDpi(context));// 屏幕密度
			break;
		case 3:
			// Level 3 sends a record with no device data at all.
			userInfo = new UserInfo();
			break;

		default:
			break;
		}

		return userInfo;
	}

	/**
	 * 获取应用信息
	 */
	public final AppInfo getAppInfo(Context context) {
		// Built lazily, so package name, signature and version come from the context of the first
		// call; later contexts are ignored for these fields.
		if (appInfo == null) {
			appInfo = new AppInfo();
			appInfo.setType("0");
			appInfo.setAppId(SpotAdModel.getAppId());//appid
			appInfo.setAppKey(SpotAdModel.getAppKey());
			appInfo.setPackageName(context.getPackageName());// package名称
			appInfo.setSignature(DeviceInfo.getAppSignature(context));
			String app_version = DeviceInfo.getAppVersionName(context);
			appInfo.setAppVersion(app_version);
			appInfo.setReserved("");
			appInfo.setSdkVersion(SpotAdModel.getVersion());
		}

		// Recomputed on every call so that changing the test flag still reaches the cached record:
		// test mode gives 0, otherwise 1.
		int live;
		if (SpotAdModel.isTestFlag()) {
			live = 0;
		} else {
			live = 1;
		}
		appInfo.setLive(live);
		return appInfo;
	}

	public final UserLocation getUserLocation(Context context) {
		UserLocation loc = null;
		// At any safe level other than 0 the method returns null rather than an empty location.
		if (SpotPreferences.getSafeLevel() == 0) {
			loc = new UserLocation();
			// updateLocation refreshes the static altitude, latitude and longitude in DeviceInfo
			// that are read right after it.
			DeviceInfo.updateLocation(context);
			GPS gps = new GPS();
			gps.clear();
			gps.setAltitude(DeviceInfo.altitude);
			gps.setLatitude(DeviceInfo.latitude);
			gps.setLongitude(DeviceInfo.longitude);
			gps.setLbsData(SpotAdModel.getLocationBytes());
			loc.setGps(gps);

			// gsm
			Cell gsm = new Cell();
			// Cell values come from the constructor snapshot, so they stay fixed between calls
			// while GPS values are refreshed.
			gsm.setCellId(MiscUtils.parseInt((String) telephonyProps.get("cid")));
			gsm.setLac(MiscUtils.parseInt((String) telephonyProps.get("lac")));
			gsm.setMcc(MiscUtils.parseShort((String) telephonyProps.get("mcc")));
			gsm.setMnc(MiscUtils.parseShort((String) telephonyProps.get("mnc")));
			loc.setCell(gsm);
		}
		return loc;
	}
}
