/*
 * Retrofit client for INetdiskDao that points at the NETWORK_DISK_RES_HOST address and signs
 * requests. getHeader starts from the base class headers and, when no Authorization entry exists
 * yet, derives one from the request's method, host and path-with-query through MacTokenUtils.
 */
package com.nd.pptshell.commonsdk.dao.impl;

import android.util.Log;

import com.nd.pptshell.commonsdk.base.BaseRetrofitDao;
import com.nd.pptshell.commonsdk.common.CommonSdkConstant;
import com.nd.pptshell.commonsdk.common.UrlKey;
import com.nd.pptshell.commonsdk.dao.INetdiskDao;
import com.nd.pptshell.commonsdk.utils.MacTokenUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class NetdiskRetrofitDao extends BaseRetrofitDao<INetdiskDao> {

	private static String TAG = NetdiskRetrofitDao.class.getSimpleName();
	private static String HEADER_KEY_AUTH = "Authorization";

	private String mVersion;

	@Override
	protected Map<String, String> getHeader(Request request) {
		Map<String, String> header = super.getHeader(request);
		// A null map from the base class is replaced so the signature can still be added.
		if (header == null) {
			header = new LinkedHashMap<String, String>();
		}
		// An Authorization header that is already present is kept unchanged.
		if (!header.containsKey(HEADER_KEY_AUTH)){
			if(request != null){
				HttpUrl httpUrl = request.url();
				String fullUrl = httpUrl.uri().toString();
				Log.d(TAG, fullUrl);

					// cut the scheme and host off, keeping the path and query for the MAC signature
					int montAtIndex = fullUrl.indexOf(httpUrl.host());
					fullUrl = fullUrl.substring(montAtIndex);
					int indexOf = fullUrl.indexOf('/');
					fullUrl = fullUrl.substring(indexOf);
					String auth = MacTokenUtils.getMACContent(request.method(), httpUrl.host(), fullUrl);
					header.put(HEADER_KEY_AUTH, auth);
			}
		}
		return header;
	}


	@Override
	protected String getBaseUrl() {
		return CommonSdkConstant.getBaseUrl(UrlKey.NETWORK_DISK_RES_HOST);
	}

}
