/*
 * Base class for REST DAOs that send every request through a ClientResource carrying a shared
 * header list. init fills that list. Each get, post, put and delete override builds a
 * ClientResource, sets its options, binds the URL variables and attaches the headers. Any
 * ResourceException is rewrapped as a DaoException. Subclasses supply a UrlKey, and getUrl joins
 * the base URL for that key with a suffix.
 */
package com.nd.pptshell.commonsdk.base;

import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.nd.pptshell.commonsdk.common.CommonSdkConstant;
import com.nd.pptshell.commonsdk.common.UrlKey;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.ParseException;

/**
 * 通用网络请求Dao类
 */
public abstract class BaseHttpDao<T> extends RestDao<T> {

	/**
	 * Headers sent on every request of this DAO. The list is created in init, so addHeader and
	 * addCommonHeader depend on init having run first. addHeader keeps at most one entry per name.
	 */
	private List<Header> headers;

	@Override
	protected String getResourceUri() {
		return CommonSdkConstant.getBaseUrl(UrlKey.UC_BASE_URL);
	}

	@Override
	protected void init() {
		super.init();
		headers = new ArrayList<>();
		// The app-id header is added only when CommonSdkConstant.mSdpId is non-empty; a null or
		// empty id adds nothing.
		if(!TextUtils.isEmpty(CommonSdkConstant.mSdpId)) {
			addHeader("sdp-app-id", CommonSdkConstant.mSdpId);
		}
	}

	@Override
	protected <R> R get(String url, Map<String, Object> urlVariables, TypeReference<R> typeReference,
			Map<String, Object> optionalAttribute) throws DaoException {
		ClientResource cr = new ClientResource(url, getCAString(), getProtocol(), getTraceInfo());
		cr.setOptions(optionalAttribute);
		addCommonHeader(cr);
		cr.bindArgument(urlVariables);
		try {
			// This TypeReference variant fetches the raw body as a String and parses it with
			// jsonToObject, so generic targets such as lists keep their element type. The Class
			// variant below leaves conversion to ClientResource.
			String result = cr.get();
			return jsonToObject(typeReference, result);
		} catch (ResourceException e) {
			throw new DaoException(e);
		}
	}

	@Override
	protected <R> R get(String url, Map<String, Object> urlVariables, Class<R> returnClass,
			Map<String, Object> optionalAttribute) throws DaoException {
		ClientResource cr = new ClientResource(url, getCAString(), getProtocol(), getTraceInfo());
		cr.setOptions(optionalAttribute);
		addCommonHeader(cr);
		cr.bindArgument(urlVariables);
		try {
			return cr.get(returnClass);
		} catch (ResourceException e) {
			throw new DaoException(e);
		}
	}

	@Override
	protected <R> R post(String url, Object data, Map<String, Object> urlVariables, Class<R> returnClass,
			Map<String, Object> optionalAttribute) throws DaoException {
		ClientResource cr = new ClientResource(url, getCAString(), getProtocol(), getTraceInfo());
		cr.setOptions(optionalAttribute);
		cr.bindArgument(urlVariables);
		addCommonHeader(cr);
		cr.addField(data);
		try {
			return cr.post(returnClass);
		} catch (ResourceException e) {
			throw new DaoException(e);
		}
	}

	@Override
	protected <R> R put(String url, Object data, Map<String, Object> urlVariables, Class<R> returnClass,
			Map<String, Object> optionalAttribute) throws DaoException {
		ClientResource cr = new ClientResource(url, getCAString(), getProtocol(), getTraceInfo());
		cr.setOptions(optionalAttribute);
		cr.bindArgument(urlVariables);
		addCommonHeader(cr);
		cr.addField(data);
		try {
			return cr.put(returnClass);
		} catch (ResourceException e) {
			throw new DaoException(e);
		}
	}

	@Override
	protected <R> R put(String url, Object data, Map<String, Object> urlVariables, TypeReference<R> typeReference,
			Map<String, Object> optionalAttribute) throws DaoException {
		ClientResource cr = new ClientResource(url, getCAString(), getProtocol(), getTraceInfo());
		cr.setOptions(optionalAttribute);
		addCommonHeader(cr);
		cr.bindArgument(urlVariables);
		cr.addField(data);
		try {
			String result = cr.put();
			return jsonToObject(typeReference, result);
		} catch (ResourceException e) {
			throw new DaoException(e);
		}
	}

	@Override
	protected <R> R delete(String url, Map<String, Object> urlVariables, Class<R> returnClass,
			Map<String, Object> optionalAttribute) throws DaoException {
		ClientResource cr = new ClientResource(url, getCAString(), getProtocol(), getTraceInfo());
		cr.setOptions(optionalAttribute);
		cr.bindArgument(urlVariables);
		addCommonHeader(cr);
		try {
			return cr.delete(returnClass);
		} catch (ResourceException e) {
			throw new DaoException(e);
		}
	}

	/**
	 * 将String对象转成相应的DataType
	 */
	private <R> R jsonToObject(TypeReference<R> typeReference, String json) throws DaoException {
		Logger.d(getClass(), "toObject start");
		R result;
		try {
			// Parsing uses the ObjectMapper from Json2Std. An IOException, such as from malformed
			// JSON, is logged and rethrown as a DaoException with code 0 and the parser's message.
			result = Json2Std.getObectMapper().readValue(json, typeReference);
		} catch (IOException e) {
			Logger.w("RestDao", e.getMessage());
			throw new DaoException(0, e.getMessage());
		}
		Logger.d(getClass(), "toObject end");
		return result;
	}

	protected void addCommonHeader(ClientResource cr) {
		// The whole list is passed, so every request from this DAO carries the same headers.
		cr.addHeader(headers);
	}

	protected void addHeader(String name, String value) {
		if (!TextUtils.isEmpty(name)) {
			// Entries with the same name are removed before the new one is added, so setting
			// sdp-app-id twice leaves only the second value. A null or empty name is ignored
			// entirely, and null list entries are skipped.
			Iterator<Header> iter = headers.iterator();
			while (iter.hasNext()) {
				Header header = iter.next();
				if (header != null) {
					if(name.equals(header.getName())) {
						iter.remove();
					}
				}
			}
			headers.add(new HttpHeader(name, value));
		}
	}

	/**
	 * Minimal Header holding just a name and a value. getElements returns an empty array, so no
	 * value parsing is offered.
	 */
	private class HttpHeader implements Header {

		private String name;
		private String value;

		public HttpHeader(String name, String value) {
			this.name = name;
			this.value = value;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public String getValue() {
			return value;
		}

		@Override
		public HeaderElement[] getElements() throws ParseException {
			return new HeaderElement[0];
		}

		@Override
		public boolean equals(Object obj) {
			return TextUtils.isEmpty(name) ? false : name.equals(obj);
		}
	}

	protected String getBaseUrl() {
		return CommonSdkConstant.getBaseUrl(getUrlKey());
	}


	/**
	 * An empty suffix returns the base URL alone. With no args the suffix is appended unchanged,
	 * so a literal % survives. Otherwise the suffix goes through String.format; for example
	 * "/files/%s" with "42" gives base + "/files/42".
	 */
	protected String getUrl(String uriSuffix, Object ... args){
		if(TextUtils.isEmpty(uriSuffix)){
			return getBaseUrl();
		}else if(args == null || args.length == 0) {
			return new StringBuilder(getBaseUrl()).append(uriSuffix).toString();
		}else{
			return new StringBuilder(getBaseUrl()).append(String.format(uriSuffix, args)).toString();
		}
	}

	protected abstract UrlKey getUrlKey();

}
