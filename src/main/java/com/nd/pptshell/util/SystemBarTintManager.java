package com.nd.pptshell.util;

import android.os.Build;

/**
 * System bar helpers.
 */
public class SystemBarTintManager {

	/** Translucent/immersive system bars exist from Android 4.4 (KitKat). */
	public static boolean isKitKat() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}
}
