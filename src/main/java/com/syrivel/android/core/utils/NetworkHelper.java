/*
 * Reports whether a mobile or Wi-Fi network is currently connected, using the ConnectivityManager
 * obtained from the given Context.
 */
package com.syrivel.android.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkHelper {

	/**
	 * Only mobile and Wi-Fi are checked, mobile first. A missing ConnectivityManager, any other
	 * transport, or any exception thrown while querying all yield false.
	 */
	public static boolean isNetworkAvailable(final Context context) {
		try {
			final ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null) {
				NetworkInfo mobile = connectivityManager
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED)
					return true;

				final NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)
					return true;
			}

		} catch (final Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}
	
	public static boolean isNetworkNotAvailable(final Context context) {
		return !isNetworkAvailable(context);
	}

}
