/*
 * Blocking fetch of the server time from the UC_BASE_URL address, parsed into ServerTimeBean.
 */
package com.nd.pptshell.commonsdk.dao.impl;

import com.nd.pptshell.commonsdk.base.BaseHttpDao;
import com.nd.pptshell.commonsdk.bean.ServerTimeBean;
import com.nd.pptshell.commonsdk.common.UrlKey;
import com.nd.pptshell.commonsdk.dao.IServerTimeDao;
import com.nd.smartcan.frame.exception.DaoException;

public class ServerTimeDao extends BaseHttpDao<String> implements IServerTimeDao {

	@Override
	protected UrlKey getUrlKey() {
		return UrlKey.UC_BASE_URL;
	}

	@Override
	public ServerTimeBean getServerTime() throws DaoException {
		String url = getBaseUrl() + "server/time";
		return get(url, null, ServerTimeBean.class);
	}
}
