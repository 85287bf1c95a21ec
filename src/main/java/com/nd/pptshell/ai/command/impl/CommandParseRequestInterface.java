/*
 * Declares the Retrofit endpoints used for command parsing. Each method returns an unexecuted Call
 * of the raw ResponseBody, so the caller picks the base URL, executes the call and parses the JSON
 * itself.
 */
package com.nd.pptshell.ai.command.impl;

import com.nd.pptshell.ai.bean.AIResultBean;
import com.nd.pptshell.ai.bean.SmartPigParseRequestBodyV2;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CommandParseRequestInterface {

    /**
     * Posts the parsed result bean back as JSON for skill matching; Authorization is a value the
     * caller signs for this exact POST path.
     */
    @Headers({"Accept:application/json", "Content-Type:application/json"})
    @POST("v0.2/c/products/skills/events/actions")
    Call<okhttp3.ResponseBody> getSkillV2(@Body AIResultBean iflytekWrapper, @Header("Authorization") String auth, @Header("sdp-app-id") String sdpAppId);

    /**
     * Sends the raw text as the body; the four X- headers are built together in
     * CommandParseUtils.invokeIflytek.
     */
    @Headers({"Content-Type:text/plain; charset=UTF-8"})
    @POST("v2/aiui")
    Call<okhttp3.ResponseBody> iflytekParse(@Body RequestBody requestBody, @Header("X-Appid") String appId, @Header("X-CurTime") String curTime, @Header("X-Param") String param, @Header("X-CheckSum") String checkSum);

    @Deprecated
    @Headers({"Accept:application/json", "Content-Type:application/json"})
    @POST("v0.2/app/{appId}/user/{userId}/chat")
    Call<okhttp3.ResponseBody> superSmartPigParseV2(@Path("appId") String appId, @Path("userId") String userId, @Body SmartPigParseRequestBodyV2 nlps3RequestBody);

    @Headers({"Accept:application/json", "Content-Type:application/json"})
    @POST("v0.2.1/app/{appId}/user/{userId}/chat")
    Call<okhttp3.ResponseBody> superSmartPigParseV21(@Path("appId") String appId, @Path("userId") String userId, @Body SmartPigParseRequestBodyV2 nlps3RequestBody);

    /**
     * The user id travels as the customerId query parameter.
     */
    @GET("newchat")
    Call<okhttp3.ResponseBody> superSmartPigChat(@Query("question") String question, @Query("customerId") String customerId);

}
