/*
 * Retrofit endpoint that POSTs a TextApiParam as JSON to v0.1/c/connectors with the Authorization
 * and sdp-app-id headers, and returns the raw response body unparsed.
 */
package com.nd.ai.connector.api.text;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface TextApiInterface {

    @Headers({"Accept:application/json", "Content-Type:application/json"})
    @POST("v0.1/c/connectors")
    Call<ResponseBody> requestConnector(@Header("Authorization") String authorization,
                                        @Header("sdp-app-id") String appId,
                                        @Body TextApiParam params);

}
