/*
 * Reactive object-store client that manages components (create, modify, look up by name or id) and
 * the keyed data records stored under a component's objects. Each public method first rebuilds the
 * full request URL from the OBJECT_STORE_HOST address. It signs that URL with the caller's
 * MacToken and the matching HTTP method through MacTokenUtils, then hands the signature and the
 * sdp-app-id value to the Retrofit StoreDaoService. The signed URL and method must stay identical
 * to the service annotation, or the Authorization value describes a different request from the one
 * actually sent.
 */
package com.nd.pptshell.commonsdk.dao.impl;

import com.nd.pptshell.commonsdk.base.BaseRetrofitDao;
import com.nd.pptshell.commonsdk.bean.ObjComponent;
import com.nd.pptshell.commonsdk.bean.request.ObjectDataRequest;
import com.nd.pptshell.commonsdk.bean.request.RequestComponent;
import com.nd.pptshell.commonsdk.bean.response.ObjectDataResponse;
import com.nd.pptshell.commonsdk.common.CommonSdkConstant;
import com.nd.pptshell.commonsdk.common.UrlKey;
import com.nd.pptshell.commonsdk.dao.IRetObjStoreDao;
import com.nd.pptshell.commonsdk.utils.MacTokenUtils;
import com.nd.smartcan.accountclient.core.MacToken;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Binds BaseRetrofitDao to the nested StoreDaoService, whose annotations define the requests that
 * getService sends.
 */
public class RetObjStoreDao extends BaseRetrofitDao<RetObjStoreDao.StoreDaoService> implements IRetObjStoreDao{
    @Override
    protected String getBaseUrl() {
        // Every service path starts with '/', so Retrofit resolves it from the host root; the
        // signed rawUrl matches the sent URL only while this address carries no path of its own.
        return CommonSdkConstant.getBaseUrl(UrlKey.OBJECT_STORE_HOST);
    }

    /*
     * 创建Component
     * componentInfo : component 信息
     * returns 创建得到的Component
     */
    @Override
    public Observable<ObjComponent> createComponent(String shdId, MacToken token, RequestComponent componentInfo){
        String rawUrl = getBaseUrl() + "/v0.1/c/components";
        String macToken = MacTokenUtils.getAuthorization(rawUrl, token, "POST");
        return getService().createComponent(macToken, shdId, componentInfo);
    }

    /*
     * 修改Component
     * componentId
     * componentInfo : component 信息
     * returns 修改后得到的Component
     */
    @Override
    public Observable<ObjComponent> modifyComponent(String shdId, MacToken token, long componentId, RequestComponent componentInfo){
        // componentId 42 gives .../v0.1/c/components/42, signed as PUT to match the @PUT path with
        // {component_id}.
        String rawUrl = getBaseUrl() + "/v0.1/c/components/" + componentId;
        String macToken = MacTokenUtils.getAuthorization(rawUrl, token, "PUT");
        return getService().modifyComponent(macToken, shdId, componentId, componentInfo);
    }

    /*
     * 通过name查询Component
     * componentName : component name
     * returns Component
     */
    @Override
    public Observable<ObjComponent> getComponentByName(String shdId, MacToken token, String componentName){
        // Signs the names/{component_name} URL with GET; the same name fills the Retrofit path.
        String rawUrl = getBaseUrl() + "/v0.1/c/components/names/" + componentName;
        String macToken = MacTokenUtils.getAuthorization(rawUrl, token, "GET");
        return getService().getComponentByName(macToken, shdId, componentName);
    }

    /*
     * 通过ID查询Component
     * componentId
     */
    @Override
    public Observable<ObjComponent> getComponentById(String shdId, MacToken token, long componentId) {
        // Same URL as modifyComponent but signed with GET, because the signature covers the method
        // too.
        String rawUrl = getBaseUrl() + "/v0.1/c/components/" + componentId;
        String macToken = MacTokenUtils.getAuthorization(rawUrl, token, "GET");
        return getService().getComponentById(macToken, shdId, componentId);
    }

    /*
     * 存储数据
     * componentId : id即键
     * objName : objectId
     * return 数据体
     */
    @Override
    public Observable<ObjectDataResponse> saveObject(String shdId, MacToken token, long componentId, String objName, ObjectDataRequest body){
        // componentId 42 and objName doc give .../components/42/objects/doc/datas, signed as PUT
        // like the annotated saveObject.
        String rawUrl = getBaseUrl() + "/v0.1/c/components/" + componentId + "/objects/" + objName + "/datas";
        String macToken = MacTokenUtils.getAuthorization(rawUrl, token, "PUT");
        return getService().saveObject(macToken, shdId, componentId, objName, body);
    }

