package net.youmi.android.appoffers;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Youmi's offers wall, a paid service that can't be had here. It shows no wall; it
 * only logs that the wall was asked for.
 */
public class YoumiOffersManager {

	public static void showOffers(Context context, int type) {
		Log.i("YoumiOffersManager", "showOffers " + type);
	}
}
