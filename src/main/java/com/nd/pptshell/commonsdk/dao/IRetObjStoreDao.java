package com.nd.pptshell.commonsdk.dao;

import com.nd.pptshell.commonsdk.bean.ObjComponent;
import com.nd.pptshell.commonsdk.bean.request.ObjectDataRequest;
import com.nd.pptshell.commonsdk.bean.request.RequestComponent;
import com.nd.pptshell.commonsdk.bean.response.ObjectDataResponse;
import com.nd.smartcan.accountclient.core.MacToken;

import rx.Observable;

/**
 * IRetObjStoreDao
 * 数据存储
 *
 */

public interface IRetObjStoreDao{

	/**
	 * 创建Component
	 *
	 * @param componentInfo component 信息
	 * @return 创建得到的Component
	 */
	Observable<ObjComponent> createComponent(String shdId, MacToken token, RequestComponent componentInfo);

	/**
	 * 修改Component
	 *
	 * @param componentId   componentId
	 * @param componentInfo component 信息
	 * @return 修改后得到的Component
	 */
	Observable<ObjComponent> modifyComponent(String shdId, MacToken token, long componentId, RequestComponent componentInfo);

	/**
	 * 通过name查询Component
	 *
	 * @param componentName component name
	 * @return Component
	 */
	Observable<ObjComponent> getComponentByName(String shdId, MacToken token, String componentName);

	/**
	 * 通过ID查询Component
	 */
	Observable<ObjComponent> getComponentById(String shdId, MacToken token, long componentId);

	/**
	 * 存储数据
	 *
	 * @param componentId id即键
	 * @param objName     objectId
	 * @param body        数据体
	 * @return 数据体
	 */
	Observable<ObjectDataResponse> saveObject(String shdId, MacToken token, long componentId, String objName, ObjectDataRequest body);

	/**
	 * 获取数据
	 *
	 * @param componentId id即键
	 * @param objName     objectId
	 * @param key         索引
	 * @return 存储的数据值
	 */
	Observable<ObjectDataResponse> getObject(String shdId, MacToken token, long componentId, String objName, String key);

	/**
	 * 删除object
	 *
	 * @param componentId id即键
	 * @param objName     objectId
	 * @return 操作结果
	 */
	Observable<String> deleteObj(String shdId, MacToken token, long componentId, String objName);

}
