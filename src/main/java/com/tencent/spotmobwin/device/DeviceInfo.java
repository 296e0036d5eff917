package com.tencent.spotmobwin.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.tencent.spotmobwin.model.SpotFileHelper;
import com.tencent.spotmobwin.model.SpotLog;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Reads the phone, build, network and location facts that DeviceInfoProvider sends with each
 * request. A value that cannot be read is left out of the maps.
 */
public final class DeviceInfo {
	/** The network type code of SpotFileHelper.getNetworkType, refreshed by updateNetworkType. */
	public static int networkType = 0;
	/** The WAP gateway address; "-" means none, and the local address is sent instead. */
	public static String unknownValue = "-";
	static LocationManager locationManager;
	static Location lastLocation;
	static long lastLocationTime = 0;
	/** Degrees (and metres) times 1E6, as GpsLocationListener stores them. */
	public static int altitude = 0;
	public static int latitude = 0;
	public static int longitude = 0;
	private static boolean locating = false;

	public static Map getPhoneInfo(Context context) {
		Map<String, String> info = new HashMap<String, String>();
		PackageManager pm = context.getPackageManager();
		info.put("tel_support", String.valueOf(pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)));
		info.put("wifi_support", String.valueOf(pm.hasSystemFeature(PackageManager.FEATURE_WIFI)));
		info.put("lwp_support", String.valueOf(pm.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)));
		info.put("lang", Locale.getDefault().getLanguage());
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			putIfSet(info, "imei", tm.getDeviceId());
		} catch (Exception e) {
		}
		try {
			putIfSet(info, "meid", tm.getMeid());
		} catch (Throwable e) {
		}
		try {
			putIfSet(info, "imsi", tm.getSubscriberId());
		} catch (Exception e) {
		}
		try {
			putIfSet(info, "tel", tm.getLine1Number());
		} catch (Exception e) {
		}
		try {
			String operator = tm.getNetworkOperator();
			if (operator != null && operator.length() > 3) {
				info.put("mcc", operator.substring(0, 3));
				info.put("mnc", operator.substring(3));
			}
			GsmCellLocation cell = (GsmCellLocation) tm.getCellLocation();
			if (cell != null) {
				info.put("cid", String.valueOf(cell.getCid()));
				info.put("lac", String.valueOf(cell.getLac()));
			}
		} catch (Exception e) {
		}
		try {
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			putIfSet(info, "mac", wm.getConnectionInfo().getMacAddress());
		} catch (Exception e) {
		}
		return info;
	}

	private static void putIfSet(Map<String, String> info, String key, String value) {
		if (value != null && !"".equals(value)) {
			info.put(key, value);
		}
	}

	public static Map getBuildInfo() {
		Map<String, String> info = new HashMap<String, String>();
		info.put("brand", Build.BRAND);
		info.put("manufacturer", Build.MANUFACTURER);
		info.put("model", Build.MODEL);
		info.put("release", Build.VERSION.RELEASE);
		return info;
	}

	public static void updateNetworkType(Context context) {
		networkType = SpotFileHelper.getNetworkType(context);
	}

	public static String getLocalIpAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			SpotLog.error("DeviceInfo", e.toString());
		}
		return unknownValue;
	}

	/**
	 * Asks the network and GPS providers for one fix each, unless the GPS has not answered the last
	 * ask yet. Until the GPS answers, the last network fix fills the coordinates.
	 */
	public static void updateLocation(Context context) {
		if (latitude == 0 && longitude == 0 && lastLocation != null) {
			latitude = (int) (lastLocation.getLatitude() * 1E6);
			longitude = (int) (lastLocation.getLongitude() * 1E6);
			altitude = (int) (lastLocation.getAltitude() * 1E6);
		}
		if (locating) {
			return;
		}
		try {
			locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0,
						new SingleLocationListener(locationManager), Looper.getMainLooper());
			}
			if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0,
						new GpsLocationListener(), Looper.getMainLooper());
			}
			locating = true;
		} catch (Exception e) {
			SpotLog.error("DeviceInfo", e.toString());
		}
	}

	/** The GPS fix has arrived; the next updateLocation asks again. */
	static void onLocationFound() {
		locating = false;
	}

	/** The MD5 of the app's first signing certificate in hex, or "" when it cannot be read. */
	public static String getAppSignature(Context context) {
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			byte[] digest = MessageDigest.getInstance("MD5").digest(pi.signatures[0].toByteArray());
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}
}
