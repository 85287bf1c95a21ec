package com.nd.pptshell.courseware.pptcousesdk.interceptor;

import android.content.Context;
import android.util.Log;

import com.nd.pptshell.common.util.WifiConditionUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import rx.exceptions.CompositeException;

/**
 * <p>
 * Description:使用拦截器设定缓存机制
 * <pre>
 *  有网络状态下缓存超时修订为2s,2s内有效
 *  在无网络状态下强制使用缓存
 *  避免RxJava 在无网络情况下, 进行Retrofit的网络请求时, 导致崩溃
 * </pre>
 */

public class NetworkCacheInterceptor implements Interceptor {

    /**
     * Read by both connectivity checks, once before the request is sent and once after the
     * response comes back.
     */
    private Context mContext;

    public NetworkCacheInterceptor(Context context) {
        mContext = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        // The offline path needs both checks to be false; either network alone selects
        // FORCE_NETWORK.
        if (!WifiConditionUtils.isMobileNetAvailable(mContext) && !WifiConditionUtils.isWifiAvailable(mContext)) {
            //强制使用缓存数据
            request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build();
            Log.d("OkHttp","网络不可用请求拦截");
        } else {
            //有网络情况下策略
            request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_NETWORK)
                    .build();
            Log.d("OkHttp","网络可用请求拦截");

        }
        Response response = null;
        try {
            response = chain.proceed(request);
            // Only the mobile-data check gates the header rewrite, so on Wi-Fi alone the server's
            // own cache headers pass through unchanged.
            if (WifiConditionUtils.isMobileNetAvailable(mContext)) {
                Log.d("OkHttp","网络可用响应拦截");
                response = response.newBuilder()
                        // 有网络时设置缓存超时时间2s
                        .header("Cache-Control", "public,max-age=" + 2)
                        .removeHeader("Pragma")
                        .build();
            }
        } catch (CompositeException e) {
            response = new Response.Builder()
                    .request(request)
                    .build();
        }
        return response;
    }
}
