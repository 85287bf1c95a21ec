/*
 * Singleton that fetches the list of third-party login platforms through Retrofit with RxJava call
 * adapters. getThirdLoginList first rebuilds the Retrofit client against the URL ThirdsServer
 * currently reports. It then posts the region's area code to get a channel id, falls back to the
 * caller's channel id on any failure, and requests the platform list with that id as a header.
 * Both requests run on the io scheduler and deliver on the Android main thread. Each call
 * overwrites the retrofit and thirdLoginService fields and the static channelID, which all calls
 * share.
 */
package com.nd.pptshell.thirdLogin.thirdlogin.request;

import com.nd.pptshell.thirdLogin.ThirdsServer;
import com.nd.sdp.imapp.fix.Hack;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 第三方登录管理接口
 */
public class ThirdLoginRequest {

    /**
     * getThirdLoginList always asks for the page that starts at offset 0 and holds up to 100
     * entries (the limit below), so platforms beyond the first 100 are not fetched.
     */
    static final int offset = 0;
    static final int limit = 100;
    /**
     * Seconds, applied only as the OkHttp connect timeout.
     */
    public static final int defaultTimeOut = 5;
    private Retrofit retrofit;
    private ThirdLoginService thirdLoginService;

    /**
     * Starts at 1 and is overwritten by every getThirdLoginList call with the resolved or fallback
     * channel, so it holds the channel of the latest call.
     */
    public static long channelID = 1;

    /**
     * The holder's static field is created when SingletonHolder is first initialized, on the first
     * call here, and the JVM's class initialization makes that happen once.
     */
    public static ThirdLoginRequest getInstance() {
        return SingletonHolder.thirdLoginRequest;
    }

    public static class SingletonHolder {
        private static ThirdLoginRequest thirdLoginRequest = new ThirdLoginRequest();

        public SingletonHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Builds the client for whatever URL ThirdsServer reports at the moment the singleton is
     * created.
     */
    private ThirdLoginRequest() {
        changeRetrofitUrl(ThirdsServer.getInstance().getThirdsListUrl());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Builds a fresh OkHttpClient and Retrofit on each call and replaces both fields, so later
     * requests use the new base URL. Retrofit rejects a base URL that does not end in "/", and the
     * relative paths such as visitor/login_platforms resolve against it.
     */
    private void changeRetrofitUrl(String url) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(defaultTimeOut, TimeUnit.SECONDS);
        retrofit = new Retrofit.Builder()
                .client(builder.build())
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        thirdLoginService = retrofit.create(ThirdLoginService.class);
    }

    /**
     * 根据地区编码 和登录平台，获取区域id 和第三方登录列表信息
     */
    @Deprecated
    public Observable<ThirdLoginLayoutItem> getThirdLoginList(final String sdpAppId,final String region) {
    // Delegates with a fixed fallback channel id of 9.
    return getThirdLoginList(sdpAppId,9,region);
    }

    /**
     * 根据地区编码 和登录平台，获取区域id 和第三方登录列表信息
     *
     * @param appChannelId 在area_code 形态返回失败时，使用appChannelId 对应的登录方式登录
     */
    public Observable<ThirdLoginLayoutItem> getThirdLoginList(final String sdpAppId,final int appChannelId, final String region) {
        // Rebuilding here means a URL that changed in ThirdsServer after construction is used by
        // this call.
        changeRetrofitUrl(ThirdsServer.getInstance().getThirdsListUrl());
        // Nothing is sent until someone subscribes; both requests then run on the io scheduler and
        // results arrive on the main thread.
        return requestAreaChannelId(sdpAppId,region)
                .onErrorReturn(new Func1<Throwable, ThirdLoginAreaItem>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public ThirdLoginAreaItem call(Throwable throwable) {
                        // Any failure of the area request (network, timeout, HTTP error, parse)
                        // becomes a null item, so the chain continues with the fallback channel
                        // instead of ending in an error.
                        return null;
                    }
                })
                .flatMap(new Func1<ThirdLoginAreaItem, Observable<ThirdLoginLayoutItem>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Observable<ThirdLoginLayoutItem> call(ThirdLoginAreaItem area) {
                        // Example: if the area request fails, calling through the deprecated
                        // overload sets channelID to 9; if it succeeds with channel_id 3, the list
                        // request sends Channel-Id: 3.
                        if (area == null) {
                            channelID = appChannelId;
                        }else{
                            channelID = area.channel_id;
                        }
                        // Errors from this list request are not caught and reach the subscriber's
                        // onError.
                        return requestThirdLoginList(offset, limit, channelID,sdpAppId);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Applies no schedulers, so a direct caller chooses the threads itself.
     */
    public Observable<ThirdLoginLayoutItem> requestThirdLoginList(int offset, int num, long channelId, final String sdpAppId) {
        return thirdLoginService.getThirdLoginList(offset, num, channelId,sdpAppId);
    }

    public Observable<ThirdLoginAreaItem> requestAreaChannelId(final String sdpAppId, String region) {
        // Body is {"area_code": region}; with Android's org.json a null region removes the key,
        // giving "{}".
        JSONObject obj = new JSONObject();
        try {
            obj.put("area_code", region);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), obj.toString());
        return thirdLoginService.getAreaChannelID(requestBody,sdpAppId);
    }

    /**
     * 获取S媒体三方账号登录信息列表
     */
    public interface ThirdLoginService {
        /**
         * 获取区域id
         */
        @POST("visitor/channels/areas/maps")
        @Headers({
                "Accept:application/json",
                "Content-Type:application/json"
        })
        Observable<ThirdLoginAreaItem> getAreaChannelID(@Body RequestBody requestBody, @Header("sdp-app-id") String sdpAppId);

        /**
         * 获取第三方登录列表
         */
        @GET("visitor/login_platforms?$count=true")
        @Headers({
                "Accept:application/json",
                "Content-Type:application/json"
        })
        Observable<ThirdLoginLayoutItem> getThirdLoginList(@Query("$offset") int offset, @Query("$limit") int limit, @Header("Channel-Id") long channelId,@Header("sdp-app-id") String sdpAppId);
    }
}
