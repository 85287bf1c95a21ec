/*
 * Declares a Retrofit call that posts a TextApiParam body to the connectors endpoint and emits the
 * parsed AiApiResult through an RxJava Observable.
 */
package com.nd.ai.connector.service.api;

import com.nd.ai.connector.api.text.AiApiResult;
import com.nd.ai.connector.api.text.TextApiParam;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IConnectorApi {
    /**
     * 自然语言处理
     *
     * @param textApiParam 参数
     * @return
     */
    @POST("/v0.1/c/connectors")
    Observable<AiApiResult> postRequestConnector(@Body TextApiParam textApiParam);
}
