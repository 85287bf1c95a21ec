/*
 * Builds a Retrofit client for the grayscale-task server and exposes two calls: one fetches a
 * visitor's gray task and one marks a task complete. A lazily created singleton owns the client.
 * Before each request, checkHostUpdate compares the stored host with ConstantUtils' current server
 * URL and rebuilds the client if the URL has changed. Each request sends an app id header chosen
 * by package and is subscribed on the io scheduler.
 */
package com.nd.pptshell.slidemenu.update.api;

import com.nd.pptshell.App;
import com.nd.pptshell.commonsdk.retrofit2.GsonConverterFactory;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * @descrip retro aip
 */
public class GrayUpdateApiService {
    /**
     * Replaced by init whenever the host changes; volatile so request threads see the newest
     * client.
     */
    private volatile Service mService;
    private volatile String mHost = "";

    private static final String VERSION = "v0.1";
    private static volatile GrayUpdateApiService sInstance;

    /**
     * Written only by updateLastGrayTask; the request methods do not store their results here.
     */
    private VisitorGrayTaskResponse mLastGrayTaskResponse;

    private GrayUpdateApiService() {
        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Double-checked locking: the volatile field lets later calls skip the lock, and the second
     * null check stops two threads that both passed the first check from building two instances.
     */
    public static GrayUpdateApiService getInstance() {
        if (sInstance == null) {
            synchronized (GrayUpdateApiService.class) {
                if (sInstance == null) {
                    sInstance = new GrayUpdateApiService();
                }
            }
        }
        return sInstance;
    }

    private void init() {
        mHost = ConstantUtils.getGrayUpdateServerUrl();
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS);
        Retrofit retrofit = new Retrofit.Builder()
                .client(clientBuilder.build())
                .baseUrl(mHost)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        mService = retrofit.create(Service.class);
    }

    public Observable<VisitorGrayTaskResponse> visitorGetGrayTask(String macAddress, String levelTwoChannelId, String versionId) {
        checkHostUpdate();
        // subscribeOn(Schedulers.io()) makes the HTTP call run on an io thread once subscribed,
        // and results arrive there unless the caller adds observeOn.
        return mService.visitorGetGrayTask(getAppId(), macAddress, levelTwoChannelId, versionId).subscribeOn(Schedulers.io());
    }

    /**
     * 请求灰度任务结果
     * @param grayTaskId 灰度任务ID
     * @return 灰度更新结果
     */
    public Observable<VisitorGrayTaskCompleteResponse> visitorCompleteGrayTask(String grayTaskId) {
        checkHostUpdate();
        return mService.visitorCompleteGrayTask(getAppId(), grayTaskId).subscribeOn(Schedulers.io());
    }

    public synchronized void updateLastGrayTask(VisitorGrayTaskResponse grayTask) {
        mLastGrayTaskResponse = grayTask;
    }

    public synchronized VisitorGrayTaskResponse getLastGrayTask() {
        return mLastGrayTaskResponse;
    }

    private synchronized void checkHostUpdate() {
        // Runs under the instance lock so two requests cannot rebuild the client at once. Example:
        // if the URL changes from host A to host B, the next request sees that A differs from B,
        // rebuilds the client against B and stores B.
        if (!mHost.equals(ConstantUtils.getGrayUpdateServerUrl())) {
            init();
            mHost = ConstantUtils.getGrayUpdateServerUrl();
        }
    }

    private String getAppId() {
        // The Google package sends a different sdp-app-id header value than other builds.
        return App.isGooglePackage() ? ConstantUtils.CLASS_FLOW_SDP_APP_ID : ConstantUtils.SDP_APP_ID;

    }

    interface Service {

        /**
         * 浏览者获取灰度任务
         */
        @GET("/" + VERSION + "/visitor/grayscale_tasks")
        @Headers({
                "Accept:application/json",
                "Content-Type:application/json"
        })
        Observable<VisitorGrayTaskResponse> visitorGetGrayTask(@Header("sdp-app-id") String header,
                @Query("mac_code") String macCode,
                @Query("level_two_channel_id") String levelTwoChannelId,
                @Query("version_id") String versionId);

        /**
         * The leading slash makes Retrofit resolve the path from the host root and drop any path
         * in the base URL, so with VERSION this becomes /v0.1/visitor/grayscale_tasks/{id}.
         */
        @PUT("/" + VERSION + "/visitor/grayscale_tasks/{grayscale_task_id}")
        @Headers({
                "Accept:application/json",
                "Content-Type:application/json"
        })
        Observable<VisitorGrayTaskCompleteResponse> visitorCompleteGrayTask(@Header("sdp-app-id") String header,
                                                                            @Path("grayscale_task_id") String grayscaleTaskId);
    }

}
