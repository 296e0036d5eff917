package com.tencent.spotmobwin.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import java.security.MessageDigest;

/**
 * Small helpers shared by the spot SDK: file names for downloaded images, network state, screen
 * metrics and number parsing that never throws.
 */
public final class MiscUtils {

	/**
	 * The local file name of an image URL under a transform mode: each URL and mode gets its own
	 * file, so the two transforms of one image do not overwrite each other.
	 */
	public static String toFileName(String url, int mode) {
		String hash;
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			hash = sb.toString();
		} catch (Exception e) {
			hash = Integer.toHexString(String.valueOf(url).hashCode());
		}
		return mode + "_" + hash + ".png";
	}

	public static boolean isNetworkAvailable(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			return info != null && info.isConnected();
		} catch (Exception e) {
			return false;
		}
	}

	private static DisplayMetrics metrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	public static int getScreenWidth(Context context) {
		return metrics(context).widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return metrics(context).heightPixels;
	}

	public static int getDensityDpi(Context context) {
		return metrics(context).densityDpi;
	}

	/**
	 * Converts a size in dp to pixels for the context's screen density.
	 */
	public static int scaleByDensity(int dp, Context context) {
		return (int) (dp * metrics(context).density + 0.5f);
	}

	/** A null, "-" or unparsable value gives 0. */
	public static int parseInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static long parseLong(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (Exception e) {
			return 0L;
		}
	}

	public static short parseShort(String s) {
		try {
			return Short.parseShort(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
