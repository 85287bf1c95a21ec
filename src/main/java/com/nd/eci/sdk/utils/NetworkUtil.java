package com.nd.eci.sdk.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * The current Wi-Fi link's signal and speed.
 */
public class NetworkUtil {

	/** Signal strength of the current Wi-Fi link, in dBm. */
	public static int getCurrentNetworkRSSI(Context context) {
		return wifi(context).getConnectionInfo().getRssi();
	}

	/** Speed of the current Wi-Fi link, in Mbps. */
	public static int getCurrentNetworkLinkSpeed(Context context) {
		return wifi(context).getConnectionInfo().getLinkSpeed();
	}

	private static WifiManager wifi(Context context) {
		return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}
}
