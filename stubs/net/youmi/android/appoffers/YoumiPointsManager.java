package net.youmi.android.appoffers;

import android.content.Context;

/**
 * Stand-in for Youmi's points account, a paid service that can't be had here. It answers unpaid:
 * 0 points and spending fails, unless a test grants points with grantPoints.
 */
public class YoumiPointsManager {
	private static int points = 0;

	/** For tests only: nothing in the app calls it. */
	public static void grantPoints(int n) {
		points += n;
	}

	public static int queryPoints(Context context) {
		return points;
	}

	public static boolean spendPoints(Context context, int n) {
		if (points < n)
			return false;
		points -= n;
		return true;
	}
}
