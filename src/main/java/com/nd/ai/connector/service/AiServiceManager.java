package com.nd.ai.connector.service;

import com.nd.ai.connector.AiConst;
import com.nd.ai.connector.AiContext;
import com.nd.ai.connector.service.api.IAiBaseApi;
import com.nd.ai.connector.service.api.IConnectorApi;
import com.nd.ai.connector.util.UcUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit services of the AI connector (connector and base API) against AiConst's server, with
 * a UC MAC Authorization on each request, and a helper that runs a request off the main thread and
 * reports on it.
 */
public class AiServiceManager {
    private static Retrofit sRetrofit;
    private static String sBaseUrl;

    private AiServiceManager() {
    }

    private static synchronized Retrofit retrofit() {
        String baseUrl = AiConst.getServerUrl();
        if (sRetrofit == null || !baseUrl.equals(sBaseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            HttpUrl url = request.url();
                            Request.Builder builder = request.newBuilder();
                            if (AiContext.context() != null) {
                                String auth = UcUtils.getAuth(AiContext.context(), url.host(), request.method(),
                                        url.encodedPath() + (url.encodedQuery() == null ? "" : "?" + url.encodedQuery()));
                                if (auth != null) {
                                    builder.header("Authorization", auth);
                                }
                            }
                            if (AiContext.aiInitParam != null && AiContext.aiInitParam.sdpAppId != null
                                    && request.header("sdp-app-id") == null) {
                                builder.header("sdp-app-id", AiContext.aiInitParam.sdpAppId);
                            }
                            return chain.proceed(builder.build());
                        }
                    })
                    .build();
            sRetrofit = new Retrofit.Builder()
                    .client(client)
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            sBaseUrl = baseUrl;
        }
        return sRetrofit;
    }

    public static IConnectorApi getConnectorApi() {
        return retrofit().create(IConnectorApi.class);
    }

    public static IAiBaseApi getAiBaseApi() {
        return retrofit().create(IAiBaseApi.class);
    }

    /**
     * Subscribes on an io thread and reports to callback (may be null) on the main thread. The
     * subscription is held in AiContext until the request ends.
     */
    public static <T> Disposable request(Observable<T> observable, final RequestCallback<T> callback) {
        final Disposable[] self = new Disposable[1];
        Disposable d = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() {
                        AiContext.removeDisposable(self[0]);
                    }
                })
                .subscribe(new Consumer<T>() {
                    @Override
                    public void accept(T t) {
                        if (callback != null) {
                            callback.onSuccess(t);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        if (callback != null) {
                            callback.onError(ErrorMessage.parse(e));
                        }
                    }
                });
        self[0] = d;
        AiContext.addDisposable(d);
        return d;
    }
}
