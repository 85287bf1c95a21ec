/*
 * Blocking read and write of a single keyed data record under a component and object in the object
 * store, reporting failures as DaoException.
 */
package com.nd.pptshell.commonsdk.dao;

import com.nd.pptshell.commonsdk.bean.request.ObjectDataRequest;
import com.nd.pptshell.commonsdk.bean.response.ObjectDataResponse;
import com.nd.smartcan.frame.exception.DaoException;

public interface IObjectStoreDao {

	ObjectDataResponse getObjectData(String componentId, String objectId, String key) throws DaoException;

	ObjectDataResponse putObjectData(String componentId, String objectId, ObjectDataRequest objectData) throws DaoException;
}
