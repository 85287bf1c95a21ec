/*
 * Fetches locale settings from a remote component service through Retrofit and RxJava. A single
 * lazily built instance holds one Retrofit client, whose base URL and Gson converter are fixed
 * when the instance is constructed. Each public fetch first calls getAuth, which turns the current
 * MAC token into an Authorization header for the exact method and path to be requested. It then
 * flatMaps that header into the matching LocalRequestService call. The fetch methods subscribe on
 * the IO scheduler, so the token lookup and the HTTP request both start off the caller's thread;
 * choosing the observing thread is left to the caller.
 */
package com.nd.pptshell.localeconfig.request;

import com.nd.pptshell.commonsdk.retrofit2.GsonConverterFactory;
import com.nd.pptshell.localeconfig.response.LocaleComponentResponse;
import com.nd.pptshell.localeconfig.response.LocaleObjectResponse;
import com.nd.pptshell.socket.UCDefaultUtils;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.core.MacToken;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 国际化接口
 */
public class LocaleDataRequest {

    /**
     * Only the connect timeout is set from this value, in seconds; read and write timeouts stay at
     * OkHttp's defaults.
     */
    private static final int sTimeOut = 10;
    /**
     * Component id used in every path, both in the string signed by getAuth and in the Retrofit
     * path parameter, so the two must stay equal.
     */
    private static final int sComponentId = 1;
    /**
     * volatile so that the double-checked lock in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile LocaleDataRequest instance = null;
    private Retrofit retrofit;
    private LocalRequestService localRequestService;

    private LocaleDataRequest() {
        initRequest();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static final LocaleDataRequest getInstance() {
        // The first check skips locking once the instance exists; the second check, inside the
        // lock, stops two threads that both saw null from building two clients.
        if (null == instance) {
            synchronized (LocaleDataRequest.class) {
                if (null == instance) {
                    instance = new LocaleDataRequest();
                }
            }
        }
        return instance;
    }

    private void initRequest() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(sTimeOut, TimeUnit.SECONDS);

        // The host is read once here, so a later change in what
        // ConstantUtils.getLocaleServiceHost() returns does not reach this singleton's client.
        retrofit = new Retrofit.Builder()
                .client(builder.build())
                .baseUrl(ConstantUtils.getLocaleServiceHost())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();


        // Retrofit generates the implementation from the annotations on LocalRequestService.
        localRequestService = retrofit.create(LocalRequestService.class);
    }

    /**
     * Returns an Observable that emits one Authorization header value. A null seed is mapped by
     * UCDefaultUtils.getMacTokenFunc to a MacToken, and that token's access token and MAC key are
     * combined with the method, path and service host. No scheduler is set here, so the work runs
     * on whatever thread subscribes. method and path must be those of the request the header is
     * sent with.
     */
    public Observable<String> getAuth(final String method, final String path) {
        return Observable.just(null)
                .map(UCDefaultUtils.getMacTokenFunc(ConstantUtils.getAuthUrl()))
                .flatMap(new Func1<MacToken, Observable<String>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Observable<String> call(MacToken macToken) {
                        // The host used for the signature is derived from the same locale service
                        // host that serves as Retrofit's base URL.
                        String host = ConstantUtils.getHostForUcAuthorization(ConstantUtils.getLocaleServiceHost());
                        String accessToken = macToken.getAccessToken();
                        String macKey = macToken.getMacKey();

                        String auth = UCDefaultUtils.getAuthorization(method,
                                path, host, accessToken, macKey);

                        return Observable.just(auth);
                    }
                });
    }

    /**
     * Fetches one object's data for a region. For example, region "zh_CN" becomes key "zh-CN",
     * which is sent both as the Accept-Language header and as the key query parameter, and is also
     * the key in the path given to getAuth. A null region throws at replace before any Observable
     * is built.
     */
    public Observable<LocaleObjectResponse> getLocaleConfig(final String objectId, final String region) {
        final String key = region.replace("_", "-");
        return getAuth("GET", "/v0.1/c/components/" + sComponentId + "/objects/" + objectId + "/datas?key=" + key)
                .flatMap(new Func1<String, Observable<LocaleObjectResponse>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Observable<LocaleObjectResponse> call(String auth) {
                        Observable<LocaleObjectResponse> objectDescription = localRequestService.getObjectDescription(ConstantUtils.SDP_APP_ID, auth, key, sComponentId, objectId, key);
                        // A null from the service becomes an error emission, so subscribers get
                        // onError instead of flatMap receiving a null Observable.
                        if (null == objectDescription) {
                            objectDescription = Observable.error(new Throwable("Response failed"));
                        }
                        return objectDescription;
                    }
                }).subscribeOn(Schedulers.io());
    }

    /**
     * Unlike getLocaleConfig, key is used exactly as given, with no underscore replacement, and
     * the object id is fixed to default in both the signed path and the endpoint.
     */
    public Observable<LocaleObjectResponse> getEnvironmentConfig(final String key) {
        return getAuth("GET", "/v0.1/c/components/" + sComponentId + "/objects/default/datas?key=" + key)
                .flatMap(new Func1<String, Observable<LocaleObjectResponse>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Observable<LocaleObjectResponse> call(String auth) {
                        return localRequestService.getOtherEnvironmentObject(ConstantUtils.SDP_APP_ID, auth, sComponentId, key);
                    }
                }).subscribeOn(Schedulers.io());
    }

    /**
     * Fetches the description of component sComponentId; the signed path has no query string
     * because this endpoint takes none.
     */
    public Observable<LocaleComponentResponse> getComponent() {
        return getAuth("GET", "/v0.1/c/components/" + sComponentId)
                .flatMap(new Func1<String, Observable<LocaleComponentResponse>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Observable<LocaleComponentResponse> call(String auth) {
                        return localRequestService.getComponentDescription(ConstantUtils.SDP_APP_ID, auth, sComponentId);
                    }
                }).subscribeOn(Schedulers.io());
    }

    /**
     * The paths start with a slash, so Retrofit resolves them against the host root of the base
     * URL and drops any path the base URL has. Each method's path and query must match the string
     * its caller passes to getAuth.
     */
    public interface LocalRequestService {
        // 获得本项目语言信息
        @Headers({"Accept:application/json", "Content-Type:application/json"})
        @GET("/v0.1/c/components/{component_id}/objects/{object_id}/datas")
        Observable<LocaleObjectResponse> getObjectDescription(@Header("sdp-app-id") String sdpAppId,
                                                              @Header("Authorization") String authorization,
                                                              @Header("Accept-Language") String lang,
                                                              @Path("component_id") int componentId,
                                                              @Path("object_id") String objectId,
                                                              @Query("key") String key);

        // 获得其他环境对应的语言信息
        @Headers({"Accept:application/json", "Content-Type:application/json"})
        @GET("/v0.1/c/components/{component_id}/objects/default/datas")
        Observable<LocaleObjectResponse> getOtherEnvironmentObject(@Header("sdp-app-id") String sdpAppId,
                                                                   @Header("Authorization") String authorization,
                                                                   @Path("component_id") int componentId,
                                                                   @Query("key") String key);

        // 获得组件信息
        @Headers({"Accept:application/json", "Content-Type:application/json"})
        @GET("/v0.1/c/components/{component_id}")
        Observable<LocaleComponentResponse> getComponentDescription(@Header("sdp-app-id") String sdpAppId,
                                                                    @Header("Authorization") String authorization,
                                                                    @Path("component_id") int componentId);
    }
}
