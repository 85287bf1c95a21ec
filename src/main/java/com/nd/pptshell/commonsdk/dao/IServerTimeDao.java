/*
 * Blocking fetch of the server's current time, reporting failures as DaoException.
 */
package com.nd.pptshell.commonsdk.dao;

import com.nd.pptshell.commonsdk.bean.ServerTimeBean;
import com.nd.smartcan.frame.exception.DaoException;

public interface IServerTimeDao {

	ServerTimeBean getServerTime() throws DaoException;
}
