/*
 * Keeps process-wide static settings: an Android context, an id string and a map from UrlKey to
 * service base address that the DAOs read through getBaseUrl. init stores the first two and loads
 * default addresses, so it has to run before any lookup or every lookup returns null. setUrl
 * replaces a single entry afterwards, and calling init again puts the defaults back over such
 * changes.
 */
package com.nd.pptshell.commonsdk.common;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class CommonSdkConstant {
	
	public static Context mContext;
	public static String mSdpId;
	private static Map<UrlKey, String> urlMap = new HashMap<UrlKey, String>();
	    
	public static void init(Context context, String sdpId) {
		mContext = context;
		mSdpId = sdpId;
		urlMap.put(UrlKey.UC_BASE_URL, "https://api.example/v0.93/");
		urlMap.put(UrlKey.OBJECT_STORE_HOST, "https://object-store.example");
		urlMap.put(UrlKey.K12_GATEWAY_HOST, "https://k12-gateway.example");
		urlMap.put(UrlKey.NETWORK_DISK_RES_HOST, "https://lifecycle.example");
		urlMap.put(UrlKey.MYPAGE_REL_HOST, "http://mypage.example");
		urlMap.put(UrlKey.LEVEL4CULTURE_HOST, "https://culture.example");
		urlMap.put(UrlKey.PBL_TASK_SERVER_HOST, "https://pbl-task.example");
		urlMap.put(UrlKey.PBL_PROXY_SERVER_HOST, "https://pbl-proxy.example");
        urlMap.put(UrlKey.CS_SERVER_URL, "http://cs.example");
	}

	public static void setUrl(final UrlKey key, final String url) {
			if (urlMap.containsKey(key)) {
			urlMap.remove(key);
		}
		urlMap.put(key, url);
	}

	public static String getBaseUrl(final UrlKey key) {
		// A null key, or a key that init never fills such as ORG_NAME or VIRTUAL_ORG, yields null.
		return key == null ? null : urlMap.get(key);
	}

    public static String getValue(final UrlKey key) {
        return getBaseUrl(key);
    }
	
}
