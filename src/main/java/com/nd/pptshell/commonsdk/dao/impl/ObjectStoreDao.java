/*
 * Blocking object-store client that reads and writes one keyed data record. Both calls format a
 * v0.1 components/objects/datas path, send it through BaseHttpDao against the OBJECT_STORE_HOST
 * address, and parse the reply as ObjectDataResponse.
 */
package com.nd.pptshell.commonsdk.dao.impl;

import com.nd.pptshell.commonsdk.base.BaseHttpDao;
import com.nd.pptshell.commonsdk.bean.request.ObjectDataRequest;
import com.nd.pptshell.commonsdk.bean.response.ObjectDataResponse;
import com.nd.pptshell.commonsdk.common.UrlKey;
import com.nd.pptshell.commonsdk.dao.IObjectStoreDao;
import com.nd.smartcan.frame.exception.DaoException;

public class ObjectStoreDao extends BaseHttpDao<String> implements IObjectStoreDao {

	private static final String VERSION = "v0.1";
	@Override
	public ObjectDataResponse getObjectData(String componentId, String objectId, String key) throws DaoException {
		// With component 7, object doc and key k, the format string yields
		// /v0.1/c/components/7/objects/doc/datas?key=k.
		String url = getUrl("/%s/c/components/%s/objects/%s/datas?key=%s", VERSION, componentId, objectId, key);
		return get(url, null, ObjectDataResponse.class);
	}
	@Override
	protected UrlKey getUrlKey() {
		return UrlKey.OBJECT_STORE_HOST;
	}
	@Override
	public ObjectDataResponse putObjectData(String componentId, String objectId, ObjectDataRequest objectData)
			throws DaoException {
		String url = getUrl("/%s/c/components/%s/objects/%s/datas", VERSION, componentId, objectId);
		// Writes with PUT, sending objectData as the body to the same path without the key query.
		return put(url, objectData, null, ObjectDataResponse.class);
	}


}
