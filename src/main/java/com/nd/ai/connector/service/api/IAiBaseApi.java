/*
 * Declares Retrofit calls that post a RecordAppRequestParam to the visitor request-details
 * endpoint and return an RxJava Observable of a raw Map. Both variants send a fixed FORCE-ENV
 * header, and the second also sends a sdp-app-id header chosen by the caller.
 */
package com.nd.ai.connector.service.api;

import com.nd.ai.connector.service.param.RecordAppRequestParam;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface IAiBaseApi {

    /**
     * 记录AppAPI-request信息
     * @param param
     * @return
     */
    @Headers("FORCE-ENV:PRO")
    @POST("/v0.1/visitor/app_api_request_details")
    Observable<Map> postRecordAppRequest(@Body RecordAppRequestParam param);

    /**
     * 记录AppAPI-request信息
     * @param param
     * @return
     */
    @Headers("FORCE-ENV:PRO")
    @POST("/v0.1/visitor/app_api_request_details")
    Observable<Map> postRecordAppRequest(
            @Header("sdp-app-id") String sdp_app_id,
            @Body RecordAppRequestParam param);


}