    /*
     * 获取数据
     * componentId : id即键
     * objName : objectId
     * key : 索引
     * return 存储的数据值
     */
    @Override
    public Observable<ObjectDataResponse> getObject(String shdId, MacToken token, long componentId, String objName, String key){
        // Unlike the other calls, the key is part of the signed URL as a query string, e.g.
        // .../datas?key=k, and Retrofit adds the same key through @Query.
        String rawUrl = getBaseUrl() + "/v0.1/c/components/" + componentId + "/objects/" + objName + "/datas?key=" + key;
        String macToken = MacTokenUtils.getAuthorization(rawUrl, token, "GET");
        return getService().getObject(macToken, shdId, componentId, objName, key);
    }

    /*
     * 删除object
     * componentId : id即键
     * objName : objectId
     * return 操作结果
     */
    @Override
    public Observable<String> deleteObj(String shdId, MacToken token, long componentId, String objName){
        String rawUrl = getBaseUrl() + "/v0.1/c/components/" + componentId + "/objects/" + objName + "/datas";
        // DELETE targets the whole datas path of the object with no key, and the service reply is
        // read as a String.
        String macToken = MacTokenUtils.getAuthorization(rawUrl, token, "DELETE");
        return getService().deleteObject(macToken, shdId, componentId, objName);
    }

    /**
     * Retrofit declarations mirroring the public methods; each takes the precomputed Authorization
     * value and the sdp-app-id header as its first two arguments, and all send JSON Accept and
     * Content-Type headers.
     */
    protected interface StoreDaoService{

        @Headers({"Accept:application/json", "Content-Type:application/json"})
        @POST("/v0.1/c/components")
        Observable<ObjComponent> createComponent(@Header("Authorization")String mactoken, @Header("sdp-app-id") String shdId, @retrofit2.http.Body RequestComponent componentInfo);

        @Headers({"Accept:application/json", "Content-Type:application/json"})
        @PUT("/v0.1/c/components/{component_id}")
        Observable<ObjComponent> modifyComponent(@Header("Authorization")String mactoken, @Header("sdp-app-id") String shdId, @Path("component_id") long componentId, @retrofit2.http.Body RequestComponent componentInfo);

        @GET("/v0.1/c/components/names/{component_name}")
        @Headers({"Accept:application/json", "Content-Type:application/json"})
        Observable<ObjComponent> getComponentByName(@Header("Authorization")String mactoken, @Header("sdp-app-id") String shdId, @Path("component_name") String componentName);
        @GET("/v0.1/c/components/{component_id}")
        @Headers({"Accept:application/json", "Content-Type:application/json"})
        Observable<ObjComponent> getComponentById(@Header("Authorization")String mactoken, @Header("sdp-app-id") String shdId, @Path("component_id") long componentId);


        @Headers({"Accept:application/json", "Content-Type:application/json"})
        @PUT("/v0.1/c/components/{component_id}/objects/{object_id}/datas")
        Observable<ObjectDataResponse> saveObject(@Header("Authorization")String mactoken, @Header("sdp-app-id") String shdId, @Path("component_id") long componentId,
                                                  @Path("object_id") String objName, @retrofit2.http.Body ObjectDataRequest body);

        /**
         * The key parameter becomes the ?key= query that getObject already included in its signed
         * URL.
         */
        @GET("/v0.1/c/components/{component_id}/objects/{object_id}/datas")
        @Headers({"Accept:application/json", "Content-Type:application/json"})
        Observable<ObjectDataResponse> getObject(@Header("Authorization")String mactoken, @Header("sdp-app-id") String shdId, @Path("component_id") long componentId,
                                                 @Path("object_id") String objName, @Query("key") String key);

        @DELETE("/v0.1/c/components/{component_id}/objects/{object_id}/datas")
        @Headers({"Accept:application/json", "Content-Type:application/json"})
        Observable<String> deleteObject(@Header("Authorization")String mactoken, @Header("sdp-app-id") String shdId, @Path("component_id") long componentId,
                                        @Path("object_id") String objName);

    }


}
